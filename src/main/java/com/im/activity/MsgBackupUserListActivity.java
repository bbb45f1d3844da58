/*
 * Lists the users that the backup request returns for the logged-in user's id, and opens
 * MsgBackupMsgListActivity for the tapped one. It uses the same im_ac_msg_backup_list layout as
 * that screen, with a fixed title string here instead of the other user's name. The list is
 * fetched once in onCreate.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.R;
import com.im.adapter.MsgBackupUserListAdapter;
import com.im.http.IMPresenter;
import com.im.http.param.MsgBackupParamBean;
import com.im.http.result.UserListBean;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天记录备份：有备份的聊天对象列表，点击查看与其的聊天记录
 */
public class MsgBackupUserListActivity extends BaseActivity {

    private MsgBackupUserListAdapter mAdapter;
    private TextView tvEmpty;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MsgBackupUserListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_ac_msg_backup_list);
        initView();
        initData();
    }

    private void initView() {
        CustomBar cbTitle = (CustomBar) findViewById(R.id.cb_title);
        cbTitle.getTitle().setText(R.string.im_msg_backup_title);
        // Only the left button reacts; other clicks on the bar do nothing.
        cbTitle.setClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_left_btn) {
                    finish();
                }
            }
        });
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Created without data and filled by setNewData when the request returns.
        mAdapter = new MsgBackupUserListAdapter(null);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped row's bean, which becomes the required user extra of the next
                // screen.
                MsgBackupMsgListActivity.start(MsgBackupUserListActivity.this, mAdapter.getItem(position));
            }
        });
        rvList.setAdapter(mAdapter);
    }

    private void initData() {
        MsgBackupParamBean paramBean = new MsgBackupParamBean();
        paramBean.uid = UserManager.getUserId();
        showLoading();
        // Only uid is set on this request; otherUserId keeps its default.
        addSubscription(IMPresenter.getInstance().getMsgBackupUserList(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<List<UserListBean>>() {
                    @Override
                    public void onNext(List<UserListBean> list) {
                        dismissLoading();
                        // The list goes to the adapter as received, and a null or empty list shows
                        // the empty view.
                        mAdapter.setNewData(list);
                        tvEmpty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only dismiss the loading indicator and leave the list as it was.
                        super.onError(e);
                        dismissLoading();
                    }
                }));
    }
}
