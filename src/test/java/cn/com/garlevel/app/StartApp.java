package cn.com.garlevel.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Starts the app under Robolectric against the stub server and prints the screen it reached:
 *   mvn -q test -Dtest=StartApp -Dapp=teacher|student [-Duser=... -Dpassword=...]
 * Without -Duser it prints the launcher screen; with it, it logs in through the login screen and prints
 * the screen that follows (or the message the login screen showed).
 * Left out of the normal test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.FlavourApplication.class)
public class StartApp {

    /** the app of the flavour named by -Dapp (teacher by default) */
    public static class FlavourApplication extends TestApplication {
        @Override
        public void onCreate() {
            StudentTestApplication.setAppType(this, "app_" + System.getProperty("app", "teacher"));
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Screens.launch(launcher);
        print(screen);

        String user = System.getProperty("user");
        if (user == null) {
            return;
        }
        screen.findViewById(R.id.bt_login).performClick();
        Activity login = Screens.launch(Screens.waitForStarted(screen));
        ((EditText) login.findViewById(R.id.etLoginUsername)).setText(user);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText(System.getProperty("password", ""));
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = Screens.waitForStarted(login);
        if (next == null) {
            print(login);
        } else {
            print(Screens.launch(next));
        }
    }

    private static void print(Activity screen) {
        System.out.println("---- " + System.getProperty("app", "teacher") + " app, screen reached:");
        System.out.print(Screens.describe(screen));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }
}
