/*
 * Shows the backed-up chat history with one other user. start() passes that user as an extra, and
 * onCreate reads it back. initView titles the bar with the user's name and attaches an empty
 * adapter, and initData fetches the messages once and fills the adapter on the main thread.
 */
package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.user.UserManager;

import com.im.R;
import com.im.adapter.MsgBackupMsgListAdapter;
import com.im.http.IMPresenter;
import com.im.http.param.MsgBackupParamBean;
import com.im.http.result.ImBackupMsgListBean;
import com.im.http.result.UserListBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天记录备份：与某人的聊天记录
 */
public class MsgBackupMsgListActivity extends BaseActivity {

    private static final String EXTRA_USER = "other_user";

    private MsgBackupMsgListAdapter mAdapter;
    private UserListBean mOtherUser;
    private TextView tvEmpty;
    private RecyclerView rvList;

    public static void start(Context context, UserListBean otherUser) {
        Intent intent = new Intent(context, MsgBackupMsgListActivity.class);
        // Read back with getSerializableExtra, so the bean travels as a Serializable extra.
        intent.putExtra(EXTRA_USER, otherUser);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_ac_msg_backup_list);
        // initView and initData both dereference this, so the activity must be started through
        // start() with a non-null user.
        mOtherUser = (UserListBean) getIntent().getSerializableExtra(EXTRA_USER);
        initView();
        initData();
    }

    private void initView() {
        CustomBar cbTitle = (CustomBar) findViewById(R.id.cb_title);
        cbTitle.getTitle().setText(mOtherUser.otherUsername);
        cbTitle.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_left_btn) {
                    finish();
                }
            }
        });
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the messages arrive through setNewData once the request succeeds.
        mAdapter = new MsgBackupMsgListAdapter(null);
        mAdapter.setOtherUser(mOtherUser);
        rvList.setAdapter(mAdapter);
    }

    private void initData() {
        MsgBackupParamBean paramBean = new MsgBackupParamBean();
        paramBean.uid = UserManager.getUserId();
        // The request is scoped to the logged-in user and this other user.
        paramBean.otherUserId = mOtherUser.otherUserId;
        showLoading();
        addSubscription(IMPresenter.getInstance().getMsgBackupMsgList(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<ImBackupMsgListBean>() {
                    @Override
                    public void onNext(ImBackupMsgListBean bean) {
                        dismissLoading();
                        // bean itself is used without a null check. Only its list may be null or
                        // empty, and that case shows the empty view.
                        mAdapter.setNewData(bean.list);
                        boolean empty = bean.list == null || bean.list.isEmpty();
                        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                        // Scrolls to the last index, for example position 19 of 20 messages. The
                        // scroll is skipped when the list is empty, because the index would be -1.
                        if (!empty) {
                            // 显示最新的消息
                            rvList.scrollToPosition(bean.list.size() - 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading indicator is dismissed, and the list and empty
                        // view keep their previous state.
                        super.onError(e);
                        dismissLoading();
                    }
                }));
    }
}
