/*
 * Robolectric tests of the teacher's appointment screens, each opened from the home grid through
 * `Screens.teacherHomeItem`. `list` and `cancelFirst` read the appointment list and the text of
 * the cancel dialog. The tests then confirm or inspect the dialog and check the appointment,
 * account and weekly-time rows on the stub server. Rows that the dialog test adds are removed in
 * `finally`, under a lock on that table.
 */
package cn.com.garlevel.app.teacher.fragment;

import static cn.com.garlevel.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** Teacher app, home -> "Appointments": the list, cancelling (and the cancel dialog's rules), weekly times. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAppointmentTest {

    /**
     * Looked up on each call rather than cached. The final wait of the first test allows it to be
     * absent for a while after the screen reloads.
     */
    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.appointment_recyclerView);
    }

    /** taps "cancel" on the first appointment; returns the dialog's message */
    private static String cancelFirst(Activity screen) throws Exception {
        Screens.row(list(screen), 0).findViewById(R.id.tv_cancel).performClick();
        // `android.R.id.message` is the standard message view of an `AlertDialog`.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    @Test
    public void comingAppointmentIsListedAndCancelledWithAReason() throws Exception {
        StubServer server = StubServer.start();
        JsonObject student = server.find("account", "id", 2001);
        // Read before cancelling so that the refund can be checked as a difference.
        double balance = student.get("balance").getAsDouble();
        Activity screen = Screens.teacherHomeItem("anna", TeacherHomeFragment.Appointment);
        assertEquals("小明", text(Screens.row(list(screen), 0), R.id.tv_student_name));
        // The next appointment is 3 hours and some minutes away, so it lies outside the two-hour
        // window named in the cancel dialog.
        assertTrue(text(screen, R.id.tvTimeTips).matches("3h \\d+mins left before your next appointment"));

        String message = cancelFirst(screen);
        assertTrue(message, message.startsWith("3 times of cancellation this month. 3 chance left.")
                && message.contains("2 hours ahead of appointed time"));
        Screens.confirm();
        ((EditText) screen.findViewById(R.id.et_opinion)).setText("I am ill");
        screen.findViewById(R.id.btn_submit).performClick();
        JsonObject row = server.find("appointment", "id", 901);
        // State 1 marks a cancelled row, the same state the dialog test uses for cancelled rows.
        // The row is read again on each poll.
        assertTrue(Screens.waitUntil(() -> row.get("state").getAsInt() == 1));
        assertEquals("teacher: I am ill", row.get("cancelBy").getAsString() + ": " + row.get("cancelReason").getAsString());
        // A teacher's cancellation returns the student's whole deposit of 10.
        assertEquals(balance + 10, student.get("balance").getAsDouble(), 0.001);  // the student's deposit is back
        // One appointment is left listed once the cancelled one drops off.
        assertTrue(Screens.waitUntil(() -> list(screen) != null && list(screen).getAdapter().getItemCount() == 1));
    }

    @Test
    public void cancelDialogFollowsTheTwoHourAndMonthlyRules() throws Exception {
        StubServer server = StubServer.start();
        List<JsonObject> added = new ArrayList<>();
        // A template appointment for Ben (teacher 1002) with state 0, meaning active. The tests
        // below add copies with a different time or a cancelled state.
        String soon = "{teacherId: 1002, studentId: 2001, appointmentTime: now, courseId: 0, state: 0}";
        added.add(Screens.insert("appointment", soon));
        // Moved to one hour from now, which is within two hours, so the dialog mentions the ¥5
        // deduction.
        added.get(0).addProperty("appointmentTime", System.currentTimeMillis() + 3600000);
        try {
            String message = cancelFirst(Screens.teacherHomeItem("ben", TeacherHomeFragment.Appointment));
            assertTrue(message, message.contains("within 2 hours of appointed time, ￥5 will be deducted"));

            // Each copy has state 1, `cancelBy` teacher and `dtCancel` now. Three of them use up
            // the monthly allowance that the first test's dialog reports as 3.
            for (int i = 0; i < 3; i++) {  // this month's three cancellations are used up
                added.add(Screens.insert("appointment", soon.replace("state: 0", "state: 1, cancelBy: teacher, dtCancel: now")));
            }
            message = cancelFirst(Screens.teacherHomeItem("ben", TeacherHomeFragment.Appointment));
            assertEquals("Sorry. No cancellation available this month. ", message);
            // With nothing left, the dialog's negative button is hidden.
            assertEquals(View.GONE, ((AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        } finally {
            // Removal runs under the table's own monitor, so it does not interleave with other
            // code that locks the same list.
            synchronized (server.table("appointment")) {
                server.table("appointment").removeAll(added);
            }
        }
    }

    @Test
    public void weeklyTimeIsSetForADay() throws Exception {
        StubServer server = StubServer.start();
        Activity screen = Screens.teacherHomeItem("anna", TeacherHomeFragment.Appointment);
        screen.findViewById(R.id.tv_right_title).performClick();
        Activity times = Screens.next(screen);
        // Row 1 of the weekday list is Tuesday, which is stored as `weekType` 2.
        Screens.row((RecyclerView) times.findViewById(R.id.recyclerView), 1).performClick();  // Tuesday
        Screens.waitUntil(() -> times.findViewById(R.id.gv_times) != null);
        AdapterView<?> slots = times.findViewById(R.id.gv_times);
        // The times are in half-hour steps from 00:00, so position 20 is 20 × 30 min = 600 min,
        // which is 10:00. The position is passed as the id too.
        slots.performItemClick(slots.getAdapter().getView(20, null, slots), 20, 20);  // 10:00
        // The title button saves the chosen times.
        times.findViewById(R.id.tv_right_title).performClick();

        assertTrue(Screens.waitUntil(() -> times.findViewById(R.id.recyclerView) != null && "10:00".equals(
                text(Screens.row((RecyclerView) times.findViewById(R.id.recyclerView), 1), R.id.tv_times))));
        // The saved row stores the chosen grid position as `appointmentIds` "20".
        assertTrue(server.table("appointment_time").stream().anyMatch(row -> row.get("teacherId").getAsInt() == 1001
                && row.get("weekType").getAsInt() == 2 && "20".equals(row.get("appointmentIds").getAsString())));
    }
}
