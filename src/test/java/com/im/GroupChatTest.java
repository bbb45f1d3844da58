package com.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.Screens;
import cn.com.garlevel.app.StudentTestApplication;
import cn.com.garlevel.common.utils.FxService;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

/**
 * Student app, message tab: appointment messages; searching a group and applying to join it; a member
 * enters the group chat from the group's page, and the chat is then listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StudentTestApplication.class)
public class GroupChatTest {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        Screens.bindable(FxService.class);
        main = Screens.logIn("13900000001", "student123");
        Screens.tab(main, "消息");
    }

    /** the group's page, found by the message tab's group search */
    private Activity group(String search, String name) throws Exception {
        Screens.tabView(main, "im_MsgListFragment").findViewById(R.id.btn_right_btn).performClick();
        Activity screen = Screens.next(main);
        EditText text = (EditText) screen.findViewById(R.id.et_search_id);
        text.setText(search);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.click(screen, name);
        Screens.waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_introduction)).length() > 0);
        return screen;
    }

    @Test
    public void appointmentMessagesAreListed() throws Exception {
        Screens.click(main, "预约消息");
        assertNotNull(Screens.waitForText(Screens.next(main), "你已成功预约 Anna 老师的课程"));
    }

    @Test
    public void groupIsFoundAndAppliedFor() throws Exception {
        Activity group = group("Anna", "Anna's English Corner");
        Screens.click(group, "申请加入");
        assertNotNull(Screens.waitForText(group, "等待审核"));
        JsonObject apply = StubServer.start().find("chat_group_apply", "accountId", 2001);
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
        assertNotNull(Screens.find(chat.getWindow().getDecorView(), "新手群·英语口语"));
        input.setText("Hello everyone");
        Screens.click(chat, "发送");

        Screens.tab(main, "消息");
        assertNotNull(Screens.waitForText(main, "Hello everyone"));
        assertFalse(Screens.tabView(main, "im_MsgListFragment").findViewById(R.id.tv_empty).isShown());
    }
}
