/*
 * Robolectric tests of the student's ranking and settings tabs and of the balance screen's
 * exchange code. Each settings test logs in as the student and switches tabs through `open`, then
 * checks texts, toasts and started intents. The cache test creates a 2048-byte file first and
 * checks both its size label and its deletion. The exchange test opens `MyBalanceActivity`
 * directly after logging in. It submits the same code twice and checks through the stub server
 * that the balance grew by 10.
 */
package cn.com.garlevel.app.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.StudentTestApplication;
import cn.com.garlevel.app.student.activity.MyBalanceActivity;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Student app: the ranking and settings tabs (clearing the cache, about us, version and upgrade check), and exchanging a code on the
 * balance screen (only once).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class)
public class StudentTabsTest {

    /**
     * Set by `open` so that each test can query the logged-in main screen.
     */
    private Activity main;

    private void open(String tab) throws Exception {
        main = Screens.logIn("13900000001", "student123");
        Screens.tab(main, tab);
    }

    @Test
    public void rankingShowsThisWeeksPractice() throws Exception {
        open("排行");
        assertNotNull(Screens.waitForText(main, "本周第一名，继续保持！"));
        assertNotNull(Screens.waitForText(main, "小红"));
    }

    @Test
    public void cacheIsClearedAndAboutUsOpened() throws Exception {
        // Writes 2048 zero bytes under the `garlevel` external files directory. The settings row
        // shows this as 2048 / 1024 = `2.00KB`.
        File cached = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("garlevel"), "ppt/lesson1.zip");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        open("设置");
        TextView size = (TextView) main.findViewById(R.id.ci_clean).findViewById(R.id.rightText);
        assertEquals("2.00KB", size.getText().toString());
        Screens.click(main, "清理缓存");
        Screens.confirm();
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        // After clearing, the file is gone and the size label is empty.
        assertEquals("", size.getText().toString());

        Screens.click(main, "关于我们");
        // Reads the intent that the tap started, without launching the web view.
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(GarleVelCommonWebViewActivity.class.getName(), about.getComponent().getClassName());
        String url = about.getStringExtra(GarleVelCommonWebViewActivity.EXTRA_URL);
        // The about page URL carries the version shown in settings (1.0.0).
        assertTrue(url, url.endsWith("/h5/student/about.html?version=1.0.0"));
        assertTrue(Screens.webPage(url).contains("关于我们"));
    }

    @Test
    public void versionIsShownAndTheUpgradeChecked() throws Exception {
        open("设置");
        assertEquals("1.0.0", ((TextView) main.findViewById(R.id.ci_version).findViewById(R.id.rightText)).getText().toString());
        assertTrue(Screens.checkUpgrade(main));
    }

    @Test
    public void exchangeCodeCountsOnce() throws Exception {
        // The login's activity is not used; logging in only establishes the session before the
        // balance is read and the balance screen is built.
        Screens.logIn("13900000001", "student123");
        double before = StubServer.start().find("account", "id", 2001).get("balance").getAsDouble();
        Activity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // The same code is sent twice. The first reply is the success toast and the second says
        // the code was already used.
        for (String answer : new String[]{"兑换成功", "优惠码已经用过了"}) {
            // Cleared so that the wait below sees this round's toast, not the previous round's.
            ShadowToast.reset();
            // The code button may not exist. When it does, tapping it and idling the main looper
            // lets the code input appear before it is filled in.
            if (balance.findViewById(R.id.btn_code) != null) {
                balance.findViewById(R.id.btn_code).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ((EditText) balance.findViewById(R.id.et_code)).setText("GARLEVEL10");
            balance.findViewById(R.id.btn_exchange).performClick();
            Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(answer, ShadowToast.getTextOfLatestToast());
        }
        // The balance grows by 10 once, not 20. A tolerance of 0.01 is used because balances are
        // compared as doubles.
        assertEquals(before + 10, StubServer.start().find("account", "id", 2001).get("balance").getAsDouble(), 0.01);
    }
}
