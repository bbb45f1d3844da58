/*
 * Searches groups by the typed text and, outside search, lists the current user's own groups,
 * fetched with UserManager.getUserId() as the teacher id. A single adapter serves both lists, and
 * the mode is read from the visibility of tv_my_group: visible means myGroup, gone means
 * rowsGroup, so every mode switch goes through that view. Pull-to-refresh reloads whichever mode
 * is active, the keyboard search action switches to search mode and triggers a refresh, and
 * scrolling to the last row in search mode fetches the next page. Tapping a row opens the group
 * apply fragment with that group's emGroupId.
 */
package com.im.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.com.garlevel.common.BaseFragment;
import cn.com.garlevel.common.BaseRecyclerViewAdapter;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.common.widget.edittext.ClearableEditText;
import cn.com.garlevel.user.UserManager;

import com.im.MsgBaseActivity;
import com.im.R;
import com.im.adapter.viewholder.SeachGroupViewHolder;
import com.im.http.IMPresenter;
import com.im.http.param.SearchGroupParamBean;
import com.im.http.result.MyGroupResultBean;
import com.im.http.result.SearchGroupResultBean;
import com.im.utils.IMGroupUtil;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupSeachFragment extends BaseFragment implements View.OnClickListener {

    private ClearableEditText et_search_id;
    private TextView tv_right_title, tv_search_tip, tv_my_group;
    /**
     * One-based page number: reset to 1 on pull-to-refresh and incremented once per bottom-of-list
     * load.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page in every search call.
     */
    private int pageSize = 1000;

    /**
     * Search results accumulated across pages, after the name filter in searchGroup.
     */
    private ArrayList<SearchGroupResultBean.ChatGroupPageBean.RowsBean> rowsGroup = new ArrayList<>();
    /**
     * The user's own groups; replaced as a whole on each non-empty load.
     */
    private ArrayList<MyGroupResultBean.ChatGroupListBean> myGroup = new ArrayList<>();
    /**
     * Updated in onScrolled and compared with the adapter's item count when scrolling stops.
     */
    private int lastVisibleItem;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private BaseRecyclerViewAdapter adapter;
    private CustomRefresh refresh;

    @Override
    public int getResId() {
        return R.layout.im_group_search_fragment;
    }

    @Override
    public void initView(View rootView) {

        et_search_id = (ClearableEditText) rootView.findViewById(R.id.et_search_id);
        tv_right_title = (TextView) rootView.findViewById(R.id.tv_right_title);
        tv_search_tip = (TextView) rootView.findViewById(R.id.tv_search_tip);
        tv_my_group = (TextView) rootView.findViewById(R.id.tv_my_group);

        tv_right_title.setOnClickListener(this);

        // 搜索群
        et_search_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves other editor actions
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Showing the list and hiding tv_my_group must precede autoRefresh, because
                    // onRefresh takes the search branch only when tv_my_group is not visible.
                    showGroupList();
                    tv_my_group.setVisibility(View.GONE);
                    // 请求接口
                    refresh.autoRefresh();
                    return true;
                }
                return false;
            }
        });

        // 列表
        adapter = new BaseRecyclerViewAdapter<SeachGroupViewHolder>() {
            @Override
            public int getItemCount() {
                // 返回列表总条数

                if (tv_my_group.getVisibility() == View.VISIBLE) {
                    return myGroup != null ? myGroup.size() : 0;
                } else {
                    return rowsGroup != null ? rowsGroup.size() : 0;
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new SeachGroupViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.im_search_group_item, parent, false));
            }

            @Override
            public void bindData(SeachGroupViewHolder seachGroupViewHolder, int position) {
                // 绑定数据
                if (tv_my_group.getVisibility() == View.VISIBLE) { // 显示我的群列表
                    MyGroupResultBean.ChatGroupListBean rowsBean = myGroup.get(position);
                    seachGroupViewHolder.tv_group_name.setText(rowsBean.groupName);
                    IMGroupUtil.getInstance().setGroupIcon(getContext(), rowsBean.groupLogo, rowsBean.groupName, seachGroupViewHolder.civ_avatar);
                } else {
                    SearchGroupResultBean.ChatGroupPageBean.RowsBean rowsBean = rowsGroup.get(position);
                    seachGroupViewHolder.tv_group_name.setText(rowsBean.groupName);
                    IMGroupUtil.getInstance().setGroupIcon(getContext(), rowsBean.logo, rowsBean.groupName, seachGroupViewHolder.civ_avatar);
                }
            }

            @Override
            public void onItemClick(int position) {

                // 处理点击事件
                HashMap<String, Object> params = new HashMap<String, Object>();
                if (tv_my_group.getVisibility() == View.VISIBLE) { // 显示我的群列表
                    // The id is passed as a string under "em_group_id" in both modes.
                    params.put("em_group_id", String.valueOf(myGroup.get(position).emGroupId));
                } else {
                    params.put("em_group_id", String.valueOf(rowsGroup.get(position).emGroupId));
                }

                gotoFragment("im_GroupApplyFragment", params);
            }
        };

        refresh = (CustomRefresh) rootView.findViewById(R.id.group_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.group_recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // 设置滑动的监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Paging applies only in search mode and only with non-empty search text.
                if (tv_my_group.getVisibility() != View.VISIBLE) {
                    String s = et_search_id.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        // Loads the next page when scrolling stops on the last row, e.g. with 20
                        // rows shown and lastVisibleItem at 19.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                                adapter.getItemCount() == (lastVisibleItem + 1)) {
                            // 上拉加载
                            pageIndex++;
                            searchGroup(pageIndex, pageSize, s);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 最后一个可见的item
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉加载
                if (tv_my_group.getVisibility() == View.VISIBLE) {
                    getMyGroupList();
                } else {
                    String s = et_search_id.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        pageIndex = 1;
                        searchGroup(pageIndex, pageSize, s);
                    }
                }
                // The indicator is cleared right away, before the asynchronous reply; the reply
                // handlers clear it again.
                recyclerView.stopScroll();
                refresh.setRefreshing(false);
            }
        });
        refresh.autoRefresh();
    }

    /**
     * 搜索群
     */
    private void searchGroup(final int pageIndex, int pageSize, String group_name) {
        // Name and number get the same typed text, so one query can match a group by either.
        SearchGroupParamBean searchGroupParamBean = new SearchGroupParamBean();
        searchGroupParamBean.groupName = group_name;
        searchGroupParamBean.groupNo = group_name;
        searchGroupParamBean.pageIndex = pageIndex;
        searchGroupParamBean.pageSize = pageSize;

        addSubscription(IMPresenter.getInstance().getSearchGroup(searchGroupParamBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchGroupResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SearchGroupResultBean response) {
                        // A null response or page falls through to the tip branch below, which
                        // empties the list and hides it.
                        if (response != null && response.chatGroupPage != null) {
                            // 存储集合
                            if (rowsGroup == null) {
                                rowsGroup = new ArrayList<SearchGroupResultBean.ChatGroupPageBean.RowsBean>();
                            }
                            // 当前列表为空
                            if (rowsGroup.size() <= 0) {
                                if (response.chatGroupPage.rows != null && response.chatGroupPage.rows.size() > 0) {
                                    //存入数据
                                    // 获取过滤集合
                                    ArrayList<SearchGroupResultBean.ChatGroupPageBean.RowsBean> filterList = new ArrayList<>();
                                    for (SearchGroupResultBean.ChatGroupPageBean.RowsBean temp : response.chatGroupPage.rows) {
                                        // 过滤名称含 yxuserdev_ 的群
                                        if (!temp.groupName.contains("yxuserdev_")) {
                                            filterList.add(temp);
                                        }
                                    }
                                    rowsGroup.addAll(filterList);
                                } else {
                                    //隐藏显示群列表
                                    hidGroupList(getString(R.string.im_search_group_tip2));
                                }
                            } else {
                                //第一页则刷新数据，其余则添加数据
                                if (pageIndex <= 1) {
                                    rowsGroup.clear();
                                }

                                // 获取过滤集合
                                ArrayList<SearchGroupResultBean.ChatGroupPageBean.RowsBean> filterList = new ArrayList<>();
                                for (SearchGroupResultBean.ChatGroupPageBean.RowsBean temp : response.chatGroupPage.rows) {
                                    // 过滤名称含 yxuserdev_ 的群
                                    if (!temp.groupName.contains("yxuserdev_")) {
                                        filterList.add(temp);
                                    }
                                }
                                rowsGroup.addAll(filterList);
                            }

                        } else {
                            //隐藏显示群列表
                            hidGroupList(getString(R.string.im_search_group_tip2));
                        }

                        // The indicator is stopped and the adapter notified whatever branch ran
                        // above.
                        recyclerView.stopScroll();
                        refresh.setRefreshing(false);

                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * 获取我的群列表
     */
    private void getMyGroupList() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("teacherId", UserManager.getUserId());

        addSubscription(IMPresenter.getInstance().getMyGroupList(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyGroupResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only stops the indicator; both lists and the current mode
                        // stay as they were.
                        recyclerView.stopScroll();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(MyGroupResultBean resultBean) {
                        // Only a non-empty reply switches to my-group mode; otherwise tv_my_group
                        // is hidden, which puts the adapter in search mode, and the tip is shown
                        // while myGroup keeps its old contents.
                        if (resultBean != null && resultBean.chatGroupList != null && resultBean.chatGroupList.size() > 0) {
                            myGroup.clear();
                            myGroup.addAll(resultBean.chatGroupList);
                            adapter.notifyDataSetChanged();
                            tv_my_group.setVisibility(View.VISIBLE);
                            tv_search_tip.setVisibility(View.GONE);
                        } else {
                            tv_my_group.setVisibility(View.GONE);
                            tv_search_tip.setVisibility(View.VISIBLE);
                        }
                        recyclerView.stopScroll();
                        refresh.setRefreshing(false);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right_title) {
            // 返回
            ((MsgBaseActivity) getActivity()).popBackStackFragment();
        }
    }

    /**
     * 显示搜索的列表
     */
    private void showGroupList() {
        // Reverses hidGroupList so that the refresh layout holding the list is visible again.
        refresh.setVisibility(View.VISIBLE);
        tv_search_tip.setVisibility(View.GONE);
    }

    /**
     * 隐藏显示群列表
     */
    private void hidGroupList(String tips) {
        // Old results are cleared and the adapter notified before hiding, so the list does not
        // show stale rows when it becomes visible again.
        if (rowsGroup != null && rowsGroup.size() > 0) {
            rowsGroup.clear();
            adapter.notifyDataSetChanged();
        }
        refresh.setVisibility(View.GONE);
        tv_search_tip.setVisibility(View.VISIBLE);
        tv_search_tip.setText(tips);
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();

        // The adapter is created in initView, so the null check skips the redraw if that has not
        // run yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
