/*
 * Robolectric tests of push handling in both apps. The teacher app runs by default, and the
 * student app is chosen with @Config and StudentTestApplication. push broadcasts a JPush custom
 * message and xiaomiPush broadcasts a Xiaomi pass-through message, and both idle the main looper
 * so the receivers run. notifications collects every posted notification whose content text
 * matches. opened reads the intent saved in a notification's PendingIntent, and Screens.launch
 * starts it. Each test logs in through Screens.logIn first, except that the logout test then
 * clears the user data.
 */
package cn.com.garlevel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.StudentTestApplication;
import cn.com.garlevel.student.StudentMainActivity;
import cn.com.garlevel.teacher.TeacherMainActivity;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.ui.LoginAndRegisterActivity;
import cn.com.garlevel.weike.activities.TeacherDetailsActivity;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Both apps: a JPush or Xiaomi message becomes a notification (once per message, only while logged in) that
 * opens the screen it is about; a forced exit (pageType 12) logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String message, String extra) {
        // Every JPush broadcast carries the message id "m1", so two pushes in one test share an id
        // as well as any repeated uuid.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m1"));
        // Receivers of sendBroadcast run on the main looper, so idling delivers the message before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a Xiaomi pass-through message, its PushData JSON as the content */
    private void xiaomiPush(String content) {
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .putExtra("content", content).putExtra("messageId", "x1").putExtra("passThrough", 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the notifications showing this text */
    private List<Notification> notifications(String text) {
        List<Notification> shown = new ArrayList<>();
        // Every match is kept rather than the first, so a duplicate notification shows up as a
        // size of 2.
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (text.equals(shadowOf(notification).getContentText())) {
                shown.add(notification);
            }
        }
        return shown;
    }

    private static Intent opened(Notification notification) {
        // The intent is read from the shadow without sending the PendingIntent, which leaves it to
        // the test to start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void teacherIsNotifiedOnceAndTheNotificationOpensTheApp() throws Exception {
        Screens.logIn("anna", "teacher123");
        push("小明预约了你的课程", "{pageType: 1, uuid: 'u-1'}");
        push("小明预约了你的课程", "{pageType: 1, uuid: 'u-1'}");

        assertEquals(1, notifications("小明预约了你的课程").size());
        Notification notification = notifications("小明预约了你的课程").get(0);
        assertEquals("Facetalk", shadowOf(notification).getContentTitle());
        assertTrue(Screens.launch(opened(notification)) instanceof TeacherMainActivity);
    }

    @Test
    @Config(application = StudentTestApplication.class)
    public void studentOpensTheTeacherThePushIsAbout() throws Exception {
        Screens.logIn("13900000001", "student123");
        // params is a JSON string nested inside the extra. Its teacherId "1001" must reach the
        // opened intent as the int extra teacher_id 1001.
        push("Anna老师上线了", "{pageType: 2, uuid: 'u-2', params: '{\"teacherId\": \"1001\"}'}");

        Intent intent = opened(notifications("Anna老师上线了").get(0));
        assertEquals(1001, intent.getIntExtra("teacher_id", 0));
        assertNotNull(Screens.waitForText(Screens.launch(intent), "Anna"));
    }

    @Test
    @Config(application = StudentTestApplication.class)
    public void noNotificationAfterLoggingOut() throws Exception {
        Screens.logIn("13900000001", "student123");
        // The user data is cleared after logging in, so the message arrives while logged out and
        // must post nothing.
        UserManager.clearUserData();
        push("练习提醒", "{pageType: 1, uuid: 'u-3'}");

        assertTrue(notifications("练习提醒").isEmpty());
    }

    @Test
    @Config(application = StudentTestApplication.class)
    public void xiaomiMessagesOpenTheirScreens() throws Exception {
        Screens.logIn("13900000001", "student123");
        // For Xiaomi, the content field inside the PushData JSON is the text that the notification
        // shows and that notifications() matches.
        xiaomiPush("{pageType: 2, uuid: 'x-2', content: 'Anna老师上线了', params: '{\"teacherId\": \"1001\"}'}");
        xiaomiPush("{pageType: 5, uuid: 'x-5', content: '小明的作业'}");

        assertNotNull(Screens.waitForText(Screens.launch(opened(notifications("Anna老师上线了").get(0))), "Anna"));
        assertTrue(Screens.launch(opened(notifications("小明的作业").get(0))) instanceof StudentMainActivity);
    }

    /** a pageType 12 message ends the session: logged out, back at the launcher screen */
    private void assertForcedOut(String user, String password) throws Exception {
        Activity main = Screens.logIn(user, password);
        // pageType 12 is sent with an empty message text.
        push("", "{pageType: 12, uuid: 'u-12'}");
        // idleFor moves the clock forward by one second, so logout work posted with a delay also
        // runs before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void teacherIsForcedOut() throws Exception {
        assertForcedOut("anna", "teacher123");
    }

    @Test
    @Config(application = StudentTestApplication.class)
    public void studentIsForcedOut() throws Exception {
        assertForcedOut("13900000001", "student123");
    }

    @Test
    public void teacherNotificationOpensTheTabItNames() throws Exception {
        Activity main = Screens.logIn("anna", "teacher123");
        push("请批改作业", "{pageType: 11, uuid: 'u-11'}");
        Intent intent = opened(notifications("请批改作业").get(0));

        assertTrue(homeworkTabShown(Screens.launch(intent)));
        // The same intent is also delivered as onNewIntent to the already running main screen, and
        // both paths must switch to the homework tab.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(homeworkTabShown(main));
    }

    private static boolean homeworkTabShown(Activity main) {
        // The second radio button (index 1) must be checked and the fragment tagged
        // app_THomeworkCollectionFragment must be visible. If no fragment has that tag, the call
        // chain throws instead of returning false.
        return ((RadioButton) ((RadioGroup) main.findViewById(R.id.rg_main_tabs)).getChildAt(1)).isChecked()
                && ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("app_THomeworkCollectionFragment").isVisible();
    }
}
