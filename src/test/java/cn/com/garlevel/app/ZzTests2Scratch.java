package cn.com.garlevel.app;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

// TEMPORARY scratch check of helper "tests2" (deleted right after use)
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class)
public class ZzTests2Scratch {

    private static void idle(long ms) throws Exception {
        final long e = System.currentTimeMillis() + ms;
        Screens.waitUntil(() -> System.currentTimeMillis() > e);
    }

    @Test
    public void run() throws Exception {
        StubServer.start();
        Activity m = Screens.logIn("13900000001", "student123");
        ((AppMainTabActivity) m).showTab(2);
        idle(1500);
        m.findViewById(R.id.civ_avatar).performClick();
        Activity d = Screens.next(m);
        idle(2000);
        System.out.println("==== details");
        System.out.print(Screens.describe(d));
        d.findViewById(R.id.btn_appointment).performClick();
        Activity a = Screens.next(d);
        idle(2000);
        System.out.println("==== appoint");
        System.out.print(Screens.describe(a));
        ((AppMainTabActivity) m).showTab(1);
        Screens.click(m, "Daily greetings");
        idle(2000);
        System.out.println("==== hw");
        System.out.print(Screens.describe(m));
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }
}
