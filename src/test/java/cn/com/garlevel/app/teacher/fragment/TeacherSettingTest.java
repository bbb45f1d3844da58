/*
 * Robolectric tests of the teacher settings screen, which Screens.teacherMeItem opens as user anna
 * from the "me" tab. One test reads the right-hand text of the version item and asks
 * Screens.checkUpgrade to run the upgrade check. The other test clicks the agreement item and then
 * the about item. After each click it takes the URL from the web view intent that was started and
 * loads that page with Screens.webPage to check its text.
 */
package cn.com.garlevel.app.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;
import cn.com.garlevel.common.widget.custom.CustomItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Teacher app, "me" tab -> settings: the version and the upgrade check, the user agreement and about us pages. */
@RunWith(RobolectricTestRunner.class)
public class TeacherSettingTest {

    /** the address of the web page that the settings screen opened */
    private static String opened(Activity settings) {
        // Each call takes one started intent from the shadow's queue, so it must follow exactly
        // one click. With nothing queued it returns null, and reading the extra then throws.
        return shadowOf(settings).getNextStartedActivity().getStringExtra(GarleVelCommonWebViewActivity.EXTRA_URL);
    }

    @Test
    public void versionIsShownAndTheUpgradeChecked() throws Exception {
        Activity settings = Screens.teacherMeItem("anna", R.id.ci_setting);
        assertEquals("1.0.0", ((CustomItem) settings.findViewById(R.id.ci_version)).getRightTextView().getText().toString());
        assertTrue(Screens.checkUpgrade(settings));
    }

    @Test
    public void agreementAndAboutPagesLoadFromTheStub() throws Exception {
        Activity settings = Screens.teacherMeItem("anna", R.id.ci_setting);
        settings.findViewById(R.id.ci_user_agreement).performClick();
        assertTrue(Screens.webPage(opened(settings)).contains("User Agreement"));
        settings.findViewById(R.id.ci_about_us).performClick();
        String about = opened(settings);
        // The about URL carries the app version as a query parameter, and it must match the
        // "1.0.0" that the first test reads from ci_version. The URL is the assertion message, so
        // a failure prints it.
        assertTrue(about, about.endsWith("/h5/teacher/about.html?version=1.0.0"));
        assertTrue(Screens.webPage(about).contains("About Garlevel"));
    }
}
