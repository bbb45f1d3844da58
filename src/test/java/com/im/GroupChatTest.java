/*
 * Drives the student app through Robolectric as student 13900000001, starting from the message
 * tab. Each test clicks through real screens and checks either what they show or the rows
 * StubServer stored. Private helpers chain the screens: group() searches for and opens a group
 * page, groupChat() enters its chat, details() opens its details, and member() clicks a member.
 * The cross-app tests call logInWith to switch the same JVM to the teacher app and back, relying
 * on the backend's tables to keep what the other app sent.
 */
package com.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.StudentTestApplication;
import cn.com.garlevel.app.teacher.fragment.TeacherHomeFragment;
import cn.com.garlevel.common.utils.FxService;
import cn.com.garlevel.common.weike.KnowledgeDialog;
import cn.com.garlevel.user.UserManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/**
 * Student app, message tab: appointment messages; searching a group and applying to join it; a member
 * enters the group chat from the group's page, and the chat is then listed; group details and members.
 * Chat between the apps: one app sends (kept by the stub backend's IM server), then the other app's user logs
 * in (the same JVM switched to the other app) and finds it in the message list and the chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class)
public class GroupChatTest {

    /**
     * The student's activity from setUp, which group(), groupChat() and the tab calls start from;
     * after logInWith, a test works on the activity that call returns instead.
     */
    private Activity main;

    /**
     * Runs before every test, so each one starts logged in as the student with the message tab
     * shown.
     */
    @Before
    public void setUp() throws Exception {
        Screens.bindable(FxService.class);
        main = Screens.logIn("13900000001", "student123");
        Screens.tab(main, "消息");
    }

    /**
     * Clears every im_message row and the msgBlocked flag that the details switch sets for account
     * 2001, so a message or block from one test does not show in the next one's list or details.
     */
    @After
    public void tearDown() throws Exception {
        StubServer.start().table("im_message").clear();
        StubServer.start().find("chat_group_member", "accountId", 2001).remove("msgBlocked");
    }

    /** the group's page, found by the message tab's group search */
    private Activity group(String search, String name) throws Exception {
        // The message tab's right title button opens group search; Screens.next(main) gives the
        // activity it started.
        Screens.tabView(main, "im_MsgListFragment").findViewById(R.id.btn_right_btn).performClick();
        Activity screen = Screens.next(main);
        EditText text = (EditText) screen.findViewById(R.id.et_search_id);
        text.setText(search);
        // The search is fired through the keyboard's search action on the field itself, not
        // through a button.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.click(screen, name);
        // Returns only once the introduction has text, so that callers click on a page that has
        // its group loaded.
        Screens.waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_introduction)).length() > 0);
        return screen;
    }

    /** switches this JVM to the other app (APP_TYPE app_teacher / app_student, as LLApplication reads it) and logs in */
    private static Activity logInWith(String appType, String user, String password) throws Exception {
        // The app type is set before UserManager.init and the login, so that both run under the
        // new type.
        StudentTestApplication.setAppType(RuntimeEnvironment.getApplication(), appType);
        UserManager.init(RuntimeEnvironment.getApplication());
        return Screens.logIn(user, password);
    }

    /** the open chat's text input (beside its send button) */
    private static EditText input(Activity chat) throws Exception {
        // Waits for the send button so the chat layout is up; the input is taken as the first
        // child of the button's parent, which holds only while the layout keeps it there.
        return (EditText) ((ViewGroup) Screens.waitForText(chat, "发送").getParent()).getChildAt(0);
    }

    /** the chat with the group 新手群·英语口语, entered from the group's page */
    private Activity groupChat() throws Exception {
        // The group is searched by its number, 100001, and the result is then clicked by its name.
        Activity group = group("100001", "新手群·英语口语");
        Screens.click(group, "进入群聊");
        return Screens.next(group);
    }

    /** the group's details, opened from the chat's title bar (its right button) */
    private static Activity details(Activity chat) throws Exception {
        ((ViewGroup) Screens.find(chat.getWindow().getDecorView(), "新手群·英语口语").getParent()).getChildAt(2).performClick();
        Activity details = Screens.next(chat);
        // Waits for a member's name, so the member grid has loaded before callers use it.
        Screens.waitForText(details, "Anna");
        return details;
    }

    /** clicks a member in the group details' member grid */
    private static void member(Activity details, String name) throws Exception {
        // performItemClick needs both the item view and its position; indexOfChild gives the
        // position only while the grid shows from its first item.
        AdapterView<?> grid = details.findViewById(R.id.eeg_group_members);
        View item = (View) Screens.waitForText(details, name).getParent();
        grid.performItemClick(item, grid.indexOfChild(item), 0);
    }

    @Test
    public void appointmentMessagesAreListed() throws Exception {
        Screens.click(main, "预约消息");
        // This expects the booking text for Anna that the backend already holds for this student.
        assertNotNull(Screens.waitForText(Screens.next(main), "你已成功预约 Anna 老师的课程"));
    }

    @Test
    public void groupIsFoundAndAppliedFor() throws Exception {
        // Here the search is by text ("Anna"), and the match is a group the student has not
        // joined, so its page offers "申请加入".
        Activity group = group("Anna", "Anna's English Corner");
        Screens.click(group, "申请加入");
        assertNotNull(Screens.waitForText(group, "等待审核"));
        // Account 2001 is the logged-in student, the same account that the message addressed to
        // ll_2001 reaches in the knowledge-point test.
        JsonObject apply = StubServer.start().find("chat_group_apply", "accountId", 2001);
        // The row is removed before the asserts, because tearDown does not clear chat_group_apply,
        // and a failed assert would otherwise leave it behind for later tests.
        StubServer.start().table("chat_group_apply").remove(apply);
        assertEquals(70003, apply.get("emGroupId").getAsInt());
        assertEquals(1, apply.get("status").getAsInt());
    }

    @Test
    public void memberEntersTheGroupChatWhichIsThenListed() throws Exception {
        Activity group = group("100001", "新手群·英语口语");
        Screens.click(group, "进入群聊");
        Activity chat = Screens.next(group);
        EditText input = (EditText) ((ViewGroup) Screens.waitForText(chat, "发送").getParent()).getChildAt(0);
        // The chat title shows the group name, which confirms the chat is the group chat and not a
        // private one.
        assertNotNull(Screens.find(chat.getWindow().getDecorView(), "新手群·英语口语"));
        input.setText("Hello everyone");
        Screens.click(chat, "发送");

        // Back on main's message tab, the sent text must appear as a list entry, and the empty
        // view must be hidden.
        Screens.tab(main, "消息");
        assertNotNull(Screens.waitForText(main, "Hello everyone"));
        assertFalse(Screens.tabView(main, "im_MsgListFragment").findViewById(R.id.tv_empty).isShown());
    }

    @Test
    public void teachersGroupMessagesReachTheStudentsList() throws Exception {
        Activity teacher = logInWith("app_teacher", "anna", "teacher123");
        AdapterView<?> grid = Screens.tabView(teacher, "app_TeacherHomeFragment").findViewById(R.id.cgv_teacher_selection);
        // The teacher home grid is clicked with the child at index TeacherHomeFragment.GROUP and
        // that same index as its position, which opens the teacher's group list.
        grid.performItemClick(grid.getChildAt(TeacherHomeFragment.GROUP), TeacherHomeFragment.GROUP, 0);
        Activity groups = Screens.next(teacher);
        Screens.click(groups, "新手群·英语口语");
        Activity chat = Screens.next(groups);
        Screens.click(chat, "发送");  // empty: not sent
        for (String text : new String[]{"Good morning, class!", "Today: greetings"}) {
            input(chat).setText(text);
            Screens.click(chat, "发送");
        }
        // Exactly two rows means both texts were stored and the earlier empty send stored nothing.
        assertTrue(Screens.waitUntil(() -> StubServer.start().table("im_message").size() == 2));

        // Logging back in to the student app reads the same backend tables, so the teacher's two
        // messages are there to be fetched.
        Activity student = logInWith("app_student", "13900000001", "student123");
        Screens.tab(student, "消息");
        RecyclerView list = Screens.tabView(student, "im_MsgListFragment").findViewById(R.id.rv_msg);
        View row = Screens.row(list, 1);
        assertNotNull(Screens.waitForText(student, "新手群·英语口语"));
        // The row shows the later message as its preview, and 2 as its unread count, one for each
        // of the teacher's messages.
        assertEquals("Today: greetings", Screens.text(row, R.id.tv_msg));
        assertEquals("2", Screens.text(row, R.id.tv_msg_count));
        row.performClick();
        Activity received = Screens.next(student);
        // Opening the row shows the earlier message as well, in a chat titled with the group name.
        assertNotNull(Screens.waitForText(received, "Good morning, class!"));
        assertNotNull(Screens.find(received.getWindow().getDecorView(), "新手群·英语口语"));
    }

    @Test
    public void groupDetailsShowTheGroupAndOpenAMember() throws Exception {
        Activity details = details(groupChat());
        assertEquals("新手群·英语口语", Screens.text(details, R.id.tv_group_name));
        assertEquals("100001", Screens.text(details, R.id.tv_group_num));
        assertEquals("新同学在这里认识老师和同学，每天一句口语练习", Screens.text(details, R.id.tv_group_introduce));
        assertNotNull(Screens.waitForText(details, "小明"));
        // The switch writes msgBlocked on the student's member row; the test waits for the field
        // to exist, then checks that it is true, and tearDown removes it again.
        details.findViewById(R.id.esb_switch_btn).performClick();
        assertTrue(Screens.waitUntil(() -> StubServer.start().find("chat_group_member", "accountId", 2001).has("msgBlocked")));
        assertTrue(StubServer.start().find("chat_group_member", "accountId", 2001).get("msgBlocked").getAsBoolean());

        // Clicking Anna in the grid brings up her profile text ("English teacher"), found through
        // the details activity.
        member(details, "Anna");
        assertNotNull(Screens.waitForText(details, "English teacher"));
    }

    @Test
    public void studentsChatWithAGroupMemberReachesTheTeacher() throws Exception {
        Activity details = details(groupChat());
        member(details, "Anna");
        Screens.waitForText(details, "English teacher");
        // The send-message button on the member's profile opens a private chat, whose message is
        // stored addressed to ll_1001.
        details.findViewById(R.id.btn_send_msg).performClick();
        Activity chat = Screens.next(details);
        input(chat).setText("Hi Anna, see you tonight");
        Screens.click(chat, "发送");
        assertTrue(Screens.waitUntil(() -> StubServer.start().find("im_message", "to", "ll_1001") != null));

        Activity teacher = logInWith("app_teacher", "anna", "teacher123");
        Screens.tab(teacher, "消息");
        View row = Screens.row((RecyclerView) Screens.tabView(teacher, "im_MsgListFragment").findViewById(R.id.rv_msg), 1);
        // This waits because the teacher's list fills in after login; the row's name is the
        // student's (小明), and its preview is the student's text.
        assertTrue(Screens.waitUntil(() -> "小明".equals(Screens.text(row, R.id.tv_msg_name))));
        assertEquals("Hi Anna, see you tonight", Screens.text(row, R.id.tv_msg));
    }

    @Test
    public void aKnowledgePointInTheChatOpensItsCard() throws Exception {
        // as the teacher's app sends it during a call (IMSendMsgUtil.sendKnowledgeMsg)
        StubServer.start().insert("im_message", new JsonParser().parse("{from: 'll_1001', to: 'll_2001', chatType: 1,"
                + " text: 'apple', msgTime: " + System.currentTimeMillis() + ","
                + " attributes: {groupBaseType: 5, knowledgeMsg: \"{id: 7, wordType: 1, sourceText: 'apple',"
                + " translate: '[ˈæpl] 苹果'}\"}, readBy: [], hiddenFor: []}").getAsJsonObject());
        // The message is inserted with the current time, so it is the newest one when the list
        // loads.
        Screens.tab(main, "消息");
        Screens.row((RecyclerView) Screens.tabView(main, "im_MsgListFragment").findViewById(R.id.rv_msg), 1).performClick();
        Activity chat = Screens.next(main);
        View message = Screens.waitForText(chat, "apple");
        AdapterView<?> messages = (AdapterView<?>) message.getParent();
        // The chat's messages form an AdapterView, so the click goes through performItemClick with
        // the message's adapter position.
        messages.performItemClick(message, messages.getPositionForView(message), 0);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof KnowledgeDialog);
        // translate '[ˈæpl] 苹果' gives "苹果" in txt_translate once trimmed, so the phonetic part is
        // not in that view.
        assertEquals("苹果", Screens.text(card.getWindow().getDecorView(), R.id.txt_translate).trim());
    }
}
