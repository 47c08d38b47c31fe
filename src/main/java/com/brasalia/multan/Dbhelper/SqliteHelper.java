/*
 * Keeps quiz-in-progress answers in one SQLite table of thirteen TEXT columns. issavedata writes a
 * row per mcq_id, updating before inserting. getalldata returns every row in rowid order, or one
 * MCQ's selected option, and isdeleted empties the table. COLUMNS drives creation, writing and
 * reading alike, so its order is both the schema and the value order.
 */
package com.brasalia.multan.Dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the answers of the quiz in progress, one row per MCQ, columns 0-12 in the order that
 * issavedata takes them and Student_Result_Show reads them.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final String TABLE = "mcq_attempts";
    private static final String[] COLUMNS = {"quiz_id", "std_id", "mcq_id", "option_a", "option_b", "option_c",
            "option_d", "selected_option", "true_option", "option_status", "question", "img_url", "img_check"};

    public SqliteHelper(Context context) {
        super(context, "multan.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Yields "quiz_id TEXT, std_id TEXT, ... img_check TEXT" with no key or unique constraint,
        // so keeping one row per mcq_id rests on issavedata alone.
        db.execSQL("CREATE TABLE " + TABLE + " (" + String.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores an answer; answering the same MCQ again replaces its row, so it keeps its place.
     */
    public boolean issavedata(String quiz_id, String std_id, String mcq_id, String option_a, String option_b,
                              String option_c, String option_d, String selected_option, String true_option,
                              String option_status, String question, String img_url, String img_check) {
        // Must follow COLUMNS order, since the loop below pairs values with column names by index.
        String[] data = {quiz_id, std_id, mcq_id, option_a, option_b, option_c, option_d, selected_option,
                true_option, option_status, question, img_url, img_check};
        ContentValues values = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            values.put(COLUMNS[i], data[i]);
        }
        SQLiteDatabase db = getWritableDatabase();
        // update returns the count of rows changed and matches on mcq_id alone, whatever quiz_id
        // or std_id the old row holds.
        if (db.update(TABLE, values, "mcq_id=?", new String[]{mcq_id}) > 0) {
            return true;
        }
        // insert returns -1 when it fails, which gives false here.
        return db.insert(TABLE, null, values) != -1;
    }

    public Cursor getalldata() {
        // rowid order is first-save order, because an update keeps the row's rowid.
        return getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "rowid");
    }

    /**
     * Column 0 is the option chosen for that MCQ.
     */
    public Cursor getalldata(String mcq_id) {
        return getReadableDatabase().query(TABLE, new String[]{"selected_option"}, "mcq_id=?", new String[]{mcq_id},
                null, null, null);
    }

    public boolean isdeleted() {
        // Returns false when the table was already empty, since delete reports the rows it
        // removed.
        return getWritableDatabase().delete(TABLE, null, null) > 0;
    }
}
