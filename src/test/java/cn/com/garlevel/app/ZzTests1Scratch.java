package cn.com.garlevel.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.com.garlevel.user.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

// TEMPORARY scratch check of helper "tests1" (deleted right after use)
@RunWith(RobolectricTestRunner.class)
public class ZzTests1Scratch {

    private static void idle(long ms) throws Exception {
        final long e = System.currentTimeMillis() + ms;
        Screens.waitUntil(() -> System.currentTimeMillis() > e);
    }

    @Test
    public void run() throws Exception {
        StubServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginUsername)).setText("anna@garlevel.test");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("teacher123");
        login.findViewById(R.id.btnLogin).performClick();
        Intent main = Screens.waitForStarted(login);
        final Activity m = Screens.launch(main);
        idle(3000);
        System.out.println("==== teacher home");
        System.out.print(Screens.describe(m));
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }
}
