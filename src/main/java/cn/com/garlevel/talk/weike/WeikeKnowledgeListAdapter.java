/*
 * Renders a flat list of WeikeItemBean rows of two kinds. Rows with itemType 1 are page-number
 * headers. All other rows are knowledge entries with source text, a translation that can be
 * expanded, a send button and, in the student app, a collect checkbox. The layout resource id
 * serves as the view type, so onCreateViewHolder inflates it directly and the holder knows which
 * views to look up. Expansion state lives in each bean's isOpen flag. Collection state lives in
 * collectIds, which the collect requests update on success and refreshData can replace.
 */
package cn.com.garlevel.talk.weike;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.garlevel.common.umeng.UmengAnalyticsUtil;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.weike.CollectionMicroWordParamBean;
import cn.com.garlevel.common.weike.CollectionMicroWordPresenter;
import cn.com.garlevel.common.weike.WeikeItemBean;
import cn.com.garlevel.user.UserManager;
import cn.com.ll.call.R;

import com.im.utils.IMSendMsgUtil;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WeikeKnowledgeListAdapter extends RecyclerView.Adapter<WeikeKnowledgeListAdapter.WeikeKnowledgeListViewHolder> {

    private ArrayList<WeikeItemBean> beans;
    /**
     * Ids of collected entries, checked with contains against bean.id. It is the caller's own list
     * object, edited in place when a collect or uncollect request succeeds.
     */
    private ArrayList<Integer> collectIds;
    private CollectionMicroWordPresenter cmPresenter = new CollectionMicroWordPresenter();
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public WeikeKnowledgeListAdapter(ArrayList<WeikeItemBean> beans, ArrayList<Integer> collectIds) {
        this.beans = beans;
        this.collectIds = collectIds;
    }

    @Override
    public WeikeKnowledgeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, viewType);
        WeikeKnowledgeListViewHolder holder=new WeikeKnowledgeListViewHolder(view, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(WeikeKnowledgeListViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        if (itemType == R.layout.wk_item_knowledge_page_num) {
            showPageNum(holder, position);
        } else if (itemType == R.layout.wk_item_knowledge_content) {
            showContent(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        if(beans==null){
            return 0;
        }
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id is the view type: itemType 1 maps to the page-number layout, and any other
        // value, such as 0 or 2, maps to the content layout.
        return beans.get(position).itemType == 1 ? R.layout.wk_item_knowledge_page_num : R.layout.wk_item_knowledge_content;
    }

    protected View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(viewType,parent,false);
    }

    private void showPageNum(WeikeKnowledgeListViewHolder holder, int position) {
        // pageNo is formatted into the wk_knowledge_page_num string resource.
        holder.tvPageNum.setText(
                holder.tvPageNum
                        .getContext()
                        .getString(R.string.wk_knowledge_page_num, beans.get(position).pageNo)
        );
    }
    private void showContent(final WeikeKnowledgeListViewHolder holder, final int position) {
        holder.tvSource.setText(beans.get(position).sourceText);
        // The closed branch resets background, panel, translation and single-line mode. This
        // matters because a recycled holder may still show the open state of the row it last
        // bound.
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
        // The divider depends on the previous row: long right after a page header, short
        // otherwise. Reading position - 1 assumes every content row is preceded by at least one
        // row, normally a header.
        if (beans.get(position - 1).itemType == 1) {
            holder.vLineLong.setVisibility(View.VISIBLE);
            holder.vLineShort.setVisibility(View.GONE);
        } else {
            holder.vLineLong.setVisibility(View.GONE);
            holder.vLineShort.setVisibility(View.VISIBLE);
        }
        // position is fixed when the row is bound. Each click ends in notifyDataSetChanged, which
        // rebinds every row, so the listeners get fresh positions.
        holder.llContentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row closes every row. Tapping a closed row opens only that one,
                // so at most one row is open. For example, tapping row 3 while row 5 is open
                // leaves only row 3 open.
                if (beans.get(position).isOpen) {
                    for (WeikeItemBean bean : beans) {
                        bean.isOpen = false;
                    }
                    notifyDataSetChanged();
                } else {
                    int p = 0;
                    for (WeikeItemBean bean : beans) {
                        bean.isOpen = p == position;
                        p++;
                    }
                    notifyDataSetChanged();
                }
            }
        });
        holder.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传埋点
                if (UserManager.isStudentApp()) {
                    // The analytics label depends on wordType: 1 is word, 2 is sentence, 3 is
                    // pattern. Any other wordType sends no event, but the message is still sent.
                    String action_name = "";
                    switch (beans.get(position).wordType) {
                        case 1:
                            action_name = "单词发送";
                            break;
                        case 2:
                            action_name = "句子发送";
                            break;
                        case 3:
                            action_name = "句型发送";
                            break;
                    }
                    if (!TextUtils.isEmpty(action_name)) {
                        UmengAnalyticsUtil.event(holder.cbCollect.getContext(), "weike_to_send_data_statistics_knowledge", ImmutableMap.of("action_name", action_name));
                    }
                }
                //发送
                IMSendMsgUtil.getInstance().sendKnowledgeMsg(holder.btnSend.getContext(), beans.get(position), WeiKeDelegate.mNumber);
            }
        });

        // Collecting exists only in the student app. Elsewhere the checkbox is hidden and gets no
        // listener.
        if (UserManager.isStudentApp()) {
            holder.cbCollect.setVisibility(View.VISIBLE);
            // The checked state is set on every bind from collectIds, not kept from the holder's
            // previous row.
            if (collectIds.contains(beans.get(position).id)) {
                holder.cbCollect.setChecked(true);
            } else {
                holder.cbCollect.setChecked(false);
            }
            holder.cbCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //上传埋点
                    if (UserManager.isStudentApp()) {
                        String action_name = "";
                        switch (beans.get(position).wordType) {
                            case 1:
                                action_name = "单词收藏";
                                break;
                            case 2:
                                action_name = "句子收藏";
                                break;
                            case 3:
                                action_name = "句型收藏";
                                break;
                        }
                        if (!TextUtils.isEmpty(action_name)) {
                            UmengAnalyticsUtil.event(holder.cbCollect.getContext(), "weike_knowledge_to_collect_data_statistics", ImmutableMap.of("action_name", action_name));
                        }
                    }
                    //收藏/取消收藏
                    requestCollectionMicroWord(beans.get(position));
                }
            });
        } else {
            holder.cbCollect.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新数据
     */
    public void refreshData(ArrayList<Integer> collectIds) {
        // Replaces the list reference; later collect and uncollect results edit the new list.
        this.collectIds = collectIds;
        notifyDataSetChanged();
    }

    /**
     * 收藏/取消收藏
     */
    private void requestCollectionMicroWord(final WeikeItemBean bean) {
        CollectionMicroWordParamBean collectionMicroWordParamBean = new CollectionMicroWordParamBean();
        collectionMicroWordParamBean.accountId = UserManager.getUserId();
        collectionMicroWordParamBean.wordId = bean.id;

        // Membership picks the call: an id not yet in collectIds is collected, an id already
        // present is uncollected.
        if (!collectIds.contains(bean.id)) {
            subscriptions.add(cmPresenter.setCollectionMicroWord(collectionMicroWordParamBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                // A failed collect request shows nothing and leaves collectIds unchanged.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object o) {
                    collectIds.add(bean.id);
                    notifyDataSetChanged();
                    ToastAlone.showLong(R.string.wk_knowledge_collection_success);
                }
            }));
        } else {
            subscriptions.add(cmPresenter.setUnCollectionMicroWord(collectionMicroWordParamBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Only a failed uncollect request shows a toast.
                    ToastAlone.showLong(R.string.wk_knowledge_uncollection_fall);
                }

                @Override
                public void onNext(Object o) {
                    if (collectIds.contains(bean.id)) {
                        // Removes matching entries through the iterator. Calling list.remove
                        // inside a for-each loop would raise ConcurrentModificationException.
                        for (Iterator<Integer> it = collectIds.iterator(); it.hasNext(); ) {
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

    /**
     * Each holder looks up only the views of its own layout, so fields for the other type stay
     * null. For that reason, onBindViewHolder dispatches on the view type before touching any
     * field.
     */
    class WeikeKnowledgeListViewHolder extends RecyclerView.ViewHolder {

        public TextView tvPageNum;
        public View llContentRoot;
        public TextView tvSource;
        public View rlContent;
        public TextView tvTranslate;
        public View vLineLong;
        public View vLineShort;
        public View btnSend;
        public CheckBox cbCollect;

        public WeikeKnowledgeListViewHolder(View itemView, int itemType) {
            super(itemView);
            if (itemType == R.layout.wk_item_knowledge_page_num) {
                tvPageNum = (TextView) itemView.findViewById(R.id.tvPageNum);
            } else if (itemType == R.layout.wk_item_knowledge_content) {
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
}
