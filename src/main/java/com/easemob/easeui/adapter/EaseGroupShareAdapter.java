/*
 * Renders a conversation list with three row layouts: system rows, group chats and all other
 * chats. getView asks getLayoutFrom for a row of the right layout and reuses the ViewHolder stored
 * in its tag, or builds one with initHolder. It then hands filling to the inherited setCommonView.
 * The list passed in is kept both here and in the superclass, and getItemViewType reads it by
 * position.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.chat.ConversationListFragment;
import com.easemob.chat.EMConversation;
import com.ll.utils.R;

import java.util.HashMap;
import java.util.List;

public class EaseGroupShareAdapter extends EaseConversationAdapater {

	/**
	 * Same list object given to the superclass, so changes to it are seen by both.
	 */
	private List<EMConversation> sessions;
	private Context mContext;

	public EaseGroupShareAdapter(Context ctx, List<EMConversation> sesions, HashMap<String, String> atmsgList) {
		super(ctx, 0, sesions, atmsgList);
		this.mContext = ctx;
		this.sessions = sesions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getLayoutFrom(convertView, parent, position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = initHolder(convertView);
		}
		setCommonView(position, holder);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the values getItemViewType returns, 0 through 2, so the list view keeps a
		// separate recycle pool per layout.
		return 3;
	}

	@Override
	public int getItemViewType(int postion) {
		EMConversation t = sessions.get(postion);
		// The match against fixName is case-sensitive while garlevelName is compared ignoring
		// case; either match gives type 0 before the chat type is checked.
		if (t.getUserName().equals(ConversationListFragment.fixName)
				|| t.getUserName().equalsIgnoreCase(ConversationListFragment.garlevelName))
			return 0;
		return t.getType() == EMConversation.EMConversationType.GroupChat ? 1 : 2;
	}

	@Override
	protected View getLayoutFrom(View convertView, ViewGroup parent, int postion) {
		// A non-null convertView is returned as is; this relies on the list view recycling only
		// rows of the same view type.
		if (convertView == null) {
			int viewTpe = getItemViewType(postion);
			switch (viewTpe) {
				case 0:
					convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_system_msg, null);
					break;
				case 1:
					convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_group_msg, null);
					break;
				// Type 2, and any other value, gets the plain chat layout.
				default:
					convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_msg, null);
					break;
			}
		}
		return convertView;
	}

	@Override
	protected ViewHolder initHolder(View convertView) {
		// Each lookup searches the inflated layout; an id absent from the system, group or plain
		// layout leaves that field null.
		ViewHolder holder = new ViewHolder();
		holder.name = (TextView) convertView.findViewById(R.id.title_tx);
		holder.unreadLabel = (TextView) convertView.findViewById(R.id.count);
		holder.avatar = (ImageView) convertView.findViewById(R.id.icon);
		holder.list_itease_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
		holder.time = (TextView) convertView.findViewById(R.id.time_tx);
		holder.message = (TextView) convertView.findViewById(R.id.content_tx);
		holder.noviceGroup = (TextView) convertView.findViewById(R.id.group_tx);
		holder.signIn = (TextView) convertView.findViewById(R.id.sign_in_tx);
		holder.msgState = convertView.findViewById(R.id.msg_state);
		// Tagging lets getView find this holder on the next recycle instead of repeating the
		// lookups.
		convertView.setTag(holder);
		return holder;
	}

}
