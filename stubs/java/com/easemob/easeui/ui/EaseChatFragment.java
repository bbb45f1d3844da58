// Stand-in for EaseUI's EaseChatFragment (the Easemob UI kit, not served): the chat screen's fragment with the
// kit's title bar, message list and text input (made in code; the kit's bubbles, emoji, voice and picture menus
// are not here). Arguments as the kit's EaseConstant: "userId" (user or group id), "chatType" (1 single, 2 group).
// Messages are the conversation's on the IM server (see the EMChatManager stand-in), marked read on opening: sent
// ones on the right (a failed one marked "(!)"), received ones on the left. An empty text is not sent. Back
// closes the chat.
package com.easemob.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.widget.EaseTitleBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

public class EaseChatFragment extends Fragment {
    /** EaseConstant.CHATTYPE_SINGLE / CHATTYPE_GROUP */
    protected static final int CHATTYPE_SINGLE = 1;
    protected static final int CHATTYPE_GROUP = 2;

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected EaseTitleBar titleBar;
    protected EMConversation conversation;
    protected EditText inputText;
    private ListView messageList;
    private ArrayAdapter<EMMessage> messageAdapter;
    private EaseChatFragmentHelper chatFragmentHelper;

    /** The app's hooks into the chat screen. */
    public interface EaseChatFragmentHelper {

        /** sets the app's attributes on a message before it is sent */
        void onSetMessageAttributes(EMMessage message);

        /** the title bar's right button (group chat: the group's details) */
        void onEnterToChatDetails();

        /** a message was clicked; true if handled */
        boolean onMessageBubbleClick(EMMessage message);
    }

    /**
     * Only the three hooks of EaseChatFragmentHelper are ever called here. The kit's helper has
     * more, such as an avatar click and a long click on a message, and this stub never raises
     * them.
     */
    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(getActivity());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageList = new ListView(getActivity());
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputMenu = new LinearLayout(getActivity());
        inputText = new EditText(getActivity());
        inputMenu.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(getActivity());
        sendButton.setText("发送");
        inputMenu.addView(sendButton);
        root.addView(inputMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputText.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    inputText.setText("");
                    sendTextMessage(content);
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments();
        // Any value but 2 is taken as a single chat here. The kit's EaseConstant also has 3, for a
        // chat room.
        chatType = fragmentArgs.getInt("chatType", CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString("userId");
        setUpView();
    }

    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        if (chatType == CHATTYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group != null) {
                titleBar.setTitle(group.getGroupName());
            }
        } else {
            titleBar.setRightLayoutVisibility(View.GONE);
        }
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onEnterToChatDetails();
                }
            }
        });

        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat,
                true);
        conversation.markAllMessagesAsRead();
        messageAdapter = new ArrayAdapter<EMMessage>(getActivity(), 0, conversation.getAllMessages()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView != null ? (TextView) convertView : new TextView(getContext());
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                row.setPadding(padding, padding, padding, padding);
                EMMessage message = getItem(position);
                String text = EaseCommonUtils.getMessageDigest(message, getContext());
                // a failed message is marked red, as the kit does
                row.setText(message.status() == EMMessage.Status.FAIL ? "(!) " + text : text);
                row.setTextColor(message.status() == EMMessage.Status.FAIL ? Color.RED : Color.BLACK);
                // sent messages on the right, received ones on the left
                row.setGravity(message.direct() == EMMessage.Direct.RECEIVE ? Gravity.START : Gravity.END);
                return row;
            }
        };
        messageList.setAdapter(messageAdapter);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    // The hook's true or false is dropped, so a click the hook leaves unhandled
                    // gets no default handling here. In the kit, a false result makes the message
                    // row handle the bubble itself, for instance by playing a voice message.
                    chatFragmentHelper.onMessageBubbleClick(messageAdapter.getItem(position));
                }
            }
        });
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshList();
            }

            @Override
            public void onError(int code, String error) {
                refreshList();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshList();
    }

    private void refreshList() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageAdapter.notifyDataSetChanged();
                messageList.setSelection(messageAdapter.getCount() - 1);
            }
        });
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
