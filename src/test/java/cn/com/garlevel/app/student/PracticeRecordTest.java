/*
 * Robolectric test of the practice tab, with one recording kept online and one kept on the phone.
 * It writes a small voice file under the app's talk-voice path and registers it in
 * `CallRecorderDB` under call 9101. It also obtains a shadow media player for the record's online
 * URL. After logging in, the second row's play dialog must start that player on the online URL.
 * The first row's upload button must then send the file's bytes, leave no un-uploaded entries,
 * hide the button, and put a `recordUrl` on the server's `work_record` row that serves the same
 * bytes.
 */
package cn.com.garlevel.app.student;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.StudentTestApplication;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.db.call_recorder.CallRecorder;
import cn.com.garlevel.common.db.call_recorder.CallRecorderDB;
import cn.com.garlevel.common.utils.file.PathUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stub.server.CommonEndpoints;
import stub.server.StubServer;

/**
 * Student app, practice tab: a record kept online is played from the file host; a call recorded on the phone is
 * uploaded, linked to its record and kept on the file host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class)
public class PracticeRecordTest {

    @Test
    public void recordIsPlayedAndTheOneRecordedHereUploaded() throws Exception {
        // the call 9101 (30 minutes ago) was recorded on this phone
        byte[] voice = "call 9101".getBytes("UTF-8");
        File file = new File(PathUtil.getTalkVoicePath(RuntimeEnvironment.getApplication()), "9101.amr");
        Files.write(file.toPath(), voice);
        CallRecorder recorder = new CallRecorder();
        recorder.callId = "9101";
        recorder.localPath = file.getPath();
        // Links call 9101 to the local file. After the upload, `getUnUpload` must return no
        // entries.
        CallRecorderDB.getInstance().add(recorder);
        String online = Constant.Net.FILE_HOST + "record/9001.mp3";
        // Read through `get()` only inside the waits and assertions below, after play has been
        // pressed.
        AtomicReference<ShadowMediaPlayer> player = Screens.player(online);

        Activity main = Screens.logIn("13900000001", "student123");
        Screens.tab(main, "陪练");
        RecyclerView list = (RecyclerView) Screens.tabView(main, "app_PracticeRecordFragment").findViewById(R.id.me_recyclerView);
        Screens.row(list, 1).findViewById(R.id.iv_play).performClick();
        // The play dialog is shown asynchronously, so the test waits for its play button before
        // using it.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvPlay) != null);
        TextView play = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPlay);
        play.performClick();
        assertEquals("暂停", play.getText().toString());
        assertTrue(Screens.waitUntil(() -> player.get().getState() == ShadowMediaPlayer.State.STARTED));
        // Confirms the online URL, not a local file, was given to the player.
        assertEquals(DataSource.toDataSource(online), player.get().getDataSource());

        View upload = Screens.row(list, 0).findViewById(R.id.tv_upload);
        assertEquals(View.VISIBLE, upload.getVisibility());
        upload.performClick();
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("录音上传成功", ShadowToast.getTextOfLatestToast());
        // The upload path includes the student id 2001 and the call id 9101.
        assertArrayEquals(voice, CommonEndpoints.uploaded("voice/cyvabex/2001/9101"));
        assertEquals(0, CallRecorderDB.getInstance().getUnUpload().size());
        assertTrue(Screens.waitUntil(() -> Screens.row(list, 0).findViewById(R.id.tv_upload).getVisibility() == View.GONE));
        // The stored `recordUrl` has no extension; the file host serves it with `.mp3` appended.
        String recordUrl = StubServer.start().find("work_record", "callId", "9101").get("recordUrl").getAsString();
        assertArrayEquals(voice, Screens.fetch(Constant.Net.FILE_HOST + recordUrl + ".mp3"));
    }
}
