/*
 * Student app homework tests under Robolectric at a tall screen (h2000dp) so long pages lay out
 * fully. Each test logs in as student 13900000001 and opens a homework from the homework tab. It
 * then drives the details page and the answer editor, and reads the stub server's tables to check
 * what was stored. Answers are found by homework id and student id 2001. Voice and picture
 * contents are fetched back from the file host to compare bytes. Some tests insert their own
 * homework, answer and comment rows first, so the details page shows those states.
 */
package cn.com.garlevel.app.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.StudentTestApplication;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.server.StubServer;

/**
 * Student app, homework tab: reading and sharing a homework, handing in an answer with text, voice and a
 * picture (kept on the file host); an answer can be changed until the teacher corrects it, then a second one can be
 * written; the teacher's voice comment is heard; the details show the new state on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class, qualifiers = "h2000dp")
public class StudentHomeworkTest {

    /**
     * Set by `openHomework` and kept for the whole test; later steps go back to it and read its
     * current page.
     */
    private Activity main;

    private void openHomework(String title) throws Exception {
        // Logging in returns the main activity, which is kept so the tab and the homework details
        // are reached through it.
        main = Screens.logIn("13900000001", "student123");
        // "作业" is the homework tab's label.
        Screens.tab(main, "作业");
        Screens.click(main, title);
    }

    @Test
    public void answerWithTextVoiceAndPictureIsHandedIn() throws Exception {
        // "Daily greetings" comes from the stub server's own data; the share link below names it
        // as homework 1202.
        openHomework("Daily greetings");
        // Waiting for the question text makes sure the details have loaded before the share button
        // is pressed.
        Screens.waitForText(main, "Read them aloud and record your voice.");
        // The share action is checked through what it logs under the "ShareAction" tag, not by
        // opening a share sheet.
        Screens.page(main).findViewById(R.id.btn_right_btn).performClick();
        // The link carries the homework id (hid=1202) and the student id (sid=2001), the same ids
        // `lastAnswer` filters on later.
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.contains("student_homework.html?hid=1202&sid=2001"));
        Screens.click(main, "写作业");
        Activity edit = Screens.next(main);

        // Adding text inserts an `etContent` field into the editor, which appears later, hence the
        // wait.
        edit.findViewById(R.id.rlAddText).performClick();
        Screens.waitUntil(() -> edit.findViewById(R.id.etContent) != null);
        ((EditText) edit.findViewById(R.id.etContent)).setText("Good morning! Hi there!");

        // The first tap on the record button in the dialog starts recording, and the second stops
        // it.
        edit.findViewById(R.id.rlAddVoice).performClick();
        // Between the two taps the file the recorder would fill is written by hand with three
        // known bytes, so they can be compared after upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlRecordBtn).performClick();
        // what the microphone recorded
        Files.write(new File(edit.getExternalFilesDir("garlevel"), "temp/voice/temp.mp3").toPath(), new byte[]{1, 2, 3});
        // Stopping attaches the recording; the play button appears only once the voice item is in
        // the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlRecordBtn).performClick();
        Screens.waitUntil(() -> edit.findViewById(R.id.imavPlayBtn) != null);

        // Item 1 of the picture chooser opens the camera, whose result is then faked.
        edit.findViewById(R.id.rlAddPic).performClick();
        Screens.chooseItem(1);
        // Nothing runs for real; the started-for-result intent is taken so a result can be
        // delivered for it.
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A 4x4 bitmap in the "data" extra stands for the camera's thumbnail result.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, photo);
        Screens.waitUntil(() -> edit.findViewById(R.id.imavPic) != null);

        // Submitting asks for confirmation; the editor finishes once the answer is stored.
        edit.findViewById(R.id.btnSubmit).performClick();
        Screens.confirm();
        Screens.waitUntil(edit::isFinishing);

        // The answer holds three items in the order added: text (type 1), voice (type 3) and
        // picture (type 2).
        JsonArray answer = lastAnswer(1202).getAsJsonArray("questionList");
        assertEquals(3, answer.size());
        assertEquals("Good morning! Hi there!", content(answer, 0, 1));
        // The voice round-trips byte for byte, since the test wrote those bytes itself.
        assertArrayEquals(new byte[]{1, 2, 3}, Screens.fetch(content(answer, 1, 3)));
        // The picture is encoded by the app, so only a non-empty upload is checked.
        assertTrue(Screens.fetch(content(answer, 2, 2)).length > 0);
        // back on the details: the answer instead of 写作业
        Screens.backTo(main);
        // Returning shows the answer text instead of the write button, so the details page was
        // reloaded.
        assertNotNull(Screens.waitForText(main, "Good morning! Hi there!"));
        assertEquals(View.GONE, Screens.page(main).findViewById(R.id.ll_bottom_btn).getVisibility());
    }

    @Test
    public void answerIsChangedUntilCorrectedThenASecondOneIsAllowed() throws Exception {
        // Inserted with pubTime now so it is listed as published; the returned row's generated id
        // links the answer to it.
        int homework = Screens.insert("homework", "{teacherId: 1001, groupId: 70001, title: 'My weekend', createTime: now,"
                + " pubTime: now, questionList: [{type: 1, content: 'What did you do?'}]}").get("id").getAsInt();
        // The answer exists before the student opens the homework, so the details show it without
        // any editing.
        JsonObject answer = Screens.insert("homework_answer", "{homeworkId: " + homework + ", studentId: 2001,"
                + " createTime: now, questionList: [{type: 1, content: 'I play football.'}]}");
        openHomework("My weekend");
        Screens.waitForText(main, "I play football.");
        // The bottom bar stays hidden while the answer is uncorrected.
        assertEquals(View.GONE, Screens.page(main).findViewById(R.id.ll_bottom_btn).getVisibility());

        // The update link opens the editor filled with the current answer text.
        Screens.page(main).findViewById(R.id.tvUpdateHomework).performClick();
        Activity edit = Screens.next(main);
        EditText text = (EditText) edit.findViewById(R.id.etContent);
        assertEquals("I play football.", text.getText().toString());
        text.setText("I played football.");
        edit.findViewById(R.id.btnSubmit).performClick();
        Screens.waitUntil(edit::isFinishing);
        // This reads the object `insert` returned, not a fresh lookup from the table.
        assertEquals("I played football.", content(answer.getAsJsonArray("questionList"), 0, 1));

        // the teacher corrects it, with a voice comment
        String voice = Screens.upload("hw/1001/comment.mp3", "well done".getBytes(StandardCharsets.UTF_8));
        // The comment is tied to the answer by its id and carries a text item and a voice item
        // pointing at the uploaded file.
        Screens.insert("homework_comment", "{answerId: " + answer.get("id") + ", teacherId: 1001, createTime: now,"
                + " questionList: [{type: 1, content: 'Well done, add two more sentences.'}, {type: 3, content: '"
                + voice + "'}]}");
        // Going back and opening the homework again reloads the details, so the new comment is
        // shown.
        Screens.page(main).findViewById(R.id.btn_left_btn).performClick();
        Screens.click(main, "My weekend");
        assertNotNull(Screens.waitForText(main, "Well done, add two more sentences."));
        // Once corrected, the bottom bar comes back, which lets a second answer be written.
        assertEquals(View.VISIBLE, Screens.page(main).findViewById(R.id.ll_bottom_btn).getVisibility());
        // The player for that URL is watched before the click, and the reference is filled when
        // one is created.
        AtomicReference<ShadowMediaPlayer> player = Screens.player(voice);
        Screens.page(main).findViewById(R.id.imavPlayBtn).performClick();
        // `waitUntil` returns whether the condition came true, so a player that never starts fails
        // the assertion.
        assertTrue(Screens.waitUntil(() -> player.get() != null && player.get().getState() == ShadowMediaPlayer.State.STARTED));
        assertArrayEquals("well done".getBytes(StandardCharsets.UTF_8), Screens.fetch(voice));
    }

    /**
     * Scans the whole table and keeps the last match for student 2001, so a later answer wins over
     * earlier ones; returns null if none matches.
     */
    private static JsonObject lastAnswer(int homeworkId) throws Exception {
        JsonObject last = null;
        for (JsonObject row : StubServer.start().table("homework_answer")) {
            if (row.get("homeworkId").getAsInt() == homeworkId && row.get("studentId").getAsInt() == 2001) {
                last = row;
            }
        }
        return last;
    }

    /**
     * Checks the item's type before returning its content, so a reordered answer fails here with
     * the type mismatch.
     */
    private static String content(JsonArray questions, int index, int type) {
        assertEquals(type, questions.get(index).getAsJsonObject().get("type").getAsInt());
        return questions.get(index).getAsJsonObject().get("content").getAsString();
    }
}
