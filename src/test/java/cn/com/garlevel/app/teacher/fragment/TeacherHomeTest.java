/*
 * Robolectric tests of the teacher's home tab. Each one logs in, then reads
 * `TeacherHomeFragment`'s view by tag. The tests check the profile fields, the notice, the
 * new-appointment marker and notification, and going offline over the socket. They also cover an
 * incoming student call and the time-zone dialog. `benOnline` sets Ben's server fields before
 * login and waits until his home has settled online; the tests that use it reset those fields in
 * `finally`. Tests that change the default time zone rely on `tearDown` to restore it; `tearDown`
 * also calls `SocketUtil.closeSocket`.
 */
package cn.com.garlevel.app.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.teacher.activity.AppointmentTimeActivity;
import cn.com.garlevel.app.widget.CheckTimeZoneDialog;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.socket.SocketService;
import cn.com.garlevel.common.socket.SocketUtil;

import com.cyvabex.cloud.juscall.CallActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import stub.server.StubServer;

/**
 * Teacher app home tab after logging in: profile summary, notice, new appointments, going offline over the
 * socket, and the time-zone check.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest {

    /**
     * Captured when the test instance is created, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Called after every test, including those that open no socket.
        SocketUtil.closeSocket("test");
    }

    /**
     * Finds the home fragment by its tag and returns its view.
     */
    private static View home(Activity main) {
        return ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("app_TeacherHomeFragment").getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsProfileNoticeAndNewAppointments() throws Exception {
        StubServer.start();
        // Asia/Shanghai is GMT+8, the zone stored for Anna, so no time-zone dialog is expected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));  // Anna's zone: no time-zone dialog
        Activity main = Screens.logIn("anna", "teacher123");
        View home = home(main);
        // Waits until the notice is visible and the online button is enabled before reading any
        // field.
        Screens.waitUntil(() -> home.findViewById(R.id.rlNotice).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.btn_online_state).isEnabled());

        assertEquals("Anna", text(home, R.id.tv_nickname));
        assertEquals("1.5", text(home, R.id.tv_home_yuan_min));
        assertEquals("4.8", text(home, R.id.tv_home_star));
        assertEquals("10.0", text(home, R.id.tv_home_teaching_hours));
        assertEquals("You can now set your weekly appointment times in half-hour steps.", text(home, R.id.tvNotice));
        android.view.ViewGroup grid = home.findViewById(R.id.cgv_teacher_selection);
        // The red marker on the Appointment cell of the grid.
        assertEquals(View.VISIBLE, grid.getChildAt(TeacherHomeFragment.Appointment)
                .findViewById(R.id.v_selection_remind).getVisibility());
        NotificationManager manager = (NotificationManager) main.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .matches("You have [1-9]\\d* unread new appointments\\."));
        assertEquals(main.getString(R.string.t_home_start_tutoring), text(home, R.id.btn_online_state));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog at all also passes.
        assertTrue(dialog == null || !(dialog instanceof CheckTimeZoneDialog));
    }

    /** Ben, online when he last left, logs in: his home goes online over the socket */
    private static Activity benOnline(StubServer server) throws Exception {
        // Set before login so that the app starts from this state. Callers put both fields back to
        // 0 in `finally`.
        server.find("account", "id", 1002).addProperty("onlineStatus", 1);
        server.find("teacher", "accountId", 1002).addProperty("textState", 2);
        Screens.bindable(SocketService.class);
        Activity main = Screens.logIn("ben", "teacher123");
        String stop = main.getString(R.string.t_home_stop_tutoring);
        assertTrue(Screens.waitUntil(() -> stop.equals(text(home(main), R.id.btn_online_state))));
        // the socket's own going online has been answered (the service's notice says so)
        NotificationManager manager = (NotificationManager) main.getSystemService(Application.NOTIFICATION_SERVICE);
        assertTrue(Screens.waitUntil(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n ->
                "On Line.Can answer the phone".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))));
        // the rest of the automatic going online (call login, socket check, account reload) runs out first
        long settled = System.currentTimeMillis() + 3000;
        // The wait's result is ignored. Its condition only becomes true once 3000 ms have passed,
        // after which the label is checked again.
        Screens.waitUntil(() -> System.currentTimeMillis() > settled);
        assertTrue(Screens.waitUntil(() -> stop.equals(text(home(main), R.id.btn_online_state))));
        return main;
    }

    @Test
    public void stopTutoringGoesOfflineOverTheSocket() throws Exception {
        StubServer server = StubServer.start();
        JsonObject account = server.find("account", "id", 1002);
        try {
            View home = home(benOnline(server));
            home.findViewById(R.id.btn_online_state).performClick();
            String start = home.getContext().getString(R.string.t_home_start_tutoring);
            // Waits for both the label and the server's `onlineStatus` to show that Ben went
            // offline.
            assertTrue(Screens.waitUntil(() -> start.equals(text(home, R.id.btn_online_state))
                    && account.get("onlineStatus").getAsInt() == 0));
        } finally {
            // Restored even when an assertion fails, so later tests see Ben offline.
            account.addProperty("onlineStatus", 0);
            server.find("teacher", "accountId", 1002).addProperty("textState", 0);
        }
    }

    @Test
    public void onlineTeacherReceivesAStudentsCall() throws Exception {
        StubServer server = StubServer.start();
        // A socket client acting as student 2001. It is closed in `finally`.
        Screens.SocketUser student = new Screens.SocketUser(2001);
        try {
            benOnline(server);
            JsonObject call = new JsonObject();
            call.addProperty("peerId", 1002);
            call.addProperty("callId", "5550001");
            JsonObject course = new JsonObject();  // the student's course (its PPT is not on the teacher's phone)
            course.addProperty("courseId", "101");
            course.addProperty("weikeZipFileUrl", Constant.Net.BASE_URL + "files/weike/course101.zip");
            // The course is sent as a JSON string nested inside the call's payload.
            call.addProperty("weiInfo", course.toString());
            student.send("CALL", call);
            // A one-element array lets the lambda keep the intent that matched. Intents for other
            // activities are skipped while polling.
            Intent[] started = new Intent[1];
            assertTrue(Screens.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity()) != null && CallActivity.class.getName().equals(started[0].getComponent().getClassName())));
            Activity screen = Screens.launch(started[0]);
            assertEquals("小明", text(screen.getWindow().getDecorView(), R.id.tv_call_peer));
            // The server's `work_record` row for call 5550001 appears once the call is taken.
            assertTrue(Screens.waitUntil(() -> server.find("work_record", "callId", "5550001") != null));  // taken
            JsonObject record = server.find("work_record", "callId", "5550001");
            assertEquals(1002, record.get("teacherId").getAsInt());
            assertEquals(2001, record.get("studentId").getAsInt());

            Screens.click(screen, "知识点");  // of the student's course
            // The text `Vocabulary` is shown from course 101, whose file is given by URL in the
            // call's course info.
            assertNotNull(Screens.waitForText(screen, "Vocabulary"));

            // Sends the same payload as `CALL_END`; the call screen must then finish.
            student.send("CALL_END", call);  // the student hangs up
            assertTrue(Screens.waitUntil(screen::isFinishing));
        } finally {
            server.find("account", "id", 1002).addProperty("onlineStatus", 0);
            server.find("teacher", "accountId", 1002).addProperty("textState", 0);
            student.close();
        }
    }

    @Test
    public void changedTimeZoneIsOfferedAndSetOnTheServer() throws Exception {
        StubServer server = StubServer.start();
        // Tokyo is GMT+9, which differs from Anna's stored GMT+8:00, so the dialog appears.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        Activity main = Screens.logIn("anna", "teacher123");
        assertTrue(Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CheckTimeZoneDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.tvTipContent).contains("(GMT+8:00)"));

        dialog.findViewById(R.id.btnOK).performClick();
        Intent next = Screens.waitForStarted(main);
        assertEquals(AppointmentTimeActivity.class.getName(), next.getComponent().getClassName());
        // Confirming stores the device's zone on the server and opens the appointment-time screen.
        assertEquals("GMT+9:00", server.find("teacher", "accountId", 1001).get("timezone").getAsString());
        // Puts the stored zone back to GMT+8:00. This runs only if the assertions above pass.
        server.find("teacher", "accountId", 1001).addProperty("timezone", "GMT+8:00");
    }
}
