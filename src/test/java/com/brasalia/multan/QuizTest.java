/*
 * Walks the demo and entry-test quiz flows through Robolectric against the stub server, taking
 * expectations from server.tables so they follow the seeded rows rather than fixed values. The
 * helpers chain: entryTest logs in and opens the subject list, quizzes opens subject 1, openQuiz
 * taps a quiz by its place among subject 1's rows, and answer picks a radio and then submits. The
 * tests check each screen, the answers and results posted to the server (mcqAttempts,
 * quizAttempts), the start-date gate and the result counts read from SqliteHelper rows. They also
 * check the screens left by a stopped or empty-reply server.
 */
package com.brasalia.multan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.brasalia.multan.Dbhelper.SqliteHelper;
import com.brasalia.multan.demomodel.SubjectsShow;
import com.brasalia.multan.entrytest.EntryTestSubjects;
import com.brasalia.multan.entrytest.MsqsShow;
import com.brasalia.multan.entrytest.QuizesShow;
import com.brasalia.multan.entrytest.Student_Result_Show;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Demo subjects and quiz, entry-test subjects, quizzes, the timed quiz and its results. */
public class QuizTest extends AppTest {
    /**
     * Option names as the mcqs table's "correct" column holds them; the same index picks the
     * matching entry in RADIOS, MY_TICKS and TRUE_TICKS.
     */
    static final String[] OPTIONS = {"option_a", "option_b", "option_c", "option_d"};
    static final int[] RADIOS = {R.id.rdo_opa, R.id.rdo_opb, R.id.rdo_opc, R.id.rdo_opd};
    static final int[] MY_TICKS = {R.id.chk_mychoicea, R.id.chk_mychoiceB, R.id.chk_mychoiceC, R.id.chk_mychoiceD};
    static final int[] TRUE_TICKS = {R.id.chk_correctchoiseA, R.id.chk_correctchoiseB, R.id.chk_correctchoiseC, R.id.chk_correctchoiseD};

    static List<Map<String, String>> rows(String table, String column, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        // Scans a snapshot, so a change to the table mid-scan cannot throw
        // ConcurrentModificationException; matches keep table order, which the list checks rely
        // on.
        for (Map<String, String> row : new ArrayList<>(server.tables.get(table))) {
            // Null cells never match, and value itself must not be null.
            if (value.equals(row.get(column))) {
                found.add(row);
            }
        }
        return found;
    }

    static int index(String option) {
        // An unknown name gives -1, which makes any array lookup by it throw.
        return java.util.Arrays.asList(OPTIONS).indexOf(option);
    }

    static String wrong(String correct) {
        // The next option round the four: "option_d" is index 3, and (3 + 1) % 4 = 0 gives
        // "option_a".
        return OPTIONS[(index(correct) + 1) % 4];
    }

    static String count(MsqsShow quiz) {
        // The counter reads like "1. " and is empty before any question loads.
        return ((TextView) quiz.findViewById(R.id.txt_questioncount)).getText().toString();
    }

    static boolean shows(WebView math, String text) {
        // Questions render in a WebView, so the text is looked for HTML-encoded in its last load:
        // "a<b" is searched as "a&lt;b".
        return shadowOf(math).getLastLoadDataWithBaseURL().data.contains(TextUtils.htmlEncode(text));
    }

    static void answer(MsqsShow quiz, String option) {
        // Picks the radio and then submits, which moves to the next question or ends the quiz.
        quiz.findViewById(RADIOS[index(option)]).performClick();
        quiz.findViewById(R.id.btn_submit).performClick();
    }

    /** From the guest Dashboard, opens the demo major at that place in its list. */
    static SubjectsShow demoMajor(Dashboard dashboard, int position) {
        RecyclerView demos = dashboard.findViewById(R.id.recyler_demotest);
        // Scrolling binds that row's holder so it can be clicked.
        demos.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        demos.findViewHolderForAdapterPosition(position).itemView.performClick();
        SubjectsShow subjects = next(dashboard, SubjectsShow.class);
        RecyclerView list = subjects.findViewById(R.id.recyler_subjects);
        // The adapter is set only after the demo subjects arrive.
        waitFor(() -> list.getAdapter() != null);
        return subjects;
    }

    static View row(ListView list, int position) {
        // Builds a fresh row view through the adapter instead of finding one on screen, then
        // returns its linear_chapter, which the tests click.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.linear_chapter);
    }

    static EntryTestSubjects entryTest(String email, String password) {
        Dashboard dashboard = MainActivityTest.login(email, password);
        dashboard.findViewById(R.id.linear_entry_test).performClick();
        EntryTestSubjects subjects = next(dashboard, EntryTestSubjects.class);
        ListView list = subjects.findViewById(R.id.lst_subjects);
        waitFor(() -> list.getAdapter() != null);
        return subjects;
    }

    /** Ali's first subject (Mathematics, id 1) opened from the entry-test tile. */
    static QuizesShow quizzes() {
        EntryTestSubjects subjects = entryTest("ali@example.com", "ali123");
        row(subjects.findViewById(R.id.lst_subjects), 0).performClick();
        QuizesShow quizzes = next(subjects, QuizesShow.class);
        ListView list = quizzes.findViewById(R.id.lst_quizes);
        waitFor(() -> list.getAdapter() != null);
        return quizzes;
    }

    static MsqsShow openQuiz(QuizesShow quizzes, String quizId) {
        // Finds quizId's place among subject 1's rows, which must match the list's order; with no
        // match nothing is tapped, and next then finds no started screen and fails.
        List<Map<String, String>> listed = rows("quizzes", "subject_id", "1");
        for (int i = 0; i < listed.size(); i++) {
            if (listed.get(i).get("id").equals(quizId)) {
                row(quizzes.findViewById(R.id.lst_quizes), i).performClick();
            }
        }
        return next(quizzes, MsqsShow.class);
    }

    @Test
    public void eachDemoMajorListsItsDemoSubjectsWithImages() {
        Dashboard dashboard = MainActivityTest.guest();
        // The third key is "FUNG", the demo_subjects major value, not the "FUNGAT" label listed on
        // the Dashboard.
        String[] majors = {"LMDCAT", "ECAT", "FUNG", "NUMCAT"};
        for (int i = 0; i < majors.length; i++) {
            SubjectsShow subjects = demoMajor(dashboard, i);
            RecyclerView list = subjects.findViewById(R.id.recyler_subjects);
            List<Map<String, String>> expected = rows("demo_subjects", "major", majors[i]);
            assertEquals(expected.size(), list.getAdapter().getItemCount());
            for (int j = 0; j < expected.size(); j++) {
                list.scrollToPosition(j);
                shadowOf(Looper.getMainLooper()).idle();
                View item = list.findViewHolderForAdapterPosition(j).itemView;
                assertEquals(expected.get(j).get("subject_name"), ((TextView) item.findViewById(R.id.txt_demosubjectname)).getText().toString());
                assertNotNull(((ImageView) item.findViewById(R.id.img_demosubjects)).getDrawable());
            }
            // Each subjects screen also shows an image in gifImageView.
            assertNotNull(((ImageView) subjects.findViewById(R.id.gifImageView)).getDrawable());
        }
    }

    @Test
    public void demoQuizGoesQuestionByQuestionKeepsAnswersAndEndsInResults() {
        // Place 1 in the guest list is ECAT.
        SubjectsShow subjects = demoMajor(MainActivityTest.guest(), 1);
        RecyclerView list = subjects.findViewById(R.id.recyler_subjects);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        MsqsShow quiz = next(subjects, MsqsShow.class);
        // A demo quiz gets "demo" as its time extra instead of a limit.
        assertEquals("demo", quiz.getIntent().getStringExtra("time"));
        // Chains the intent's id to its demo_subjects row, that row's quiz_id, and then the quiz's
        // mcqs rows in table order.
        List<Map<String, String>> mcqs = rows("mcqs", "quiz_id", rows("demo_subjects", "id", quiz.getIntent().getStringExtra("id")).get(0).get("quiz_id"));
        waitFor(() -> count(quiz).equals("1. "));
        WebView question = quiz.findViewById(R.id.txt_question);
        assertTrue(shows(question, mcqs.get(0).get("question")));

        answer(quiz, mcqs.get(0).get("correct"));
        assertEquals("2. ", count(quiz));
        assertTrue(shows(question, mcqs.get(1).get("question")));
        String wrong = wrong(mcqs.get(1).get("correct"));
        answer(quiz, wrong);
        // Going back after the second answer shows that question again with the wrong choice still
        // checked, and submitting it again saves it a second time before the third question.
        quiz.findViewById(R.id.btn_back).performClick();
        assertEquals("2. ", count(quiz));
        assertTrue(((android.widget.CompoundButton) quiz.findViewById(RADIOS[index(wrong)])).isChecked());
        quiz.findViewById(R.id.btn_submit).performClick();
        assertEquals("3. ", count(quiz));
        answer(quiz, mcqs.get(2).get("correct"));
        assertTrue(quiz.isFinishing());
        // Four attempts for three MCQs, since the second was submitted twice; each is expected
        // with student "null", a guest having no Loginfo stored.
        waitFor(() -> server.mcqAttempts.size() == 4);
        for (Map<String, String> mcq : mcqs) {
            assertTrue(server.mcqAttempts.stream().anyMatch(a -> a.get("mcq").equals(mcq.get("mcq_id")) && a.get("student").equals("null")));
        }

        Student_Result_Show results = next(quiz, Student_Result_Show.class);
        // Two correct and one incorrect: the resubmitted second answer counts once, as issavedata
        // replaced its row.
        assertEquals("2", ((TextView) results.findViewById(R.id.txt_correct)).getText().toString());
        assertEquals("1", ((TextView) results.findViewById(R.id.txt_notcorrect)).getText().toString());
        RecyclerView circles = results.findViewById(R.id.recycler_result);
        assertEquals(3, circles.getAdapter().getItemCount());
        // Position 1 is the second MCQ.
        circles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linear_recylceler).performClick();
        assertEquals("Incorrect", ((TextView) results.findViewById(R.id.txt_corrnot)).getText().toString());
        WebView detail = results.findViewById(R.id.txt_question_detail);
        assertTrue(shows(detail, mcqs.get(1).get("question")));
        // Its detail ticks the student's wrong choice and, on the other row of boxes, the true
        // option.
        assertTrue(((CheckBox) results.findViewById(MY_TICKS[index(wrong)])).isChecked());
        assertTrue(((CheckBox) results.findViewById(TRUE_TICKS[index(mcqs.get(1).get("correct"))])).isChecked());
    }

    @Test
    public void entryTestTileListsTheStoredMajorsSubjects() {
        EntryTestSubjects subjects = entryTest("sara@example.com", "sara123");
        // The stored major heads the subject list.
        assertEquals("LMDCAT", ((TextView) subjects.findViewById(R.id.txt_majors)).getText().toString());
        ListView list = subjects.findViewById(R.id.lst_subjects);
        List<Map<String, String>> expected = rows("subjects", "major", "LMDCAT");
        assertEquals(expected.size(), list.getAdapter().getCount());
        for (int i = 0; i < expected.size(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.txt_chaptername);
            assertEquals(expected.get(i).get("subject_name"), name.getText().toString());
        }
    }

    @Test
    public void subjectListsItsQuizzesAndAStartedOneOpens() {
        QuizesShow quizzes = quizzes();
        // Subject 1's id is passed on as the quiz list's id extra.
        assertEquals("1", quizzes.getIntent().getStringExtra("id"));
        assertEquals(rows("quizzes", "subject_id", "1").size(), ((ListView) quizzes.findViewById(R.id.lst_quizes)).getAdapter().getCount());
        MsqsShow quiz = openQuiz(quizzes, "11");
        assertEquals("11", quiz.getIntent().getStringExtra("id"));
        // The time extra carries the limit as text; the countdown test below treats it as
        // milliseconds, 600 seconds.
        assertEquals("600000", quiz.getIntent().getStringExtra("time"));
    }

    /** Seeds a quiz of subject 1 starting on that day and tells what a tap on it does. */
    static String tapQuizStarting(LocalDate day, int hour) {
        // The id grows with the table, so each call seeds a new one: with 5 rows it is "95".
        String id = "9" + server.tables.get("quizzes").size();
        Map<String, String> quiz = new HashMap<>();
        quiz.put("id", id);
        quiz.put("subject_id", "1");
        quiz.put("quiz_name", "Seeded " + day);
        quiz.put("quiz_description", "Starts " + day);
        quiz.put("total_time", "60000");
        // start_date is Unix seconds for that local day at that hour.
        quiz.put("start_date", "" + day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
        server.tables.get("quizzes").add(quiz);
        QuizesShow quizzes = quizzes();
        // Cleared so that a leftover toast cannot be mistaken for this tap's.
        ShadowToast.reset();
        List<Map<String, String>> listed = rows("quizzes", "subject_id", "1");
        // The seeded quiz is subject 1's last row, so it is the list's last.
        row(quizzes.findViewById(R.id.lst_quizes), listed.size() - 1).performClick();
        Intent started = shadowOf(quizzes).getNextStartedActivity();
        // Three outcomes: "opens true" when the seeded quiz opens, the toast's text when it is
        // refused, or null when neither happens.
        return started != null ? "opens " + started.getStringExtra("id").equals(id) : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startDateCheckAcrossDaysMonthsAndYears() {
        LocalDate today = LocalDate.now();
        // A start late today still opens, so the gate compares days rather than hours.
        assertEquals("opens true", tapQuizStarting(today, 23));
        assertEquals("opens true", tapQuizStarting(today.minusYears(1), 12));
        assertNull(tapQuizStarting(today.plusYears(1), 12));
        // Skipped on the month's last day, where later would be today and would not test a future
        // day.
        if (today.getDayOfMonth() < today.lengthOfMonth()) {
            LocalDate later = today.withDayOfMonth(today.lengthOfMonth());
            // The refusal names the start as day, month and four-digit year joined by dashes.
            assertEquals("You can not Start a Test before " + later.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), tapQuizStarting(later, 0));
        }
        // Earlier days and earlier months of this year open.
        if (today.getDayOfMonth() > 1) {
            assertEquals("opens true", tapQuizStarting(today.withDayOfMonth(1), 12));
        }
        if (today.getMonthValue() > 1) {
            assertEquals("opens true", tapQuizStarting(today.withDayOfMonth(1).withMonth(1), 12));
        }
        if (today.getMonthValue() < 12) {
            assertNull(tapQuizStarting(today.withDayOfMonth(1).withMonth(12), 12));
        }
    }

    @Test
    public void timedQuizLoadsItsQuestionsRunsItsCountdownAndItsEndOpensResults() {
        MsqsShow quiz = openQuiz(quizzes(), "11");
        waitFor(() -> count(quiz).equals("1. "));
        answer(quiz, rows("mcqs", "quiz_id", "11").get(0).get("correct"));
        CountdownView countdown = quiz.findViewById(R.id.cv_countdownViewTest1);
        // Five seconds in, the countdown must have started below the 600000 limit and not yet
        // reached zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(countdown.getRemainTime() > 0 && countdown.getRemainTime() < 600000);
        // Letting the rest of the time pass ends the quiz and opens the results with no further
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        assertTrue(quiz.isFinishing());
        next(quiz, Student_Result_Show.class);
        waitFor(() -> !server.quizAttempts.isEmpty());
        // Student 1, quiz 11, one correct and zero incorrect: questions left unanswered count as
        // neither.
        assertEquals("1 11 1 0", String.join(" ", server.quizAttempts.get(0).get("student"), server.quizAttempts.get(0).get("quiz"),
                server.quizAttempts.get(0).get("correct"), server.quizAttempts.get(0).get("incorrect")));
        openQuiz(quizzes(), "11");
        // Reopening an attempted quiz shows the already-attempted dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Quize Already Attempted"));
    }

    @Test
    public void finishedQuizReportsItsCountsAndCannotBeTakenAgain() {
        MsqsShow quiz = openQuiz(quizzes(), "11");
        waitFor(() -> count(quiz).equals("1. "));
        List<Map<String, String>> mcqs = rows("mcqs", "quiz_id", "11");
        answer(quiz, mcqs.get(0).get("correct"));
        answer(quiz, wrong(mcqs.get(1).get("correct")));
        answer(quiz, mcqs.get(2).get("correct"));
        next(quiz, Student_Result_Show.class);
        waitFor(() -> !server.quizAttempts.isEmpty());
        // Student 1, quiz 11, two correct and one incorrect.
        assertEquals("1 11 2 1", String.join(" ", server.quizAttempts.get(0).get("student"), server.quizAttempts.get(0).get("quiz"),
                server.quizAttempts.get(0).get("correct"), server.quizAttempts.get(0).get("incorrect")));

        MsqsShow again = openQuiz(quizzes(), "11");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(dialog, "Quize Already Attempted"));
        withText(dialog, "Ok").performClick();
        assertTrue(again.isFinishing());
        // Confirming closes the quiz with no question loaded.
        assertEquals("", count(again));
    }

    @Test
    public void resultsCountOneAsCorrectZeroAsIncorrectAndEmptyAsNeither() {
        SqliteHelper answers = new SqliteHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // Four rows for quiz 11 with mcq ids "110" to "113"; option_status "1", "0", "" and "1"
        // should give two correct and one incorrect.
        String[] statuses = {"1", "0", "", "1"};
        for (int i = 0; i < statuses.length; i++) {
            answers.issavedata("11", "1", "11" + i, "A", "B", "C", "D", "option_a", "option_a", statuses[i], "Q" + i,
                    org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.img_url) + "q" + i + ".null", "null");
        }
        // Gives the results screen a student id to post under.
        prefs().edit().putString("Loginfo", "1").commit();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Student_Result_Show.class).putExtra("id", "11");
        Student_Result_Show results = start(Student_Result_Show.class, intent);
        assertEquals("2", ((TextView) results.findViewById(R.id.txt_correct)).getText().toString());
        assertEquals("1", ((TextView) results.findViewById(R.id.txt_notcorrect)).getText().toString());
        RecyclerView circles = results.findViewById(R.id.recycler_result);
        // One circle per stored row, in saved order.
        assertEquals(4, circles.getAdapter().getItemCount());
        circles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.linear_recylceler).performClick();
        // The empty status shows no verdict.
        assertEquals("", ((TextView) results.findViewById(R.id.txt_corrnot)).getText().toString());
        waitFor(() -> !server.quizAttempts.isEmpty());
        // The posted counts match the ones on screen.
        assertEquals("2", server.quizAttempts.get(0).get("correct"));
        assertEquals("1", server.quizAttempts.get(0).get("incorrect"));
    }

    @Test
    public void quizScreensGetOverFailedAndEmptyReplies() throws Exception {
        QuizesShow quizzes = quizzes();
        // With the server down, opening the quiz still ends with its latest dialog no longer
        // showing.
        server.stop();
        openQuiz(quizzes, "11");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Intent attempt = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Student_Result_Show.class).putExtra("id", "11");
        start(Student_Result_Show.class, attempt);
        // Posting the result fails and is reported by toast.
        waitFor(() -> "Result Not Saved!".equals(ShadowToast.getTextOfLatestToast()));

        // From here every request gets an empty body and background tasks run inline, so a screen
        // that throws on such a reply fails the test.
        emptyReplies();
        prefs().edit().clear().commit();
        EntryTestSubjects subjects = start(EntryTestSubjects.class);
        waitFor(() -> subjects.findViewById(R.id.p_bar).getVisibility() == View.GONE);
        // With no major stored, the major label stays empty.
        assertEquals("", ((TextView) subjects.findViewById(R.id.txt_majors)).getText().toString());
        Intent quizList = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QuizesShow.class).putExtra("id", "1");
        QuizesShow emptyQuizzes = start(QuizesShow.class, quizList);
        waitFor(() -> emptyQuizzes.findViewById(R.id.p_bar_quizes).getVisibility() == View.GONE);
        Intent demo = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SubjectsShow.class).putExtra("major", "ECAT");
        // An empty demo reply leaves the subject list without an adapter.
        assertNull(((RecyclerView) start(SubjectsShow.class, demo).findViewById(R.id.recyler_subjects)).getAdapter());
        Intent timed = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MsqsShow.class).putExtra("id", "11").putExtra("time", "600000");
        MsqsShow quiz = start(MsqsShow.class, timed);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // An empty timed-quiz reply leaves no question shown.
        assertEquals("", count(quiz));
    }
}
