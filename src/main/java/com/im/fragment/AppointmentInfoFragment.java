/*
 * Shows the logged-in user's appointment messages in a pull-to-refresh list. initView builds the
 * list, hooks the refresh gesture to getAppointmentList, then calls autoRefresh. Each reply
 * replaces the adapter's whole list and toggles the empty view from the new item count.
 */
package com.im.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.user.UserManager;

import com.im.AbstractMsgFragment;
import com.im.R;
import com.im.adapter.AppointmentInfoAdapter;
import com.im.http.IMPresenter;
import com.im.http.param.AppointmentListParamBean;
import com.im.http.result.AppointmentListResultBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 预约消息列表
 */
public class AppointmentInfoFragment extends AbstractMsgFragment {

    private AppointmentInfoAdapter mAdapter;
    private CustomRefresh refresh;
    private TextView tvEmpty;

    @Override
    public int getResId() {
        return R.layout.im_appointment_info_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AppointmentInfoAdapter(getActivity());
        rvList.setAdapter(mAdapter);
        refresh = (CustomRefresh) view.findViewById(R.id.appointment_info_refresh);
        // getAppointmentList is reached only through this listener, so every load goes through the
        // refresh layout.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAppointmentList();
            }
        });
        refresh.autoRefresh();
    }

    private void getAppointmentList() {
        AppointmentListParamBean paramBean = new AppointmentListParamBean();
        paramBean.uid = UserManager.getUserId();
        // Always asks for page 1 with a page size of 100, so a single request covers at most the
        // first 100 messages.
        paramBean.pageIndex = 1;
        paramBean.pageSize = 100;
        addSubscription(IMPresenter.getInstance().getAppointmentList(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<AppointmentListResultBean>() {
                    @Override
                    public void onNext(AppointmentListResultBean bean) {
                        // The spinner is stopped here on success and in onError on failure, so it
                        // does not stay on after a finished request.
                        refresh.setRefreshing(false);
                        // bean and its appointmentMessageList are used without null checks, and
                        // their rows replace the adapter's list.
                        mAdapter.setMessageList(bean.appointmentMessageList.rows);
                        // The empty view follows the adapter's count after the update, not the
                        // rows directly.
                        tvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refresh.setRefreshing(false);
                    }
                }));
    }
}
