/*
 * Tests the teacher's mini-lesson screens, reached as Anna through the home item helper against
 * the stub server. The first test checks the first lesson type and its count, the on-class and
 * off-class labels, ending a lesson and previewing it. Ending the lesson changes the lesson's
 * status row in weike_teacher_course, and the finally block restores it. The second test enables
 * the download service and storage figures, opens the handouts, downloads the first one and polls
 * until its row shows it as loaded.
 */
package cn.com.garlevel.weike.teacher;

import static cn.com.garlevel.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.teacher.fragment.TeacherHomeFragment;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import stub.server.StubServer;

/** Teacher app, home -> "Mini lesson": types, a type's lessons (in class / over, preview), handout download. */
@RunWith(RobolectricTestRunner.class)
public class TeacherWeikeTest {

    /**
     * Reads the live server row for teacher 1001 and the given course; get() throws
     * NoSuchElementException when no such row exists.
     */
    private static JsonObject lesson(int courseId) throws Exception {
        return StubServer.start().table("weike_teacher_course").stream().filter(row ->
                row.get("teacherId").getAsInt() == 1001 && row.get("courseId").getAsInt() == courseId).findFirst().get();
    }

    @Test
    public void lessonIsEndedAndPreviewed() throws Exception {
        Activity types = Screens.teacherHomeItem("anna", TeacherHomeFragment.MINI_LESSON);
        View daily = Screens.row((RecyclerView) types.findViewById(R.id.wk_recyclerView), 0);
        assertEquals("Daily English: 2 lessons", text(daily, R.id.tv_name) + ": " + text(daily, R.id.tv_count));
        daily.performClick();
        Activity lessons = Screens.next(types);
        RecyclerView list = lessons.findViewById(R.id.wk_recyclerView);
        // Row 0 is a lesson in class and row 1 one that is over, told apart by the label of the
        // wk_cb control.
        assertEquals(lessons.getString(R.string.t_wk_on_class), text(Screens.row(list, 0), R.id.wk_cb));
        assertEquals(lessons.getString(R.string.t_wk_off_class), text(Screens.row(list, 1), R.id.wk_cb));
        try {
            // Clicking the in-class label ends lesson 101, which the server records as status 2;
            // the finally block sets it back to 1 even when the wait fails.
            Screens.row(list, 0).findViewById(R.id.wk_cb).performClick();
            assertTrue(Screens.waitUntil(() -> lesson(101).get("status").getAsInt() == 2));
        } finally {
            lesson(101).addProperty("status", 1);
        }

        Screens.row(list, 0).performClick();
        Activity preview = Screens.next(lessons);
        TextView number = preview.findViewById(R.id.wk_pptNumber);
        // The preview of this lesson shows page 1 of 3 with the lesson's title once it has loaded.
        assertTrue(Screens.waitUntil(() -> "1/3".equals(number.getText().toString())));
        assertEquals("Hello and Goodbye", text(preview, R.id.wk_pptTitle));
    }

    @Test
    public void handoutIsDownloaded() throws Exception {
        // As on the student side, the download service must be bindable, and the storage must
        // report free space, before a download can run.
        Screens.bindable(FileDownloadService.SeparateProcessService.class);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        Activity types = Screens.teacherHomeItem("anna", TeacherHomeFragment.MINI_LESSON);
        types.findViewById(R.id.tv_right_title).performClick();
        Activity handouts = Screens.next(types);
        RecyclerView list = handouts.findViewById(R.id.recyclerView);
        // Before the click, the first handout's label reads as not downloaded.
        assertEquals(handouts.getString(R.string.wk_noload), text(Screens.row(list, 0), R.id.tvLoad));

        Screens.row(list, 0).findViewById(R.id.ibtnDownloadStatus).performClick();
        assertTrue(Screens.waitUntil(() -> {
            // Each poll first runs 50 ms of looper time, so the downloader's posted progress
            // updates reach the row; the download counts as done when the progress view is gone
            // and the label reads as loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));  // the downloader's progress steps
            return Screens.row(list, 0).findViewById(R.id.tvProgress).getVisibility() == View.GONE
                    && handouts.getString(R.string.wk_yesload).equals(text(Screens.row(list, 0), R.id.tvLoad));
        }));
    }
}
