/*
 * Teacher app homework tests under Robolectric at a tall screen. Each test logs in as the teacher
 * "anna" and waits until the homework collection fragment is bound to group 70001. Only then does
 * it open the homework tab. The tests publish new and library homework through the publish dialog
 * and editor, or insert homework, answers and members directly. They then check the stub server's
 * tables (homework, homework_remind, im_message, homework_comment) and what the list and details
 * pages show afterwards.
 */
package cn.com.garlevel.app.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * Teacher app, homework tab (for Anna's first group, 70001): publishing new homework and homework from the library;
 * reviewing who handed in, reminding who did not, hearing and correcting an answer; cancelling a homework timed for
 * later; the tab keeps its two tabs when pages open over it and close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TeacherHomeworkTest {

    /**
     * Kept for the whole test: `openHomeworkTab` sets it, and clicks, page lookups and `backTo`
     * all go through it.
     */
    private Activity main;

    /**
     * Waiting for the fragment's group_id argument first means anything published afterwards goes
     * to group 70001.
     */
    private void openHomeworkTab() throws Exception {
        main = Screens.logIn("anna", "teacher123");
        assertTrue(Screens.waitUntil(() -> ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("app_THomeworkCollectionFragment").getArguments().getInt("group_id") == 70001));
        // "作业" is the homework tab's label.
        Screens.tab(main, "作业");
    }

    /**
     * `way` is the id of a choice in the publish dialog: new homework or the library. The returned
     * activity is what that choice opened.
     */
    private Activity publish(int way) throws Exception {
        openHomeworkTab();
        // "发布" is the publish button on the homework tab.
        Screens.click(main, "发布");
        ShadowDialog.getLatestDialog().findViewById(way).performClick();
        return Screens.next(main);
    }

    /**
     * The teacher editor confirms through its own dialog's btnOK; the test then waits until the
     * editor finishes, after saving.
     */
    private static void submit(Activity edit) throws Exception {
        edit.findViewById(R.id.btnSubmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        Screens.waitUntil(edit::isFinishing);
    }

    @Test
    public void newHomeworkIsPublishedAndListed() throws Exception {
        Activity edit = publish(R.id.tvNewHomework);
        ((EditText) edit.findViewById(R.id.etHomeworkTitle)).setText("Animals");
        edit.findViewById(R.id.rlAddText).performClick();
        // Adding text creates `etContent` later, so the test waits before typing into it.
        Screens.waitUntil(() -> edit.findViewById(R.id.etContent) != null);
        ((EditText) edit.findViewById(R.id.etContent)).setText("Name five animals in English.");
        submit(edit);

        // Looked up by the title typed above; teacherId 1001 and groupId 70001 show the publish
        // went to anna's group.
        JsonObject homework = StubServer.start().find("homework", "title", "Animals");
        assertEquals(1001, homework.get("teacherId").getAsInt());
        assertEquals(70001, homework.get("groupId").getAsInt());
        // "群id错误" is a group-id error message; it must not have been shown.
        assertFalse(ShadowToast.showedToast("群id错误"));
        assertEquals("Name five animals in English.", homework.getAsJsonArray("questionList").get(0)
                .getAsJsonObject().get("content").getAsString());
        // The tab is selected again so the list reloads and includes the new homework.
        Screens.tab(main, "作业");
        assertNotNull(Screens.waitForText(main, "Animals"));
    }

    @Test
    public void homeworkFromTheLibraryIsPublished() throws Exception {
        Activity library = publish(R.id.tvHomeworkLib);
        // These clicks walk the library: a category, a topic, then the homework itself.
        Screens.click(library, "日常口语");
        Screens.click(library, "点餐");
        Screens.click(library, "Ordering food");
        Activity edit = Screens.next(library);
        // The editor opens with the library homework's title already filled.
        assertEquals("Ordering food", ((EditText) edit.findViewById(R.id.etHomeworkTitle)).getText().toString());
        submit(edit);

        JsonObject homework = StubServer.start().find("homework", "title", "Ordering food");
        // pubSource 2 marks the homework as published from the library.
        assertEquals(2, homework.get("pubSource").getAsInt());
        assertEquals(70001, homework.get("groupId").getAsInt());
    }

    @Test
    public void studentsAreRemindedAndAnAnswerIsCorrected() throws Exception {
        // Adding student 2002 to the group, next to 2001 who answers below, leaves one finished
        // and one unfinished student.
        Screens.insert("chat_group_member", "{emGroupId: 70001, accountId: 2002}");
        int homework = Screens.insert("homework", "{teacherId: 1001, groupId: 70001, title: 'Colours', createTime: now,"
                + " pubTime: now, questionList: [{type: 1, content: 'Name your favourite colour.'}]}").get("id").getAsInt();
        byte[] voice = "blue, because of the sea".getBytes(StandardCharsets.UTF_8);
        // `upload` stores the bytes on the file host and returns the URL the answer refers to.
        String voiceUrl = Screens.upload("hw/2001/colours.mp3", voice);
        JsonObject answer = Screens.insert("homework_answer", "{homeworkId: " + homework + ", studentId: 2001,"
                + " createTime: now, questionList: [{type: 1, content: 'Blue.'}, {type: 3, content: '" + voiceUrl + "'}]}");
        openHomeworkTab();
        Screens.click(main, "Colours");
        // "未完成(1)" is the unfinished tab, with one student: 2002.
        Screens.click(main, "未完成(1)");
        // This button sends reminders to the unfinished students.
        Screens.page(main).findViewById(R.id.btn_suitcase).performClick();
        // the reminders go out a second later, then the row shows it
        assertTrue(Screens.waitUntil(() -> {
            // Each poll advances the main looper by 100 ms, so the delayed reminder runs without
            // waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The row's "已提醒 未读" label means reminded but not yet read.
            return Screens.find(main.getWindow().getDecorView(), "已提醒 未读") != null;
        }));
        // The reminder row names student 2002, the one without an answer.
        assertEquals(2002, StubServer.start().find("homework_remind", "homeworkId", homework).get("studentId").getAsInt());
        // The reminder also goes out as a chat message with this text, which may arrive after the
        // row.
        assertTrue(Screens.waitUntil(() -> StubServer.start().find("im_message", "text", "老师提醒你尽快完成作业") != null));

        // "已完成(1)" is the finished tab; the next click opens the one student there.
        Screens.click(main, "已完成(1)");
        Screens.click(main, "小明");
        Activity correct = Screens.next(main);
        assertNotNull(Screens.waitForText(correct, "Blue."));
        // The player is watched before the play click so its creation is caught.
        AtomicReference<ShadowMediaPlayer> player = Screens.player(voiceUrl);
        correct.findViewById(R.id.imavPlayBtn).performClick();
        assertTrue(Screens.waitUntil(() -> player.get() != null && player.get().getState() == ShadowMediaPlayer.State.STARTED));
        // The voice played is the one uploaded for the answer, byte for byte.
        assertArrayEquals(voice, Screens.fetch(voiceUrl));
        correct.findViewById(R.id.rlAddText).performClick();
        ((EditText) correct.findViewById(R.id.llCorrectList).findViewById(R.id.etContent)).setText("Good, now say why.");
        correct.findViewById(R.id.btnSubmit).performClick();
        Screens.waitUntil(correct::isFinishing);

        // The comment is found by the answer's id; its first item is the text just typed.
        JsonObject comment = StubServer.start().find("homework_comment", "answerId", answer.get("id").getAsInt());
        assertEquals("Good, now say why.", comment.getAsJsonArray("questionList").get(0).getAsJsonObject()
                .get("content").getAsString());
        // back on the details, the row shows the correction
        Screens.backTo(main);
        // Back on the details, the reloaded row marks the answer as corrected.
        assertNotNull(Screens.waitForText(main, "第一次作业 已批改"));
    }

    @Test
    public void tabStripKeepsItsTwoTabsWhenPagesOpenAndClose() throws Exception {
        openHomeworkTab();
        // Opening and closing the details three times checks the tab strip does not gain or lose
        // tabs on each return.
        for (int i = 0; i < 3; i++) {
            Screens.click(main, "自我介绍");
            // Waiting for the finished tab makes sure the details have loaded before going back.
            Screens.waitForText(main, "已完成(1)");
            Screens.page(main).findViewById(R.id.btn_left_btn).performClick();
        }
        // The strip is found inside the collection fragment's view, looked up by its tag.
        TabLayout tabs = Screens.tabView(main, "app_THomeworkCollectionFragment").findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
    }

    @Test
    public void homeworkTimedForLaterIsCancelled() throws Exception {
        // A fixed pubTime, not now, is used so this homework counts as timed for later and its
        // details offer btnCancel.
        Screens.insert("homework", "{teacherId: 1001, groupId: 70001, title: 'Song lyrics', createTime: now,"
                + " pubTime: 4102444800000, questionList: [{type: 1, content: 'Write the chorus.'}]}");
        openHomeworkTab();
        Screens.click(main, "Song lyrics");
        Screens.page(main).findViewById(R.id.btnCancel).performClick();
        Screens.confirm();
        // The row disappears from the table only once the server has handled the cancel.
        Screens.waitUntil(() -> StubServer.start().find("homework", "title", "Song lyrics") == null);
        assertNull(StubServer.start().find("homework", "title", "Song lyrics"));
    }
}
