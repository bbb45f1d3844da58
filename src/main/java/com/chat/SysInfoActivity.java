/*
 * Shows the system messages for the logged-in user in a RecyclerView. onCreate builds the views,
 * then makes one request through IMPresenter on an IO thread. The reply is handled on the main
 * thread, where the shared mList is refilled, the adapter is notified and the empty view is
 * toggled.
 */
package com.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.BaseRecyclerViewAdapter;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.utils.date.DateUtil;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.user.UserManager;

import com.im.R;
import com.im.http.IMPresenter;
import com.im.http.param.SysInfoParamBean;
import com.im.http.result.SysInfoResultBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 系统消息（推送类型7打开此页）
 */
public class SysInfoActivity extends BaseActivity {

    /**
     * Backing list that the adapter reads directly. It is only refilled in place on the main
     * thread, so the adapter always sees the same object.
     */
    private final List<SysInfoResultBean> mList = new ArrayList<>();
    private BaseRecyclerViewAdapter mAdapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_ac_sys_info);
        // initView must run first, because the response handler uses mAdapter and tvEmpty, which
        // initView assigns.
        initView();
        initData();
    }

    private void initView() {
        CustomBar cbTitle = (CustomBar) findViewById(R.id.cb_title);
        // The bar reports all of its clicks here, and only the left button closes the screen.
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
        // Anonymous adapter whose item count and rows come straight from mList, so calling
        // notifyDataSetChanged after a refill is enough to redraw.
        mAdapter = new BaseRecyclerViewAdapter<SysInfoViewHolder>() {
            @Override
            public int getItemCount() {
                return mList.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new SysInfoViewHolder(inflater.inflate(R.layout.im_sys_info_item, parent, false));
            }

            @Override
            public void bindData(SysInfoViewHolder holder, int position) {
                SysInfoResultBean bean = mList.get(position);
                holder.tvTitle.setText(bean.title);
                holder.tvContent.setText(bean.content);
                // The time pattern has two spaces between the date and the time.
                holder.tvTime.setText(DateUtil.dateToString(new Date(bean.dtCreate), "yyyy-MM-dd  HH:mm"));
            }

            @Override
            public void onItemClick(int position) {
            }
        };
        rvList.setAdapter(mAdapter);
    }

    private void initData() {
        SysInfoParamBean paramBean = new SysInfoParamBean();
        paramBean.uid = UserManager.getUserId();
        // The loading indicator is dismissed in both onNext and onError, so either result path
        // closes it.
        showLoading();
        addSubscription(IMPresenter.getInstance().getSysInfoList(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<List<SysInfoResultBean>>() {
                    @Override
                    public void onNext(List<SysInfoResultBean> list) {
                        dismissLoading();
                        // Clearing first means a null reply leaves an empty list and shows the
                        // empty view instead of keeping old rows.
                        mList.clear();
                        if (list != null) {
                            mList.addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                        tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error, the list and the empty view keep their previous state.
                        super.onError(e);
                        dismissLoading();
                    }
                }));
    }

    /**
     * Static nested holder, so it keeps no reference to the activity. It caches the three text
     * views of one im_sys_info_item row.
     */
    static class SysInfoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;

        SysInfoViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_timestamp);
        }
    }
}
