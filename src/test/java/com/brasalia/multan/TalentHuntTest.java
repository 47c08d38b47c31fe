/*
 * Robolectric tests that drive the talent-hunt flow: the dashboard tile opens the lookup screen,
 * and a search by CNIC or roll number opens the Talent_hunt_pri slip. The registration form
 * fetches the next roll number, submits the entry and opens the slip, and the slip's Print button
 * writes and shares a PDF. Small static helpers find views by id or by button text, set radio,
 * text and spinner state, and wait on asynchronous results. The tests read and append rows in the
 * fake server's "registrations" table and inspect the SMS it recorded.
 */
package com.brasalia.multan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The talent-hunt tile, slip lookup, registration and the slip PDF. */
public class TalentHuntTest extends AppTest {
    /**
     * View ids of the slip fields, in the order assertSlip compares them against expected texts;
     * USMAN lists those texts in the same order.
     */
    static final int[] SLIP = {R.id.txt_rollno, R.id.txt_print_name, R.id.txt_pri_fat_name, R.id.txt_gender,
            R.id.txt_classname, R.id.txt_groupname, R.id.txt_schol_col_name, R.id.txt_testdatetime, R.id.txt_textcenteradres};
    /**
     * Expected slip for roll number 0007 and CNIC 36302-1234567-1. The last entry has three lines:
     * the centre name, its street address and the phone line.
     */
    static final String[] USMAN = {"0007", "Usman Tariq", "Tariq Mahmood", "Male", "FSC First Year", "Medical",
            "Govt High School Multan", "09-02-2020 9:30 AM", "NORTHWIND INSTITUTE CENTRAL CAMPUS\n12 EXAMPLE ROAD SAMPLE TOWN\n"
            + "FOR DETAILS CALL AT 0300-5550100,0300-5550101"};

    /**
     * Opens the Dashboard with the "Guest" extra set to "Talent" and checks that the tile is
     * enabled before clicking it. It then returns the lookup activity that the click started.
     */
    static TalentHuntZeroTest talentHunt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("Guest", "Talent");
        Dashboard dashboard = start(Dashboard.class, intent);
        View tile = dashboard.findViewById(R.id.linear_talent_hun);
        assertTrue(tile.isEnabled());
        tile.performClick();
        return next(dashboard, TalentHuntZeroTest.class);
    }

    /**
     * Finds the view by its visible label under the decor view, so a renamed button label breaks
     * every caller.
     */
    static void click(Activity activity, String text) {
        withText(activity.getWindow().getDecorView(), text).performClick();
    }

    /**
     * peekNextStartedActivity does not consume the queued intent, so next can still read it after
     * the wait. This is needed where the start follows a server reply rather than the click
     * itself.
     */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /**
     * The radio button is checked before the text is entered and Search is clicked, so the search
     * runs in the chosen mode, CNIC or roll number.
     */
    static void search(TalentHuntZeroTest zero, int radio, String text) {
        ((RadioButton) zero.findViewById(radio)).setChecked(true);
        ((EditText) zero.findViewById(R.id.et_search_cnic)).setText(text);
        click(zero, "Search");
    }

    static Talent_hunt_pri slip(TalentHuntZeroTest zero, int radio, String text) {
        search(zero, radio, text);
        return opened(zero, Talent_hunt_pri.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getError is null when the field shows no error, so toString then throws and the test fails
     * at this call.
     */
    static String error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError().toString();
    }

    /**
     * Only as many fields as values are given are checked, so passing eight values skips the
     * centre address. More than nine values would run past SLIP.
     */
    static void assertSlip(Activity slip, String... values) {
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], text(slip, SLIP[i]));
        }
    }

    /**
     * Scans every item, so with duplicate labels the last match is selected. The wait is needed
     * because the selection is applied asynchronously; if the label is absent, its condition never
     * holds.
     */
    static void select(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
            }
        }
        waitFor(() -> item.equals(spinner.getSelectedItem().toString()));
    }

    /**
     * Arguments come in pairs of an id name and the text for it, and the name is resolved in the
     * app's package. An odd count runs past the end of the array.
     */
    static void type(Activity activity, String... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById(activity.getResources().getIdentifier(idsAndTexts[i], "id", activity.getPackageName())))
                    .setText(idsAndTexts[i + 1]);
        }
    }

    /**
     * The wait requires more than one item in both the campus and class spinners, so they have
     * been filled beyond their first entry. With empty replies, position 1 holds "Invalid", which
     * still satisfies this.
     */
    static TalentHunt_Registration_Form form(TalentHuntZeroTest zero) {
        zero.findViewById(R.id.btntalent_hunt).performClick();
        TalentHunt_Registration_Form form = next(zero, TalentHunt_Registration_Form.class);
        waitFor(() -> ((Spinner) form.findViewById(R.id.spinner_campus)).getCount() > 1
                && ((Spinner) form.findViewById(R.id.spinner_class)).getCount() > 1);
        return form;
    }

    /** Fills all but class and group; marks out of 1100. */
    static void fill(TalentHunt_Registration_Form form, String obtained) {
        ((RadioButton) form.findViewById(R.id.rdomale)).setChecked(true);
        // The campus is chosen first because the roll-number fetch in fetchRollNo depends on it.
        select(form, R.id.spinner_campus, "Multan Campus");
        // Total marks are 1100, so an obtained value of "1200" is refused. The phone numbers have
        // no country prefix; the registration test expects them stored and texted with 92 in
        // front, e.g. 3007778889 becomes 923007778889.
        type(form, "et_complete_name", "Hamza Aslam", "et_talent_cnic", "36302-7654321-5", "etphoneno", "3001112223",
                "et_obtain", obtained, "et_totalmarks", "1100", "et_talent_schoolname", "City School",
                "etfathername", "Aslam Khan", "et_fatherphoneno", "3004445556", "et_fatherphonenoo", "3007778889");
    }

    /**
     * Moving focus away from the name field and back triggers the roll-number fetch. The campus
     * spinner turning disabled marks that the fetch is done. Example: with one stored roll 0007
     * the result is "0008"; after seeding 12345, the next number 12346 is cut to its last four
     * digits, "2346".
     */
    static String fetchRollNo(TalentHunt_Registration_Form form) {
        form.findViewById(R.id.et_occupation).requestFocus();
        form.findViewById(R.id.et_complete_name).requestFocus();
        waitFor(() -> !form.findViewById(R.id.spinner_campus).isEnabled());
        return text(form, R.id.et_talent_rollno);
    }

    /**
     * Copies the first registration row so every other column keeps valid values, then overrides
     * campus, CNIC and roll number and appends the copy. The table must already hold at least one
     * row.
     */
    static void seed(String campus, String cnic, String rollNo) {
        Map<String, String> row = new LinkedHashMap<>(server.tables.get("registrations").get(0));
        row.put("CampusName", campus);
        row.put("St_Cnic", cnic);
        row.put("RollNo", rollNo);
        server.tables.get("registrations").add(row);
    }

    @Test
    public void talentTileOfANonGuestDashboardOpensTheSlipLookup() {
        talentHunt();
    }

    @Test
    public void slipIsFoundByCnicAndByRollNumber() {
        assertSlip(slip(start(TalentHuntZeroTest.class), R.id.rdo_cnic, "36302-1234567-1"), USMAN);
        assertSlip(slip(start(TalentHuntZeroTest.class), R.id.rdo_rollno, "0007"), USMAN);
    }

    @Test
    public void lookupRefusesWrongLengthsAndUnknownsAndItsTwoSchedulesDiffer() {
        TalentHuntZeroTest zero = start(TalentHuntZeroTest.class);
        // Even entries are searched as CNICs and odd ones as roll numbers. A CNIC missing its last
        // digit and a five-digit roll number fail on length. Well-formed unknown values fail with
        // NOT EXIST instead.
        String[][] refused = {{"36302-1234567", "Please enter valid cnic length!!"}, {"00007", "Please enter valid RollNo length!!"},
                {"99999-9999999-9", "CNIC NOT EXIST!!"}, {"9999", "RollNo NOT EXIST!!"}};
        for (int i = 0; i < refused.length; i++) {
            String toast = refused[i][1];
            search(zero, i % 2 == 0 ? R.id.rdo_cnic : R.id.rdo_rollno, refused[i][0]);
            // The toast text is copied into a local variable so the lambda can capture it.
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the four refused searches may have started an activity.
        assertNull(shadowOf(zero).getNextStartedActivity());

        // For the Taunsa campus, the CNIC lookup gives the centre plus the phone line. The
        // roll-number lookup gives the centre alone, with its own date of 15-03-2020, so the two
        // paths use different schedules.
        seed("Taunsa", "32102-7654321-3", "0100");
        String center = "ZAMAN MARQUEE\nZAMAN MARQUEE MAIN INDUS HIGHWAY NEAR ZAMAN PETROLEUM TAUNSA SHAREEF";
        assertEquals(center + "\nFOR DETAILS CALL AT 0300-5550100,0300-5550101",
                text(slip(zero, R.id.rdo_cnic, "32102-7654321-3"), R.id.txt_textcenteradres));
        Talent_hunt_pri byRollNo = slip(zero, R.id.rdo_rollno, "0100");
        assertEquals(center, text(byRollNo, R.id.txt_textcenteradres));
        assertEquals("15-03-2020 9:30 AM", text(byRollNo, R.id.txt_testdatetime));

        // Lahore has no schedule entry, so its date and centre come out blank.
        seed("Lahore", "35202-1111111-1", "0200");
        assertEquals("", text(slip(zero, R.id.rdo_cnic, "35202-1111111-1"), R.id.txt_testdatetime).trim());
        slip(zero, R.id.rdo_cnic, "32102-7654321-3");
        assertEquals("", text(slip(zero, R.id.rdo_rollno, "0200"), R.id.txt_textcenteradres).trim());
    }

    @Test
    public void emptyRepliesFindNoSlipAndListInvalidCampusesAndClasses() throws Exception {
        TalentHuntZeroTest zero = start(TalentHuntZeroTest.class);
        // After emptyReplies, both lookups report NOT EXIST, and both form spinners list "Invalid"
        // at position 1.
        emptyReplies();
        search(zero, R.id.rdo_cnic, "36302-1234567-1");
        waitFor(() -> "CNIC NOT EXIST!!".equals(ShadowToast.getTextOfLatestToast()));
        search(zero, R.id.rdo_rollno, "0007");
        waitFor(() -> "RollNo NOT EXIST!!".equals(ShadowToast.getTextOfLatestToast()));
        TalentHunt_Registration_Form form = form(zero);
        assertEquals("Invalid", ((Spinner) form.findViewById(R.id.spinner_campus)).getItemAtPosition(1));
        assertEquals("Invalid", ((Spinner) form.findViewById(R.id.spinner_class)).getItemAtPosition(1));
    }

    @Test
    public void registrationFetchesRollNoRegistersTextsTheFatherAndOpensTheSlip() {
        // Logging in first lets the saved row carry user_id 1 and this user name.
        MainActivityTest.login("ali@example.com", "ali123");
        TalentHuntZeroTest zero = talentHunt();
        TalentHunt_Registration_Form form = form(zero);
        select(form, R.id.spinner_class, "9th");
        // Choosing a class fills the previous class, e.g. 9th gives 8th.
        assertEquals("8th", text(form, R.id.et_preclass));
        fill(form, "900");
        select(form, R.id.spinner_groups, "Biology");
        type(form, "et_occupation", "Teacher");
        // The roll number must be fetched before Submit, because the submitted row uses it.
        assertEquals("0008", fetchRollNo(form));
        click(form, "Submit");
        Talent_hunt_pri slip = opened(form, Talent_hunt_pri.class);

        List<Map<String, String>> rows = server.tables.get("registrations");
        // The initial row plus the new one.
        assertEquals(2, rows.size());
        Map<String, String> row = rows.get(1);
        String[] expected = {"RollNo", "0008", "St_Cnic", "36302-7654321-5", "CampusName", "Multan Campus", "Class", "9th",
                "Pre_Class", "8th", "Gender", "Male", "F_PhoneNo", "923007778889", "user_id", "1", "user_name", "ali@example.com"};
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], row.get(expected[i]));
        }
        // Exactly one SMS, sent to the father's first phone with the 92 prefix; the saved
        // F_PhoneNo holds the third phone field.
        assertEquals(1, server.sms.size());
        assertEquals("923004445556", server.sms.get(0).get("to"));
        assertTrue(server.sms.get(0).get("msg").contains("Under RollNo 0008."));
        assertSlip(slip, "0008", "Hamza Aslam", "Aslam Khan", "Male", "9th", "Biology", "City School", "09-02-2020 9:30 AM");
        assertTrue(text(slip, R.id.txt_textcenteradres).startsWith("EXAMPLE ACADEMY MULTAN CAMPUS\n"));
        // Submitting clears the form.
        assertEquals("", text(form, R.id.et_talent_rollno));
        assertEquals("", text(form, R.id.et_complete_name));

        // The new entry is then found by both CNIC and roll number.
        assertEquals("Hamza Aslam", text(slip(zero, R.id.rdo_cnic, "36302-7654321-5"), R.id.txt_print_name));
        assertEquals("Hamza Aslam", text(slip(zero, R.id.rdo_rollno, "0008"), R.id.txt_print_name));
    }

    @Test
    public void registrationRefusesBadFormsAndCutsLongRollNumbersToFourDigits() {
        TalentHunt_Registration_Form form = form(start(TalentHuntZeroTest.class));
        // An empty form reports the name, CNIC and marks errors together.
        click(form, "Submit");
        assertEquals("Please insert name", error(form, R.id.et_complete_name));
        assertEquals("Please enter valid CNIC", error(form, R.id.et_talent_cnic));
        assertEquals("Please fill", error(form, R.id.et_obtain));

        fill(form, "900");
        click(form, "Submit");
        // With the fields valid but no class chosen, a toast is shown instead of a field error.
        assertEquals("Please select your class!!", ShadowToast.getTextOfLatestToast());

        select(form, R.id.spinner_class, "10th");
        select(form, R.id.spinner_groups, "Biology");
        // 1200 obtained out of 1100 is refused.
        type(form, "et_obtain", "1200");
        click(form, "Submit");
        assertEquals("Please enter valid numbers", error(form, R.id.et_obtain));

        seed("Multan Campus", "36302-0000000-0", "12345");
        assertEquals("2346", fetchRollNo(form));
        // Two rows means only the seeded one was added and no registration took place.
        assertEquals(2, server.tables.get("registrations").size());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void rollNoIsFetchedBeforeAClassIsChosen() {
        // The fetch needs the campus only, not a class.
        assertEquals("0008", fetchRollNo(form(start(TalentHuntZeroTest.class))));
    }

    @Test
    public void printWritesTheSlipToAOnePagePdfSharesAndOpensIt() throws Exception {
        Talent_hunt_pri slip = slip(start(TalentHuntZeroTest.class), R.id.rdo_rollno, "0007");
        View printed = slip.findViewById(R.id.rlt_printtalenthunt);
        // The slip view must be laid out with a non-zero size before it is drawn into the PDF.
        assertTrue(printed.getWidth() > 0 && printed.getHeight() > 0);
        // The PDF is written under /sdcard as Northwind plus the roll number, so the directory is
        // created first.
        new File("/sdcard").mkdirs();
        File pdf = new File("/sdcard/Northwind0007.pdf");
        try {
            click(slip, "Print");
            DisplayMetrics display = new DisplayMetrics();
            slip.getWindowManager().getDefaultDisplay().getMetrics(display);
            // Exactly one page, sized to the display's pixel width and height.
            try (PDDocument document = Loader.loadPDF(pdf)) {
                assertEquals(1, document.getNumberOfPages());
                PDRectangle page = document.getPage(0).getMediaBox();
                assertEquals(display.widthPixels, page.getWidth(), 0);
                assertEquals(display.heightPixels, page.getHeight(), 0);
            }
            // getNextStartedActivity consumes intents in start order: first the VIEW of the file,
            // then a chooser wrapping a SEND of application/pdf.
            Intent view = shadowOf(slip).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.fromFile(pdf), view.getData());
            Intent chooser = shadowOf(slip).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("application/pdf", send.getType());
        } finally {
            // A failed delete here throws from the finally block and replaces any earlier failure
            // in the try.
            assertTrue(pdf.delete());
        }
    }
}
