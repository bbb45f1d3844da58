/*
 * Shows the teacher's wallet: a header with the balance and total income sits above a paged bill
 * list. initView wires the views and ends with autoRefresh, whose refresh listener clears
 * rowsEntityList, resets pageIndex and loads page 1. The scroll listener loads pageIndex again
 * whenever scrolling settles on the last item. requestBillList runs the presenter call on the io
 * scheduler and handles the result on the main thread, where it appends rows, advances pageIndex
 * and rewrites the header amounts. The withdraw button opens the withdrawal flow only when the
 * cached account balance is at least 100.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.param.BillListParamBean;
import cn.com.garlevel.app.http.result.BillListResultBean;
import cn.com.garlevel.app.presenter.BillListPresenter;
import cn.com.garlevel.app.teacher.adapter.TeacherWalletAdapter;
import cn.com.garlevel.app.utils.ViewUtils;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;

import java.text.DecimalFormat;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeacherWalletFragment extends AppBaseFragment {

    private TextView tv_balance_num;
    private TextView tv_wallet_total_bill_num;
    private TeacherWalletAdapter mTeacherWalletAdapter;
    private RecyclerView wallet_recyclerView;
    private CustomRefresh wallet_refresh;
    private BillListPresenter presenter = new BillListPresenter();
    /**
     * Holds every row fetched since the last refresh, and the whole list is handed to the adapter
     * after each page. It is emptied only in the refresh listener.
     */
    private ArrayList<BillListResultBean.BillPage.RowsEntity> rowsEntityList = new ArrayList<>();
    private LoginAccount mLoginAccount;
    /**
     * Updated on every onScrolled from the layout manager and read when scrolling goes idle, so it
     * reflects the last position seen before the list stopped.
     */
    private int mLastVisibleItem;
    private LinearLayoutManager mLinearLayoutManager;
    private DecimalFormat decimalFormat;
    /**
     * Next page to ask for, starting at 1. onNext advances it only when a page carries rows, and
     * the refresh listener puts it back to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_wallet;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mLoginAccount = UserManager.getLoginAccount();
        // Always prints at least one integer digit and exactly two decimals, so 5 becomes "5.00"
        // and 1234.5 becomes "1234.50".
        decimalFormat = new DecimalFormat("######0.00");
        ViewUtils.bindClickListenerOnViews(view, this, R.id.btn_withdrawal);
        mTeacherWalletAdapter = new TeacherWalletAdapter(getActivity());
        wallet_recyclerView = (RecyclerView) view.findViewById(R.id.wallet_recyclerView);
        wallet_refresh = (CustomRefresh) view.findViewById(R.id.wallet_refresh);
        //设置布局管理器
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        wallet_recyclerView.setLayoutManager(mLinearLayoutManager);
        //设置头部
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.teacher_waller_head, wallet_refresh, false);
        mTeacherWalletAdapter.setHeaderView(headerView);
        tv_balance_num = (TextView) headerView.findViewById(R.id.tv_balance_num);
        tv_wallet_total_bill_num = (TextView) headerView.findViewById(R.id.tv_wallet_total_bill_num);

        wallet_recyclerView.setAdapter(mTeacherWalletAdapter);

        wallet_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                wallet_recyclerView.stopScroll();
                rowsEntityList.clear();
                // Paging restarts here, and the literal 1 and 10 in the next call match the
                // initial pageIndex and pageSize. After a successful first page, onNext moves
                // pageIndex to 2 for the next scroll load.
                pageIndex = 1;
                requestBillList(1, 10);
            }
        });
        //设置分割线
        wallet_recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, including the header, gets a 1dp bottom offset, which acts as the
                // divider gap.
                outRect.set(0, 0, 0, ScreenUtils.dp2px(getActivity(), 1));
            }
        });
        wallet_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when the list has come to rest with the final adapter position
                // visible. For example, with 11 items (positions 0 to 10) and a last visible
                // position of 10, 10 + 1 == 11, so page pageIndex is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mTeacherWalletAdapter.getItemCount() == mLastVisibleItem + 1) {
                    requestBillList(pageIndex, pageSize);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
        wallet_refresh.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_withdrawal) {
            // Uses the balance cached in the login account from initView, not the balance returned
            // by the bill request. The minimum of 100 is the same one the amount screen checks.
            if (mLoginAccount.balance < 100) {
                ToastAlone.showShort(R.string.t_wallet_minimum_tip);
            } else {
                gotoFragment("app_TeacherWithdrawalFragment");
            }
        }
    }

    private void requestBillList(int pageIndex, int pageSize) {
        BillListParamBean billListParamBean = new BillListParamBean();
        billListParamBean.uid = UserManager.getUserId();
        billListParamBean.pageSize = pageSize;
        billListParamBean.pageIndex = pageIndex;
        // The request runs on the io scheduler and the callbacks run on the main thread, so they
        // can touch the views directly.
        addSubscription(presenter.getBillList(billListParamBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BillListResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the spinner stops, and pageIndex and the list stay as
                        // they were. The next idle scroll at the bottom asks for the same page
                        // again.
                        wallet_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(BillListResultBean billListResultBean) {
                        // A response without a page or rows leaves the list and pageIndex alone,
                        // but the header amounts below are still updated from it.
                        if (billListResultBean.billPage != null && billListResultBean.billPage.rows != null) {
                            rowsEntityList.addAll(billListResultBean.billPage.rows);
                            mTeacherWalletAdapter.addDatas(rowsEntityList);
                            TeacherWalletFragment.this.pageIndex++;
                        }

                        // A balance of 1234.5 shows as "¥1234.50". totalIncome is formatted the
                        // same way.
                        tv_balance_num.setText("¥" + decimalFormat.format(billListResultBean.balance));

                        tv_wallet_total_bill_num.setText("¥" + decimalFormat.format(billListResultBean.totalIncome));

                        wallet_recyclerView.stopScroll();
                        wallet_refresh.setRefreshing(false);
                    }
                }));

    }

    @Override
    public void onClickTopBarLeftBtn() {
        getActivity().finish();
    }

}
