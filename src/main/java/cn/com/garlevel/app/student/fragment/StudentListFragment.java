/*
 * Shows a student ranking screen: a header with the signed-in user's own rank, avatar, study time,
 * progress, prompt and date range, above a list of other students. The list adapter is built once
 * in onCreate and attached in initView, which then calls refresh.autoRefresh(). The refresh
 * listener calls request with page 1; the result is loaded on an IO thread and delivered on the
 * main thread. onNext replaces the shared students list, keeps the header data in rankList,
 * notifies the adapter and then fills the header through initData, which reads rankList and so
 * runs only from there.
 */
package cn.com.garlevel.app.student.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.param.RankListParamBean;
import cn.com.garlevel.app.http.result.RankListResultBean;
import cn.com.garlevel.app.presenter.RankListPresenter;
import cn.com.garlevel.app.student.viewholder.StudentListViewHolder;
import cn.com.garlevel.common.BaseRecyclerViewAdapter;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.user.UserManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudentListFragment extends AppBaseFragment {
    private CustomRefresh refresh;
    private RecyclerView recyclerView;
    private BaseRecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private TextView tvRanking;//排名
    private TextView tvName;//名字
    private CircleImageView civPhoto;//头像
    private ProgressBar pbProgress;//进度
    private TextView tvTime;//时间
    private TextView tvPrompt;//提示
    private TextView tvDate;//日期
    /**
     * Supplies the rank-list Observable; created with the fragment and reused for every request.
     */
    private RankListPresenter presenter = new RankListPresenter();
    //view end

    //data start
    private List<RankListResultBean.RankList.StudentsEntity> students = new ArrayList<>();
    /**
     * Header data for the current user from the latest response; null until the first onNext.
     */
    private RankListResultBean.RankList rankList;//自己的数据
    //data end

    //other
    private int pageIndex = 1;
    /**
     * Fixed page size sent with every request; pageIndex is only ever set to 1 here, so every load
     * asks for the first page.
     */
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists so initView can attach it; it reads the students field
        // directly, so any change to that list must be followed by a notify call.
        adapter = new BaseRecyclerViewAdapter<StudentListViewHolder>() {
            @Override
            public int getItemCount() {
                return students == null ? 0 : students.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
                return new StudentListViewHolder(inflater.inflate(R.layout.student_list_item, viewGroup, false));
            }

            @Override
            public void bindData(StudentListViewHolder holder, int pos) {
                // The position maps straight to the list index, so the server's order is the
                // displayed rank order.
                RankListResultBean.RankList.StudentsEntity bean = students.get(pos);
                //头像
                glide.load(bean.avatarOri)
                        .placeholder(R.mipmap.wk_default_image)
                        .into(holder.civPhoto);
                //名字
                holder.tvName.setText(bean.nickname);
                //时间
                long durationSec = bean.durationSec;
                DecimalFormat df = new DecimalFormat("#.##");
                // Converts seconds to decimal hours: whole hours plus the leftover seconds as a
                // fraction of an hour, e.g. 5400 s gives h = 1 and m = 1800 / 3600 = 0.5, shown as
                // "1.5 hour(s)"; the #.## pattern keeps at most two decimals and drops trailing
                // zeros.
                long h =durationSec / (60 * 60);
                float m =  ((durationSec % (60 * 60)) * 1.0f) / (60 * 60);
                holder.tvTime.setText(df.format(h + m) + " hour(s)");
                //样式
                if (pos == 0) {
                    // The first three rows get a medal image and a tinted background instead of a
                    // number; rows are recycled, so each branch sets both text and background to
                    // overwrite what an earlier position left.
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.item_bg_ranking_gold));
                    holder.tvRanking.setText("");
                    holder.tvRanking.setBackgroundResource(R.mipmap.wk_student_jinbang);
                } else if (pos == 1) {
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.item_bg_ranking_silver));
                    holder.tvRanking.setText("");
                    holder.tvRanking.setBackgroundResource(R.mipmap.wk_student_silver);
                } else if (pos == 2) {
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.item_bg_ranking_bronze));
                    holder.tvRanking.setText("");
                    holder.tvRanking.setBackgroundResource(R.mipmap.wk_student_copper);
                } else {
                    // Other rows reset the background and badge before showing the 1-based rank,
                    // e.g. pos 3 shows "4".
                    holder.itemView.setBackgroundColor(getResources().getColor(android.R.color.white));
                    holder.tvRanking.setBackgroundResource(android.R.color.transparent);
                    holder.tvRanking.setText(String.valueOf(pos + 1));
                }
                //进度
                holder.pbProgress.setProgress((int) ((bean.percent * 100.0)));
            }

            @Override
            public void onItemClick(int pos) {
            }
        };
    }

    @Override
    public int getResId() {
        return R.layout.fragment_student_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        refresh = (CustomRefresh) view.findViewById(R.id.me_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.me_recyclerView);
        //自己的数据
        tvRanking = (TextView) view.findViewById(R.id.tv_ranking);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        civPhoto = (CircleImageView) view.findViewById(R.id.civ_photo);
        pbProgress = (ProgressBar) view.findViewById(R.id.pb_progress);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        // A max of 100 matches percent scaled by 100 in bindData and initData, e.g. 0.456 becomes
        // 45 because the int cast truncates.
        pbProgress.setMax(100);
        pbProgress.setProgress(0);


        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Refresh is enabled only when the first attached child's top edge is not above
                // the list's top (0 or more); with no children the value counts as 0. This is
                // checked only when the scroll state changes.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                refresh.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setAdapter(adapter);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops any fling before reloading, then restarts from page 1.
                recyclerView.stopScroll();
                pageIndex = 1;
                request(pageIndex, pageSize);
            }
        });
        refresh.autoRefresh();
    }

    /**
     * Builds the query for the signed-in user and subscribes; results arrive on the main thread,
     * so the callbacks can touch views directly.
     */
    private void request(int pageIndex, int pageSize) {
        RankListParamBean bean = new RankListParamBean();
        bean.accountId = UserManager.getUserId();
        bean.pageIndex = pageIndex;
        bean.pageSize = pageSize;
        addSubscription(presenter.getStudentRankList(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RankListResultBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the refresh indicator is cleared; the list and header keep what
                // the last successful load left.
                recyclerView.stopScroll();
                refresh.setRefreshing(false);
            }

            @Override
            public void onNext(RankListResultBean bean) {
                if (students == null) {
                    students = new ArrayList<>();
                }
                // Replaces rather than appends, so each response fully defines the list; a null or
                // empty students array leaves it empty.
                students.clear();
                if (bean.data.students != null && bean.data.students.size() != 0) {
                    students.addAll(bean.data.students);
                }
                // Stored before initData, which reads it.
                rankList = bean.data;
                recyclerView.stopScroll();
                refresh.setRefreshing(false);
                adapter.notifyDataSetChanged();
                initData();
            }
        }));
    }

    /**
     * Fills the header from rankList; rank here is the 1-based value from the response, unlike the
     * 0-based pos used in the adapter.
     */
    private void initData() {
        //排名
        int rank = rankList.rank;
        if (rank == 1) {
            tvRanking.setText("");
            tvRanking.setBackgroundResource(R.mipmap.wk_student_jinbang);
        } else if (rank == 2) {
            tvRanking.setText("");
            tvRanking.setBackgroundResource(R.mipmap.wk_student_silver);
        } else if (rank == 3) {
            tvRanking.setText("");
            tvRanking.setBackgroundResource(R.mipmap.wk_student_copper);
        } else {
            // Ranks beyond 3 show as text, e.g. rank 7 shows "7".
            tvRanking.setText(String.valueOf(rank));
        }
        //头像
        glide.load(rankList.avatarOri)
                .placeholder(R.mipmap.wk_default_image)
                .into(civPhoto);
        //名字
        tvName.setText(rankList.nickName);
        //时间
        long durationSec = rankList.durationSec;
        DecimalFormat df = new DecimalFormat("#.##");
        // Same decimal-hours conversion as the rows, e.g. 9000 s gives 2 + 0.5, shown as "2.5
        // hour(s)".
        long h = durationSec / (60 * 60);
        float m = ((durationSec % (60 * 60)) * 1.0f) / (60 * 60);
        tvTime.setText(df.format(h + m) + " hour(s)");
        //进度
        pbProgress.setProgress((int) ((rankList.percent * 100.0)));
        //提示
        tvPrompt.setText(rankList.text);
        //日期
        tvDate.setText(rankList.timeStart + "~" + rankList.timeEnd);
    }
}
