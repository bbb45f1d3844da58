package cn.com.garlevel.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

// TEMPORARY scratch check of helper "tests2" (deleted right after use)
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class ZzTests2Scratch {

    private static void idle(long ms) throws Exception {
        final long e = System.currentTimeMillis() + ms;
        Screens.waitUntil(() -> System.currentTimeMillis() > e);
    }

    @Test
    public void run() throws Exception {
        StubServer.start();
        AppMainTabActivity m = (AppMainTabActivity) Screens.logIn("anna", "teacher123");
        m.showTab(1);
        idle(1500);
        Screens.click(m, "自我介绍");
        idle(1500);
        Screens.click(m, "未完成");
        idle(500);
        System.out.println("==== unfinished");
        System.out.print(Screens.describe(m));
        Screens.click(m, "已完成");
        idle(500);
        Screens.click(m, "小明");
        Activity c = Screens.next(m);
        idle(1500);
        System.out.println("==== correct");
        System.out.print(Screens.describe(c));
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }
}
