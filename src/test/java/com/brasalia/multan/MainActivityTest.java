/*
 * Drives the start screen and the Dashboard through Robolectric against the stub server.
 * typeLogin, login and guest walk from MainActivity to Dashboard, and QuizTest reuses them. The
 * tests check the preferences stored at login, which Dashboard tiles are enabled, the guest demo
 * list, refusals, the rotating banner, logout and exit.
 */
package com.brasalia.multan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, log in, the guest entry and leaving the Dashboard. */
public class MainActivityTest extends AppTest {
    /**
     * A logged-in student should see only linear_entry_test enabled, while a guest sees all six
     * disabled.
     */
    static final int[] TILES = {R.id.linear_talent_hun, R.id.linear_about, R.id.linear_st_portal,
            R.id.linear_entry_test, R.id.linear_academics, R.id.linear_newsupdate};

    static MainActivity typeLogin(String email, String password) {
        MainActivity main = start(MainActivity.class);
        ((EditText) main.findViewById(R.id.et_email)).setText(email);
        ((EditText) main.findViewById(R.id.et_password)).setText(password);
        // The click validates at once but sends the login on a background task, so callers must
        // wait for its outcome.
        main.findViewById(R.id.btn_login).performClick();
        return main;
    }

    /** Logs the student in from the start screen and opens the Dashboard that it starts. */
    static Dashboard login(String email, String password) {
        MainActivity main = typeLogin(email, password);
        // MainActivity finishes only after a successful login, once the preferences are written
        // and Dashboard is started.
        waitFor(main::isFinishing);
        return next(main, Dashboard.class);
    }

    static Dashboard guest() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_guest).performClick();
        // The guest click starts Dashboard synchronously, so no wait is needed.
        return next(main, Dashboard.class);
    }

    @Test
    public void startShowsLoginFieldsAndGuestEntry() {
        MainActivity main = start(MainActivity.class);
        for (int id : new int[]{R.id.et_email, R.id.et_password, R.id.btn_login, R.id.btn_guest}) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void eachSeededStudentLogsInToTheEntryTestDashboard() {
        // Each row holds an email and password, then the id and major the server should return for
        // them.
        String[][] students = {{"ali@example.com", "ali123", "1", "ECAT"}, {"sara@example.com", "sara123", "2", "LMDCAT"}};
        for (String[] student : students) {
            Dashboard dashboard = login(student[0], student[1]);
            assertEquals(student[0], prefs().getString("email", null));
            assertEquals(student[2], prefs().getString("Loginfo", null));
            assertEquals(student[3], prefs().getString("major", null));
            // A logged-in Dashboard carries no extras, unlike the guest's.
            assertNull(dashboard.getIntent().getExtras());
            for (int id : TILES) {
                assertEquals(id == R.id.linear_entry_test, dashboard.findViewById(id).isEnabled());
            }
            assertEquals(View.GONE, dashboard.findViewById(R.id.recyler_demotest).getVisibility());
        }
    }

    @Test
    public void dashboardBannerTurnsThroughItsNoticesAndMarqueeShowsHeaderImage() {
        Dashboard dashboard = login("ali@example.com", "ali123");
        TextView notice = dashboard.findViewById(R.id.auto_roll_4).findViewById(R.id.item_desc);
        String first = notice.getText().toString();
        String second = null;
        // Three ten-second steps: the first must change the notice, and after that it alternates,
        // so turn 1 shows the first text again and turn 2 the second.
        for (int turn = 0; turn < 3; turn++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            String now = notice.getText().toString();
            if (turn == 0) {
                second = now;
                assertFalse(first.equals(second));
            } else {
                assertEquals(turn % 2 == 0 ? second : first, now);
            }
        }
        ImageView header = dashboard.findViewById(R.id.marquee_layout1).findViewById(R.id.iv);
        // The header image loads asynchronously, hence the wait.
        waitFor(() -> header.getDrawable() != null);
    }

    @Test
    public void wrongPasswordAndEmptyEmailAreRefused() {
        MainActivity main = typeLogin("ali@example.com", "wrong");
        // The refusal is the server's plain-text line, shown by the one-entry branch of
        // onPostExecute.
        waitFor(() -> "Invalid Email or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(prefs().getString("Loginfo", null));

        main = typeLogin("", "ali123");
        // Validation fails before any request is sent, so the error is already set when the click
        // returns.
        assertEquals("Please enter email", ((EditText) main.findViewById(R.id.et_email)).getError().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void guestEntryShowsTheFourDemoMajorsWithEveryTileDisabled() {
        Dashboard dashboard = guest();
        assertEquals("Gst", dashboard.getIntent().getStringExtra("Guest"));
        RecyclerView demos = dashboard.findViewById(R.id.recyler_demotest);
        assertEquals(View.VISIBLE, demos.getVisibility());
        assertEquals(4, demos.getAdapter().getItemCount());
        String[] majors = {"LMDCAT", "ECAT", "FUNGAT", "NUMCAT"};
        for (int i = 0; i < majors.length; i++) {
            // Scrolling binds the holder at that place before its text is searched.
            demos.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(majors[i], withText(demos, majors[i]) != null);
        }
        for (int id : TILES) {
            assertFalse(dashboard.findViewById(id).isEnabled());
        }
    }

    @Test
    public void logoutTellsServerClearsPreferencesAndReturnsToStart() {
        Dashboard dashboard = login("ali@example.com", "ali123");
        dashboard.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), "Logout").performClick();
        waitFor(dashboard::isFinishing);
        // The stub server records each logout by email.
        assertTrue(server.logouts.contains("ali@example.com"));
        assertTrue(prefs().getAll().isEmpty());
        next(dashboard, MainActivity.class);
    }

    @Test
    public void exitClosesTheDashboardAndBackClosesItForAGuest() {
        Dashboard dashboard = login("ali@example.com", "ali123");
        dashboard.onBackPressed();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exit").performClick();
        assertTrue(dashboard.isFinishing());
        // Exit closes the screen but keeps the stored login.
        assertFalse(prefs().getAll().isEmpty());

        Dashboard guest = guest();
        guest.onBackPressed();
        // A guest's back finishes Dashboard directly, with no dialog.
        assertTrue(guest.isFinishing());
    }
}
