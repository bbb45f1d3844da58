/*
 * Tests the student's study page for one course, reached through the weike helper and checked
 * against stub server tables. Shared helpers open the page, wait for the current question
 * fragment, and commit an answer. The read helper simulates a recording: it clicks record, writes
 * a sine tone straight into the file the evaluator reads, then clicks again. The tests drive word
 * practice, role play, the summary web page and the check exercises, each to its end. Each
 * completed exercise must start the completion screen with its count of right answers and set the
 * matching state field in weike_progress to 2.
 */
package cn.com.garlevel.weike.activities.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.StudentTestApplication;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;
import cn.com.garlevel.weike.student.prepare.SelectFragment;
import cn.com.garlevel.weike.student.prepare.SelectFragment2;
import cn.com.garlevel.weike.student.prepare.TranslateFragment;
import cn.com.garlevel.weike.student.prepare.WordFragment;
import cn.com.garlevel.xfyy.SimpleEvaluatorListener;
import cn.com.garlevel.xfyy.SimpleSynthesizerListener;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.StubServer;

/**
 * Student app, the zone's course: study page, word list, summary page, and the "Words", "Check" and "Role Play"
 * exercises done to the end (speech evaluated from the recording).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class)
public class StudyPageTest {

    /** the study page of the zone's course "My Family", loaded */
    private static Activity studyPage() throws Exception {
        Activity study = Screens.studentWeikeCourse(2, 0);
        TextView topic = study.findViewById(R.id.tv_topic);
        // The topic is filled in after the course loads, so the test polls it instead of reading
        // it once.
        assertTrue(Screens.waitUntil(() -> "My Family\n我的家庭".equals(topic.getText().toString())));
        return study;
    }

    private static Fragment question(Activity pattern) throws Exception {
        // A new question replaces the container's fragment after each commit, so the helper waits
        // until one is attached before returning it.
        Screens.waitUntil(() -> ((FragmentActivity) pattern).getSupportFragmentManager()
                .findFragmentById(R.id.fl_pattern_container) != null);
        return ((FragmentActivity) pattern).getSupportFragmentManager().findFragmentById(R.id.fl_pattern_container);
    }

    /** commits the answer and lets the one-second pause after a right one pass */
    private static void commit(Activity pattern) {
        pattern.findViewById(R.id.btn_commit).performClick();
        // 1100 ms of looper time covers the 1 s pause with 100 ms to spare, so the next question
        // or the completion screen is already posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** the word list of the course and, started from it, the word practice on its first word */
    private static Activity wordPractice() throws Exception {
        Activity study = studyPage();
        study.findViewById(R.id.piv_words).performClick();
        Activity words = Screens.next(study);
        ListView list = words.findViewById(R.id.lv_word_list);
        // The list loads asynchronously; the test waits for all three words, then builds row 0
        // straight from the adapter to read its word.
        assertTrue(Screens.waitUntil(() -> list.getAdapter().getCount() == 3));
        assertEquals("family", Screens.text(list.getAdapter().getView(0, null, list), R.id.tv_word));

        words.findViewById(R.id.btn_start_practice).performClick();
        Activity practice = Screens.next(words);
        assertTrue(question(practice) instanceof WordFragment);
        assertEquals("1/3", Screens.text(practice, R.id.tv_progress));
        return practice;
    }

    /**
     * records with the record button: the microphone writes a tone of this amplitude (0: nothing) into the
     * recording file while the evaluator records; returns once the evaluation has answered
     */
    private static void read(View record, String recording, int amplitude) throws Exception {
        record.performClick();
        if (amplitude > 0) {
            // 16000 bytes after the header hold 8000 samples of 16 bits, which is 0.5 s at 16 kHz.
            // The sine argument advances π/40 per byte and 2 bytes per sample, so a period is 40
            // samples, a 400 Hz tone. Amplitude 8000 gives an RMS of about 5657, near −15 dBFS.
            ByteBuffer wav = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
            wav.position(44);  // the header, then half a second of 16-bit samples at 16 kHz
            while (wav.hasRemaining()) {
                wav.putShort((short) (amplitude * Math.sin(wav.position() * Math.PI / 40)));
            }
            // The file is written between the two clicks, while the evaluator is recording, so it
            // reads this tone; with amplitude 0 the file is left untouched.
            Files.write(new File(recording).toPath(), wav.array());
        }
        record.performClick();
        // The button stays disabled until the evaluation answers, so its re-enabling marks the end
        // of the read.
        assertTrue(Screens.waitUntil(record::isEnabled));
    }

    @Test
    public void wordsAreReadScoredAndFinished() throws Exception {
        AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        // Every media source reports a 500 ms duration and no preparation delay, so playback can
        // start once the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Keeps the player created most recently, which is the one playing the demo reading.
        ShadowMediaPlayer.setCreateListener((media, shadow) -> player.set(shadow));
        Activity practice = wordPractice();

        // the demo reading of the word plays by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        File demo = new File(SimpleSynthesizerListener.filePath("family"));
        assertTrue(Screens.waitUntil(() -> player.get().getState() == ShadowMediaPlayer.State.STARTED));
        assertEquals(DataSource.toDataSource(practice, Uri.fromFile(demo)), player.get().getDataSource());
        // 2560 bytes are 1280 16-bit samples, which is 80 ms at 16 kHz; "family" has 6 letters, so
        // the file is 44 + 15360 bytes.
        assertEquals(44 + 6 * 2560, demo.length());  // the stand-in's wav: 80 ms of silence a letter

        for (String word : new String[]{"family", "mother", "brother"}) {
            assertEquals(word, Screens.text(practice, R.id.tv_word));
            read(practice.findViewById(R.id.ib_record), SimpleEvaluatorListener.lastReadVoiceFilePath(), 8000);
            // 4.3 out of 5 points, times 20, gives the 86 shown on the 100-point scale.
            assertEquals("86", Screens.text(practice, R.id.tv_score));  // a tone at -15 dBFS: 4.3 of 5 points
            assertEquals("下一题", Screens.text(practice, R.id.btn_commit));
            // After the third word the commit ends the practice instead of showing another
            // question.
            commit(practice);
        }

        Intent done = shadowOf(practice).getNextStartedActivity();
        assertEquals(YXStudyCompleteActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(3, done.getIntExtra("right_question_num", 0));
        // The server's wordState reaches 2 only after the finished practice has been reported, so
        // the test polls progress().
        assertTrue(Screens.waitUntil(() -> progress().get("wordState").getAsInt() == 2));
    }

    @Test
    public void emptyRecordingIsRejectedWithoutScore() throws Exception {
        Activity practice = wordPractice();
        read(practice.findViewById(R.id.ib_record), SimpleEvaluatorListener.lastReadVoiceFilePath(), 0);
        // Silence yields no score text, a background level of 0, and a commit button that is still
        // shown.
        assertEquals("", Screens.text(practice, R.id.tv_score));
        assertEquals(0, practice.findViewById(R.id.tv_score).getBackground().getLevel());
        assertEquals(View.VISIBLE, practice.findViewById(R.id.btn_commit).getVisibility());
    }

    @Test
    public void rolePlaySentencesAreScoredAndFinished() throws Exception {
        Activity study = studyPage();
        study.findViewById(R.id.piv_role_play).performClick();
        Activity follow = Screens.next(study);
        ListView list = follow.findViewById(R.id.lv_follow_list);
        assertTrue(Screens.waitUntil(() -> list.getChildCount() == 3));

        for (int i = 0; i < 3; i++) {
            // Item i is clicked with position and id both equal to i, which opens that sentence's
            // record control in its row.
            list.performItemClick(list.getChildAt(i), i, i);
            shadowOf(Looper.getMainLooper()).idle();
            // Finish stays disabled before each reading, including the third, so it only turns on
            // once all three sentences have been scored.
            assertFalse(follow.findViewById(R.id.btn_finish).isEnabled());
            View row = list.getChildAt(i);
            // Each sentence has its own recording path, keyed by its index as a string.
            read(row.findViewById(R.id.ib_record), SimpleEvaluatorListener.readVoice(String.valueOf(i)), 8000);
            assertEquals("86", Screens.text(row, R.id.tv_score));
        }
        // every word read well is green
        Spanned sentence = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.tv_follow_sentence)).getText();
        // The first sentence carries 5 colour spans, one per word read well, and the span over its
        // first two characters has the opaque green colour.
        assertEquals(5, sentence.getSpans(0, sentence.length(), ForegroundColorSpan.class).length);
        assertEquals(0xFF2BB24C, sentence.getSpans(0, 2, ForegroundColorSpan.class)[0].getForegroundColor());

        follow.findViewById(R.id.btn_finish).performClick();
        assertEquals(YXStudyCompleteActivity.class.getName(),
                shadowOf(follow).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Screens.waitUntil(() -> progress().get("sentenceState").getAsInt() == 2));
    }

    /** the student's progress in the course, kept by the stub server */
    private static JsonObject progress() throws Exception {
        // findFirst().get() throws NoSuchElementException when the server holds no progress row
        // for account 2001 and course 301.
        return StubServer.start().table("weike_progress").stream().filter(row ->
                row.get("accountId").getAsInt() == 2001 && row.get("courseId").getAsInt() == 301).findFirst().get();
    }

    @Test
    public void summaryPageLoadsWithTheStudentAndCourse() throws Exception {
        Activity study = studyPage();
        study.findViewById(R.id.piv_sumup).performClick();
        String url = Screens.waitForStarted(study).getStringExtra(GarleVelCommonWebViewActivity.EXTRA_URL);
        // The URL must carry the student's id 2001 and the course id 301 that progress() also
        // filters on.
        assertTrue(url, url.endsWith("/h5/student/zone.html?uid=2001&courseId=301"));
        assertTrue(Screens.webPage(url).contains("课后总结"));
    }

    @Test
    public void checkExercisesAreDoneToTheEnd() throws Exception {
        Activity study = studyPage();
        study.findViewById(R.id.piv_check).performClick();
        Activity pattern = Screens.next(study);

        assertTrue(question(pattern) instanceof SelectFragment);  // the options are pictures
        Screens.row((RecyclerView) pattern.findViewById(R.id.recyclerView), 1).performClick();  // the mother
        commit(pattern);
        assertTrue(question(pattern) instanceof SelectFragment2);  // the options are words
        pattern.findViewById(R.id.v_select_a).performClick();  // family
        commit(pattern);
        assertTrue(question(pattern) instanceof TranslateFragment);  // the answer is a sentence
        // The answer is built by tapping the word chips in fl_all in the order of the sentence, by
        // child index.
        ViewGroup words = pattern.findViewById(R.id.fl_all);
        for (int i : new int[]{1, 3, 0, 2}) {  // This is my brother.
            words.getChildAt(i).performClick();
        }
        commit(pattern);

        Intent done = shadowOf(pattern).getNextStartedActivity();
        assertEquals(YXStudyCompleteActivity.class.getName(), done.getComponent().getClassName());
        // The three right answers are the picture choice, the word choice and the built sentence.
        assertEquals(3, done.getIntExtra("right_question_num", 0));
        assertTrue(Screens.waitUntil(() -> progress().get("choiceState").getAsInt() == 2));
    }
}
