package cn.com.garlevel.app.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import cn.com.garlevel.app.AppMainTabActivity;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.StudentTestApplication;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.CommonEndpoints;
import stub.server.StubServer;

/**
 * Student app, homework tab: reading a homework and handing in an answer with text, voice and a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class)
public class StudentHomeworkTest {

    private StubServer server;
    private AppMainTabActivity main;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        main = (AppMainTabActivity) Screens.logIn("13900000001", "student123");
        main.showTab(1);
    }

    @Test
    public void answerWithTextVoiceAndPictureIsHandedIn() throws Exception {
        Screens.click(main, "Daily greetings");
        Screens.waitForText(main, "Read them aloud and record your voice.");
        Screens.click(main, "写作业");
        Activity edit = Screens.next(main);

        edit.findViewById(R.id.rlAddText).performClick();
        Screens.waitUntil(() -> edit.findViewById(R.id.etContent) != null);
        ((EditText) edit.findViewById(R.id.etContent)).setText("Good morning! Hi there! Morning!");

        edit.findViewById(R.id.rlAddVoice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlRecordBtn).performClick();
        // what the microphone recorded
        Files.write(new File(edit.getExternalFilesDir("garlevel"), "temp/voice/temp.mp3").toPath(), new byte[]{1, 2, 3});
        ShadowDialog.getLatestDialog().findViewById(R.id.rlRecordBtn).performClick();
        Screens.waitUntil(() -> edit.findViewById(R.id.imavPlayBtn) != null);

        edit.findViewById(R.id.rlAddPic).performClick();
        Screens.chooseItem(1);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, photo);
        Screens.waitUntil(() -> edit.findViewById(R.id.imavPic) != null);

        edit.findViewById(R.id.btnSubmit).performClick();
        Screens.clickDialog("确定");
        System.out.println("DBG finishing " + Screens.waitUntil(edit::isFinishing) + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println(Screens.describe(edit));

        JsonArray answer = lastAnswer(1202).getAsJsonArray("questionList");
        assertEquals(3, answer.size());
        assertEquals("Good morning! Hi there! Morning!", content(answer, 0, 1));
        assertNotNull(CommonEndpoints.uploaded(content(answer, 1, 3).replaceFirst("^https?://[^/]+/", "")));
        assertNotNull(CommonEndpoints.uploaded(content(answer, 2, 2).replaceFirst("^https?://[^/]+/", "")));
    }

    private JsonObject lastAnswer(int homeworkId) {
        JsonObject last = null;
        for (JsonObject row : server.table("homework_answer")) {
            if (row.get("homeworkId").getAsInt() == homeworkId && row.get("studentId").getAsInt() == 2001) {
                last = row;
            }
        }
        return last;
    }

    private static String content(JsonArray questions, int index, int type) {
        assertEquals(type, questions.get(index).getAsJsonObject().get("type").getAsInt());
        return questions.get(index).getAsJsonObject().get("content").getAsString();
    }
}
