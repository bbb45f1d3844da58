/*
 * Covers the student's weike tab under Robolectric against the stub server. One test opens the
 * first course and checks its title and its two teachers. It then opens the second PPT page in the
 * preview and waits for its page number. The other test marks the student account as coming from
 * another source and checks that tapping the zone only shows a tip dialog and starts nothing.
 */
package cn.com.garlevel.weike.student;

import static cn.com.garlevel.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.StudentTestApplication;
import cn.com.garlevel.weike.widget.YiXiTipDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.TreeSet;

import stub.server.StubServer;

/** Student app, weike tab: types, courses, a course's pages and teachers, the PPT preview; the zone's courses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class)
public class WeikeCourseTest {

    @Test
    public void courseShowsItsPagesAndTeachersAndPreviewsAPage() throws Exception {
        Activity course = Screens.studentWeikeCourse(0, 0);  // 日常口语 -> Hello and Goodbye
        RecyclerView teachers = course.findViewById(R.id.rv_teachers);
        // A TreeSet sorts the two names, so the check does not depend on which teacher is online
        // and listed first.
        TreeSet<String> names = new TreeSet<>();
        names.add(text(Screens.row(teachers, 0), R.id.wk_name));
        names.add(text(Screens.row(teachers, 1), R.id.wk_name));
        assertEquals("[Anna, Ben]", names.toString());
        assertEquals("Hello and Goodbye\n问候与告别", text(course, R.id.tv_course_title));

        Screens.row((RecyclerView) course.findViewById(R.id.rv_ppt), 1).performClick();
        TextView number = Screens.next(course).findViewById(R.id.wk_pptNumber);
        assertTrue(Screens.waitUntil(() -> "2/4".equals(number.getText().toString())));  // three pages and a closing one
    }

    @Test
    public void zoneCourseIsOnlyForZoneAccounts() throws Exception {
        JsonObject account = StubServer.start().find("account", "id", 2001);
        // The account object is shared server state; registerSource 2 is set for this test only
        // and is set back to 1 in finally.
        account.addProperty("registerSource", 2);
        try {
            Activity main = Screens.logIn("13900000001", "student123");
            Screens.row((RecyclerView) main.findViewById(R.id.wk_recyclerView), 2).performClick();  // the zone
            assertTrue(ShadowDialog.getLatestDialog() instanceof YiXiTipDialog);
            // With the tip dialog shown, no activity may have been started from the main screen.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            account.addProperty("registerSource", 1);
        }
    }
}
