/*
 * Drives the real login screen under Robolectric against a running stub server. Each test fills
 * the two fields and clicks the login button, then runs the main looper through Screens until an
 * effect appears, either a started activity or a toast. The cases cover a seeded teacher reaching
 * the teacher main screen while marked logged in, a blank name rejected with a resource message,
 * and a wrong password answered with the server's message.
 */
package cn.com.garlevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.com.garlevel.teacher.TeacherMainActivity;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.server.StubServer;

/**
 * Teacher app: logging in through the login screen against the stub server (seeded in stubs/server/data/user.json).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test gets a running stub server and a fresh, resumed
        // login screen.
        StubServer.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String name, String password) {
        ((EditText) login.findViewById(R.id.etLoginUsername)).setText(name);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void seededTeacherReachesTeacherMainScreen() throws Exception {
        logIn("anna@garlevel.test", "teacher123");
        // The intent the login screen started, or null if none came within the wait, in which case
        // getComponent fails the test.
        Intent main = Screens.waitForStarted(login);
        assertEquals(TeacherMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(UserManager.isLogin());
        // Robolectric does not start activities by itself, so the intent is launched here to check
        // that the screen builds.
        Activity screen = Screens.launch(main);
        assertTrue(screen instanceof TeacherMainActivity);
    }

    @Test
    public void emptyUserNameShowsMessage() throws Exception {
        // A name of only spaces is expected to be rejected like an empty one.
        logIn("   ", "teacher123");
        Screens.waitUntil(toastShown());
        assertEquals(login.getString(R.string.user_login_username_cannot_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        logIn("anna", "wrong");
        Screens.waitUntil(toastShown());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());  // the answer came: no waiting out the ceiling
    }

    static Callable<Boolean> toastShown() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True once any toast has been shown; its text is then compared by the caller.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        };
    }
}
