package cn.com.garlevel.app.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * Teacher app, home -> "Appointments": the coming appointments, cancelling one (and the rules of the cancel
 * dialog), and setting the weekly appointment times.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherAppointmentTest {

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.appointment_recyclerView);
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String cancelDialogMessage(Activity screen) throws Exception {
        Screens.row(list(screen), 0).findViewById(R.id.tv_cancel).performClick();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void comingAppointmentIsListedAndCancelledWithAReason() throws Exception {
        StubServer server = StubServer.start();
        Activity screen = Screens.teacherHomeItem("anna", TeacherHomeFragment.Appointment);
        android.view.View first = Screens.row(list(screen), 0);
        assertEquals("小明", text(first, R.id.tv_student_name));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tvTimeTips).matches("3h \\d+mins left before your next appointment"));

        String message = cancelDialogMessage(screen);
        assertTrue(message, message.startsWith("3 times of cancellation this month. 3 chance left."));
        assertTrue(message, message.contains("2 hours ahead of appointed time"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> screen.findViewById(R.id.et_opinion) != null);
        ((EditText) screen.findViewById(R.id.et_opinion)).setText("I am ill");
        screen.findViewById(R.id.btn_submit).performClick();

        JsonObject row = server.find("appointment", "id", 901);
        assertTrue(Screens.waitUntil(() -> row.get("state").getAsInt() == 1));
        assertEquals("teacher", row.get("cancelBy").getAsString());
        assertEquals("I am ill", row.get("cancelReason").getAsString());
        assertTrue(Screens.waitUntil(() -> list(screen) != null && list(screen).getAdapter().getItemCount() == 1));
    }

    @Test
    public void cancelDialogFollowsTheTwoHourAndMonthlyRules() throws Exception {
        StubServer server = StubServer.start();
        List<JsonObject> added = new ArrayList<>();
        JsonObject soon = new JsonObject();
        soon.addProperty("teacherId", 1002);
        soon.addProperty("studentId", 2001);
        soon.addProperty("appointmentTime", System.currentTimeMillis() + 60 * 60000);
        soon.addProperty("courseId", 0);
        soon.addProperty("state", 0);
        added.add(server.insert("appointment", soon));
        try {
            String message = cancelDialogMessage(Screens.teacherHomeItem("ben", TeacherHomeFragment.Appointment));
            assertTrue(message, message.contains("within 2 hours of appointed time, ￥5 will be deducted"));

            for (int i = 0; i < 3; i++) {  // this month's three cancellations are used up
                JsonObject cancelled = soon.deepCopy();
                cancelled.addProperty("state", 1);
                cancelled.addProperty("cancelBy", "teacher");
                cancelled.addProperty("dtCancel", System.currentTimeMillis());
                added.add(server.insert("appointment", cancelled));
            }
            message = cancelDialogMessage(Screens.teacherHomeItem("ben", TeacherHomeFragment.Appointment));
            assertEquals("Sorry. No cancellation available this month. ", message);
            assertEquals(android.view.View.GONE, ((AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        } finally {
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
        RecyclerView days = times.findViewById(R.id.recyclerView);
        Screens.row(days, 1).performClick();  // Tuesday
        Screens.waitUntil(() -> times.findViewById(R.id.gv_times) != null);
        AdapterView<?> slots = times.findViewById(R.id.gv_times);
        slots.performItemClick(slots.getAdapter().getView(20, null, slots), 20, 20);  // 10:00
        times.findViewById(R.id.tv_right_title).performClick();

        assertTrue(Screens.waitUntil(() -> times.findViewById(R.id.recyclerView) != null
                && "10:00".equals(text(Screens.row((RecyclerView) times.findViewById(R.id.recyclerView), 1), R.id.tv_times))));
        String stored = null;
        for (JsonObject row : server.table("appointment_time")) {
            if (row.get("teacherId").getAsInt() == 1001 && row.get("weekType").getAsInt() == 2) {
                stored = row.get("appointmentIds").getAsString();
            }
        }
        assertEquals("20", stored);
    }
}
