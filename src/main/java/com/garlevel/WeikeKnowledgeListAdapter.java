/*
 * Binds the grouped knowledge list built by WeikeKnowledgeListFragment: header rows show a page
 * number, and content rows show source text that expands to a translation, a send button and, for
 * one user type, a collect checkbox. Row view types are the layout resource ids themselves, so
 * creation inflates the view type directly and the holder looks up only that layout's views.
 * Sending posts the entry to an EaseMob chat conversation. Collecting calls
 * CollectionMicroWordPresenter on an io thread and updates the shared collected-id list on the
 * main thread before rebinding.
 */
package com.garlevel;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.weike.http.param.CollectionMicroWordParamBean;
import cn.com.garlevel.weike.presenter.CollectionMicroWordPresenter;
import cn.com.ll.call.R;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import cn.com.garlevel.common.db.config.ConfigManager;
import com.ll.data.StatedPerference;
import cn.com.garlevel.common.weike.WeikeItemBean;
import cn.com.garlevel.talk.weike.WeiKeDelegate;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WeikeKnowledgeListAdapter extends RecyclerView.Adapter<WeikeKnowledgeListAdapter.WeikeKnowledgeListViewHolder>{

    private ArrayList<WeikeItemBean> beans;
    /**
     * Ids of collected entries; the same list object as the fragment's ids, changed both here and
     * by the fragment's event handler.
     */
    private ArrayList<Integer> collectIds;
    private CollectionMicroWordPresenter cmPresenter = new CollectionMicroWordPresenter();
    /**
     * Holds the collect and uncollect requests started from the checkbox.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public WeikeKnowledgeListAdapter(ArrayList<WeikeItemBean> beans,ArrayList<Integer> ids) {
        this.beans = beans;
        this.collectIds=ids;
    }

    @Override
    public WeikeKnowledgeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is a layout id from getItemViewType, so it is inflated as-is and tells the
        // holder which views to look up.
        return new WeikeKnowledgeListViewHolder(getView(parent, viewType),viewType);
    }

    @Override
    public void onBindViewHolder(WeikeKnowledgeListViewHolder holder, int position) {
        // The view type decides which holder fields were filled, so the bind path must match it.
        final int i = getItemViewType(position);
        if (i == R.layout.wk_item_knowledge_page_num) {
            showPageNum(holder,position);
        } else if (i == R.layout.wk_item_knowledge_content) {
            showContent(holder,position);
        }
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // itemType 1 marks a page header added by the fragment; any other value is a content row.
        return beans.get(position).itemType == 1 ? R.layout.wk_item_knowledge_page_num : R.layout.wk_item_knowledge_content;
    }

    protected View getView(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView attaches item views itself.
        return LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
    }

    private void showPageNum(WeikeKnowledgeListViewHolder holder, int position) {
        // Fills the page-number format string with the header's pageNo.
        holder.tvPageNum.setText(holder.tvPageNum.getContext().getString(R.string.wk_knowledge_page_num, beans.get(position).pageNo));
    }

    private void showContent(WeikeKnowledgeListViewHolder holder, final int position) {
        holder.tvSource.setText(beans.get(position).sourceText);
        // Expanded row: tinted background, translation shown and source allowed to wrap; collapsed
        // rows reset all three because holders are reused.
        if (beans.get(position).isOpen) {
            holder.llContentRoot.setBackgroundColor(holder.llContentRoot.getContext().getResources().getColor(R.color.call_menu_txt_disable));
            holder.rlContent.setVisibility(View.VISIBLE);
            holder.tvTranslate.setText(beans.get(position).translate);
            holder.tvSource.setSingleLine(false);
        } else {
            holder.llContentRoot.setBackgroundColor(Color.WHITE);
            holder.rlContent.setVisibility(View.GONE);
            holder.tvTranslate.setText("");
            holder.tvSource.setSingleLine(true);
        }

        // The fragment puts a header before every content row, so position - 1 exists; the long
        // divider marks the first entry of a page and the short one the rest.
        if (beans.get(position - 1).itemType == 1) {
            holder.vLineLong.setVisibility(View.VISIBLE);
            holder.vLineShort.setVisibility(View.GONE);
        } else {
            holder.vLineLong.setVisibility(View.GONE);
            holder.vLineShort.setVisibility(View.VISIBLE);
        }

        // Accordion behavior: clicking the open row closes all rows, while clicking a closed one
        // opens it and closes every other. position is captured at bind time, and the full rebind
        // after each change captures it again.
        holder.llContentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beans.get(position).isOpen) {
                    for (WeikeItemBean b : beans) {
                        b.isOpen = false;
                    }
                    notifyDataSetChanged();
                } else {
                    int i = 0;
                    for (WeikeItemBean b : beans) {
                        b.isOpen = i == position;
                        i++;
                    }
                    notifyDataSetChanged();
                }
            }
        });

        holder.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendKnowledgeMsg(beans.get(position));
            }
        });

        // Only user type 2 sees the collect checkbox; its checked state comes from collectIds
        // rather than from the click, and it is set again on every bind.
        if (ConfigManager.USER_TYPE == 2) {
            holder.cbCollect.setVisibility(View.VISIBLE);
            if (collectIds.contains(beans.get(position).id)) {
                holder.cbCollect.setChecked(true);
            } else {
                holder.cbCollect.setChecked(false);
            }
            holder.cbCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCollectionMicroWord(beans.get(position));
                }
            });
        } else {
            holder.cbCollect.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the entry as a text message whose body is the source text, carrying the whole bean as
     * fastjson in knowledgeMsg plus the stored user id (0 if unset). The conversation and the
     * receipt both use the yxuserproduct_ prefix with WeiKeDelegate.mNumber. The message is added
     * to the local conversation before it is sent.
     */
    private void sendKnowledgeMsg(WeikeItemBean bean) {
        String knowledgeMsg = JSON.toJSONString(bean);
        EMConversation conversation = EMChatManager.getInstance().getConversation("yxuserproduct_" + WeiKeDelegate.mNumber);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.Chat);
        TextMessageBody txtBody = new TextMessageBody(bean.sourceText);
        message.setAttribute("groupBaseType", 5);
        message.setAttribute("knowledgeMsg", knowledgeMsg);
        message.setAttribute("studentAccountId", StatedPerference.getInstance().get("key_user_id", Integer.class, 0).intValue());
        message.addBody(txtBody);
        message.setReceipt("yxuserproduct_" + WeiKeDelegate.mNumber);
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // A looper is prepared on the callback's thread so that the Handler below can be
                // created on it and post the toast.
                Looper.prepare();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastAlone.showLong(R.string.wk_send_knowledge_success);
                    }
                });
                Looper.loop();
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Holds views for either layout; the fields belonging to the other layout stay null.
     */
    class WeikeKnowledgeListViewHolder extends RecyclerView.ViewHolder {

        public TextView tvPageNum;

        public View llContentRoot;
        public TextView tvSource;
        public View rlContent;
        public TextView tvTranslate;
        public View vLineLong;
        public View vLineShort;
        public View btnSend;//发送按钮
        public CheckBox cbCollect;

        public WeikeKnowledgeListViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == R.layout.wk_item_knowledge_page_num) {
                tvPageNum = (TextView) itemView.findViewById(R.id.tvPageNum);
            } else if (viewType == R.layout.wk_item_knowledge_content) {
                llContentRoot = itemView.findViewById(R.id.llContentRoot);
                tvSource = (TextView) itemView.findViewById(R.id.tvSource);
                rlContent = itemView.findViewById(R.id.rlContent);
                tvTranslate = (TextView) itemView.findViewById(R.id.tvTranslate);
                vLineLong = itemView.findViewById(R.id.vLineLong);
                vLineShort = itemView.findViewById(R.id.vLineShort);
                btnSend = itemView.findViewById(R.id.btnSend);
                cbCollect = (CheckBox) itemView.findViewById(R.id.cbCollect);
            }
        }
    }

    /**
     * Replaces the collected-id list and rebinds every row.
     */
    public void refreshData(ArrayList<Integer> ids) {
        this.collectIds=ids;
        notifyDataSetChanged();
    }

    /**
     * Toggles collection by current state: an id not in collectIds is collected, otherwise it is
     * uncollected. The list changes only in onNext, on the main thread, so a failed request leaves
     * collectIds unchanged.
     */
    private void requestCollectionMicroWord(final WeikeItemBean bean) {
        CollectionMicroWordParamBean param = new CollectionMicroWordParamBean();
        // The stored user id, or 0 if none is saved.
        param.accountId = StatedPerference.getInstance().get("key_user_id", Integer.class, 0);
        param.wordId = bean.id;

        if (!collectIds.contains(bean.id)) {
            subscriptions.add(cmPresenter.setCollectionMicroWord(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object obj) {
                            // Records the id and rebinds so the checkbox shows it as collected.
                            collectIds.add(bean.id);
                            notifyDataSetChanged();
                            ToastAlone.showLong(R.string.wk_knowledge_collection_success);
                        }
                    }));
        } else {
            subscriptions.add(cmPresenter.setUnCollectionMicroWord(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastAlone.showLong(R.string.wk_knowledge_uncollection_fall);
                        }

                        @Override
                        public void onNext(Object obj) {
                            // Removes every occurrence of the id, so duplicates added by events or
                            // earlier collects are cleared too.
                            if (collectIds.contains(bean.id)) {
                                Iterator<Integer> it = collectIds.iterator();
                                while (it.hasNext()) {
                                    if (it.next() == bean.id) {
                                        it.remove();
                                    }
                                }
                            }
                            notifyDataSetChanged();
                            ToastAlone.showLong(R.string.wk_knowledge_uncollection_success);
                        }
                    }));
        }
    }
}
