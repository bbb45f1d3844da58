/*
 * Builds and sends Hyphenate text messages that carry an integer ATTR_MSG_TYPE attribute plus
 * type-specific attributes. Each public method makes a text message whose body is a readable
 * summary, sets group chat type when asked, and passes it to send. send attaches a status callback
 * and queues the message with the chat manager. Methods given a numeric user id add
 * Constant.ThirdParty.USER_PREW to build the target. The others take a ready chat id. A failure
 * always shows a toast; a success shows one only for the knowledge and group share messages.
 */
package com.im.utils;

import android.content.Context;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.weike.WeikeItemBean;
import cn.com.garlevel.user.UserManager;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.im.R;

/**
 * 发送环信消息：作业卡片、作业提醒、预约留言、微课知识点、群分享。
 * 自定义消息用文字消息加扩展属性 groupBaseType 区分，聊天页按该属性显示卡片
 */
public class IMSendMsgUtil {

    /** 扩展属性：自定义消息类型 */
    public static final String ATTR_MSG_TYPE = "groupBaseType";
    /**
     * These numbers travel inside sent messages, so messages already delivered keep the value used
     * when they were sent.
     */
    public static final int MSG_TYPE_KNOWLEDGE = 5;
    public static final int MSG_TYPE_HOMEWORK_CARD = 6;
    public static final int MSG_TYPE_HOMEWORK_NOTICE = 7;
    public static final int MSG_TYPE_APPOINTMENT = 8;
    public static final int MSG_TYPE_GROUP_SHARE = 9;

    /** 作业提醒的类型：0 提醒完成作业，1 作业已批改 */
    public static final int HOMEWORK_NOTICE_REMIND = 0;
    /**
     * Any type other than this value is sent with the reminder text.
     */
    public static final int HOMEWORK_NOTICE_CORRECTED = 1;

    private static IMSendMsgUtil instance;

    /**
     * Lazily created single instance; the class keeps no state beyond it.
     */
    public static synchronized IMSendMsgUtil getInstance() {
        if (instance == null) {
            instance = new IMSendMsgUtil();
        }
        return instance;
    }

    /**
     * 发送作业卡片
     * @param toChatId 单聊为对方的环信ID，群聊为环信群组ID
     */
    public void sendHomeworkCard(Context context, String toChatId, int homeworkId, String iconUrl, String title,
                                 String content, String name, String time, boolean isGroup) {
        // The body is the digest string resource formatted with the title.
        EMMessage message = EMMessage.createTxtSendMessage(context.getString(R.string.im_homework_card_digest, title), toChatId);
        if (isGroup) {
            // createTxtSendMessage makes a one-to-one message by default, so group targets must
            // switch the chat type before sending.
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.setAttribute(ATTR_MSG_TYPE, MSG_TYPE_HOMEWORK_CARD);
        message.setAttribute("homeworkId", homeworkId);
        // Null values are sent as "", so every card attribute is always present as a string.
        message.setAttribute("homeworkIcon", iconUrl == null ? "" : iconUrl);
        message.setAttribute("homeworkTitle", title == null ? "" : title);
        message.setAttribute("homeworkContent", content == null ? "" : content);
        message.setAttribute("homeworkPublishName", name == null ? "" : name);
        message.setAttribute("homeworkPublishTime", time == null ? "" : time);
        send(message, false);
    }

    /**
     * 给学生发作业提醒
     * @param type 0 提醒完成作业，1 作业已批改
     */
    public void sendHomeworkMsg(int studentId, int type) {
        // Only type 1 picks the corrected text: type 0 or any other value gets the reminder, while
        // homeworkMsgType still carries the raw value.
        String text = type == HOMEWORK_NOTICE_CORRECTED ? "老师已批改了你的作业，快去看看吧" : "老师提醒你尽快完成作业";
        // The target is the prefix plus the numeric student id, for example prefix + 15 for
        // student 15.
        EMMessage message = EMMessage.createTxtSendMessage(text, Constant.ThirdParty.USER_PREW + studentId);
        message.setAttribute(ATTR_MSG_TYPE, MSG_TYPE_HOMEWORK_NOTICE);
        message.setAttribute("homeworkMsgType", type);
        send(message, false);
    }

    /**
     * 学生给老师发预约留言
     */
    public void sendAppointmentMsg(String teacherId, String msg) {
        EMMessage message = EMMessage.createTxtSendMessage(msg, Constant.ThirdParty.USER_PREW + teacherId);
        message.setAttribute(ATTR_MSG_TYPE, MSG_TYPE_APPOINTMENT);
        // Attaches the sender's own user id so the teacher can tell which student wrote.
        message.setAttribute("studentAccountId", UserManager.getUserId());
        send(message, false);
    }

    /**
     * 通话中给对方发送微课知识点
     * @param number 对方的用户ID
     */
    public void sendKnowledgeMsg(Context context, WeikeItemBean bean, String number) {
        // The body is the bean's sourceText, and the whole bean is stored as a Gson JSON string
        // under knowledgeMsg.
        EMMessage message = EMMessage.createTxtSendMessage(bean.sourceText, Constant.ThirdParty.USER_PREW + number);
        message.setAttribute(ATTR_MSG_TYPE, MSG_TYPE_KNOWLEDGE);
        // A new Gson is built per call; the receiver must parse this string back into the same
        // bean shape.
        message.setAttribute("knowledgeMsg", new Gson().toJson(bean));
        message.setAttribute("studentAccountId", UserManager.getUserId());
        send(message, true);
    }

    /**
     * 把群分享到会话中，对方点击后申请加群
     */
    public void sendGroupShareMsg(Context context, String toChatId, boolean isGroup, String emGroupId, String groupName) {
        // The body is the share digest formatted with the group name.
        EMMessage message = EMMessage.createTxtSendMessage(context.getString(R.string.im_group_share_digest, groupName), toChatId);
        if (isGroup) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.setAttribute(ATTR_MSG_TYPE, MSG_TYPE_GROUP_SHARE);
        // Stored as a string, unlike the long group ids in the HTTP parameter beans.
        message.setAttribute("em_group_id", emGroupId);
        message.setAttribute("groupName", groupName);
        send(message, true);
    }

    /**
     * 发送消息，失败时提示；showSuccess 为 true 时成功也提示
     */
    private void send(EMMessage message, final boolean showSuccess) {
        // The callback is set before sendMessage because sending starts there, and a status change
        // could otherwise go unreported.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (showSuccess) {
                    // The success text is chosen by whether this is the student app or the teacher
                    // app.
                    ToastAlone.showShort(UserManager.isStudentApp() ? R.string.s_im_send_success : R.string.t_im_send_success);
                }
            }

            @Override
            public void onError(int code, String error) {
                // Every failure shows the same short toast; the error code and text are not shown.
                ToastAlone.showShort(UserManager.isStudentApp() ? R.string.s_im_send_fail : R.string.t_im_send_fail);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Returns at once; the outcome arrives only through the callback set above.
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
