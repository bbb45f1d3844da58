/*
 * Student-side tests that reach Anna's details page through the teacher list of the first weike
 * course, against a stub server whose tables and account objects they read and edit in place. One
 * test checks the comment list and count, then follows and unfollows and watches the weike_concern
 * table. The other test makes Anna online and opens a socket as her user id. It places the call,
 * collects the started call screens, and reads the messages sent to her side. It then drives the
 * doodle board and tabs of the call screen, hangs up, and checks the billed work record. The
 * finally block puts back every account field the test changed, because later tests share the
 * server state.
 */
package cn.com.garlevel.weike.activities;

import static cn.com.garlevel.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.StudentTestApplication;
import cn.com.garlevel.common.db.call_recorder.CallRecorderDB;
import cn.com.garlevel.common.download.ppt.PPTDownloadManager;
import cn.com.garlevel.common.socket.SocketService;
import cn.com.garlevel.talk.DoodleViewCache;

import com.cyvabex.cloud.juscall.CallActivity;
import com.cyvabex.cloud.jusdoodle.DoodleView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Student app, a weike course -> a teacher: details with the students' comments, following and unfollowing;
 * calling the teacher with the course's doodle board and knowledge points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class)
public class TeacherDetailsTest {

    /**
     * Queries the stub server on every call, so it reflects the follow state at that moment: true
     * when any weike_concern row links teacher 1001 (Anna) with student 2001.
     */
    private static boolean follows() throws Exception {
        return StubServer.start().table("weike_concern").stream()
                .anyMatch(row -> row.get("teacherId").getAsInt() == 1001 && row.get("studentId").getAsInt() == 2001);
    }

    /** the student opens Anna's details from the course's teachers */
    private static Activity anna(Activity course) throws Exception {
        RecyclerView teachers = course.findViewById(R.id.rv_teachers);
        Screens.row(teachers, 1);
        // Anna may be in row 0 or row 1 depending on who is online, so both rows are checked by
        // name and the matching one is clicked before the next activity is taken.
        for (int i = 0; i < 2; i++) {  // online teachers come first
            if ("Anna".equals(text(Screens.row(teachers, i), R.id.wk_name))) {
                Screens.row(teachers, i).performClick();
            }
        }
        return Screens.next(course);
    }

    @Test
    public void teacherIsShownWithCommentsAndFollowed() throws Exception {
        Activity details = anna(Screens.studentWeikeCourse(0, 0));
        AdapterView<?> comments = details.findViewById(R.id.clv_comments);
        assertTrue(Screens.waitUntil(() -> comments.getAdapter().getCount() == 2));  // the five-star ones
        // Name and comment count are joined with one space so one assertion covers both; the count
        // of 3 is larger than the 2 rows listed.
        assertEquals("Anna 学员评价(3)", text(details, R.id.txt_teacher_name) + " " + text(details, R.id.txt_comments_num));

        ImageButton collection = details.findViewById(R.id.btn_top_collection);
        collection.performClick();
        // The click sends a request and also swaps the icon, so the test waits for both the server
        // row and the drawable's resource; the second click must then remove the row again.
        assertTrue(Screens.waitUntil(() -> follows()
                && shadowOf(collection.getDrawable()).getCreatedFromResId() == R.mipmap.wk_collection_click));
        collection.performClick();
        assertTrue(Screens.waitUntil(() -> !follows()));
    }

    @Test
    public void studentCallsAnnaWithTheCoursesDoodleAndKnowledgePoints() throws Exception {
        StubServer server = StubServer.start();
        JsonObject anna = server.find("account", "id", 1001);
        JsonObject student = server.find("account", "id", 2001);
        // These calls edit the server's account objects in place, so the finally block restores
        // onlineStatus, device and the student's balance.
        anna.addProperty("onlineStatus", 1);
        anna.addProperty("device", "ios");  // not Android: the call asks the call cloud whether she is online
        // Opens a socket connection as user 1001 so the test can read what the student's call
        // sends to Anna's side.
        Screens.SocketUser annasApp = new Screens.SocketUser(1001);
        Screens.bindable(SocketService.class);
        Screens.bindable(FileDownloadService.SeparateProcessService.class);  // the course's PPT is downloaded
        // Gives the external storage directory a size in StatFs, so a free-space query made before
        // the PPT download returns nonzero figures.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        try {
            Activity course = Screens.studentWeikeCourse(0, 0);
            Activity details = anna(course);
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(course);  // in the background now
            Screens.waitUntil(() -> details.findViewById(R.id.btn_call).getVisibility() == View.VISIBLE);
            details.findViewById(R.id.btn_call).performClick();
            List<Intent> calls = new ArrayList<>();
            // At most 100 rounds of 100 ms looper time each; every round drains all started
            // activities, keeps only CallActivity intents, and stops once one has been seen.
            for (int i = 0; i < 100 && calls.isEmpty(); i++) {  // the course's PPT is downloaded first
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    if (CallActivity.class.getName().equals(next.getComponent().getClassName())) {
                        calls.add(next);
                    }
                }
                // A real sleep lets work that runs off the main looper, such as the download, move
                // on between idles.
                Thread.sleep(50);
            }
            // Two more seconds of looper time must start nothing else, so a second call screen
            // launched by a repeated request would fail here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(1, calls.size());  // one call, no toast of a second one, the loading has ended
            assertNull(ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Reads Anna's next socket message for the call; its weiInfo field carries the course
            // as a JSON string, which is parsed a second time below.
            JsonObject call = annasApp.next(4);
            assertEquals(2001, call.get("studentId").getAsInt());
            JsonObject weike = new JsonParser().parse(call.get("weiInfo").getAsString()).getAsJsonObject();
            assertEquals("101", weike.get("courseId").getAsString());
            // The captured intent is launched as an activity so the call screen itself can be
            // driven.
            Activity screen = Screens.launch(calls.get(0));
            assertEquals("Anna", text(screen, R.id.tv_call_peer));

            // the doodle board shows the course's pages, a tap turns to the next one
            String[] pages = PPTDownloadManager.getInstance().allPPTPictures(weike.get("weikeZipFileUrl").getAsString());
            assertEquals(3, pages.length);
            View doodle = ((ViewGroup) screen.findViewById(R.id.fl_call_board)).getChildAt(0);
            assertTrue(doodle instanceof DoodleView);
            // The cache holds a doodle for page 0 as soon as the board shows, and holds one for
            // page 1 only after the click.
            assertNotNull(DoodleViewCache.getInstance().get(pages[0]));
            doodle.performClick();
            assertNotNull(DoodleViewCache.getInstance().get(pages[1]));

            // Tabs and buttons on the call screen are found by their visible text.
            Screens.click(screen, "知识点");
            assertNotNull(Screens.waitForText(screen, "hello"));
            Screens.click(screen, "聊天");
            assertEquals("com.chat.ChatActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

            // hanging up after 90 s: Anna's side ends, the call is paid at 1.5 a minute and its recording kept
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
            Screens.click(screen, "挂断");
            // Hanging up must send one more message to Anna's socket.
            assertNotNull(annasApp.next(5));
            String callId = call.get("callId").getAsString();
            // The work record is written, and later marked paid, asynchronously, so the test polls
            // for a record with both the callId and the "paid" field.
            assertTrue(Screens.waitUntil(() -> server.find("work_record", "callId", callId) != null
                    && server.find("work_record", "callId", callId).has("paid")));
            JsonObject record = server.find("work_record", "callId", callId);
            assertEquals(90, record.get("durationSec").getAsInt());
            // 90 s is 1.5 minutes, and 1.5 × 1.5 gives 2.25; the balance of 60 that the finally
            // block restores drops to 57.75.
            assertEquals(2.25, record.get("totalAmount").getAsDouble(), 0.001);
            assertEquals(57.75, student.get("balance").getAsDouble(), 0.001);
            // The recorder database maps the callId to a local file that must exist on disk.
            assertTrue(new File(CallRecorderDB.getInstance().findRecorderByCallId(callId).localPath).exists());
        } finally {
            // Runs even when an assertion fails, so the shared server accounts return to offline
            // Anna and a student balance of 60.
            anna.addProperty("onlineStatus", 0);
            anna.remove("device");
            student.addProperty("balance", 60);
            annasApp.close();
        }
    }
}
