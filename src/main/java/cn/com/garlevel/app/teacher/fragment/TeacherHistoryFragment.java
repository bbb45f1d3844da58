/*
 * Shows the logged-in user's work records (request type 1) in a paged RecyclerView with
 * pull-to-refresh and load-more. The refresh listener resets pageIndex to 1 and calls request. The
 * scroll listener calls request with the next page once scrolling stops on the last row. Both
 * paths share the rows list, which the adapter reads directly. The request's subscriber clears
 * rows for page 1, appends each page, stops the spinner and redraws. Tapping a row opens either
 * the comment screen or the saved comment, depending on teaComment.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.param.RecordParamBean;
import cn.com.garlevel.app.http.result.RecordResultBean;
import cn.com.garlevel.app.http.result.RecordResultBean.WorkRecordPage.RowsEntity;
import cn.com.garlevel.app.presenter.RecordListPresenter;
import cn.com.garlevel.app.teacher.viewholder.TeacherHistoryViewHolder;
import cn.com.garlevel.app.ui.ShowTeacherCommentOnStudentActivity;
import cn.com.garlevel.common.BaseRecyclerViewAdapter;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * Description：教师历史记录
 */
public class TeacherHistoryFragment extends AppBaseFragment {

    /**
     * Supplies the record-list observable that request subscribes to.
     */
    private RecordListPresenter presenter = new RecordListPresenter();
    private RecyclerView history_recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter position of the last visible row, updated on every scroll callback and compared with
     * the item count to detect reaching the end.
     */
    private int lastVisibleItem;

    private BaseRecyclerViewAdapter<TeacherHistoryViewHolder> adapter;
    private CustomRefresh history_refresh;

    /**
     * Backing list for the adapter. Page 1 replaces its contents and later pages append to it. It
     * is only changed in onNext, which runs on the main thread.
     */
    private List<RowsEntity> rows = new ArrayList<>();

    /**
     * 1-based page number: pull-to-refresh sets it back to 1 and each load-more pre-increments it
     * before the request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;


    @Override
    public int getResId() {
        return R.layout.fragment_teacher_history;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        adapter = new BaseRecyclerViewAdapter<TeacherHistoryViewHolder>() {

            @Override
            public int getItemCount() {
                // Guards against a null list so the adapter reports zero rows instead of throwing.
                return rows == null ? 0 : rows.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                View v = inflater.inflate(R.layout.teacher_history_item, parent, false);
                return new TeacherHistoryViewHolder(v);
            }

            @Override
            public void bindData(TeacherHistoryViewHolder holder, int position) {
                final RowsEntity rowsEntity = rows.get(position);


                // Loads the avatar URL into the row's image and shows the default image while it
                // loads.
                glide.load(rowsEntity.avatarOri)
                        .placeholder(R.mipmap.wk_default_image)
                        .into(holder.civ_avatar);

                holder.tv_name.setText(rowsEntity.nickName);
                holder.tv_time.setText(rowsEntity.dtCreateStr);
                // Formats totalAmount into the s_price string resource for the money label.
                holder.tv_money.setText(String.format(getString(R.string.s_price),
                        rowsEntity.totalAmount));

                // 评论部分
                if (rowsEntity.teaComment == 0) {
                    // A teaComment of 0 means no teacher comment yet, so the row hides the comment
                    // text and every star and shows the no-comment label instead.
                    holder.tv_comment.setVisibility(View.GONE);
                    holder.tv_no_comment.setVisibility(View.VISIBLE);

                    for (ImageView iv : holder.iv_star_list) {
                        iv.setVisibility(View.GONE);
                    }
                } else {
                    // Every visibility is set explicitly in both branches, because RecyclerView
                    // reuses holders and would otherwise keep the state left by an earlier row.
                    holder.tv_comment.setVisibility(View.VISIBLE);
                    holder.tv_comment.setText(rowsEntity.comment);
                    holder.tv_no_comment.setVisibility(View.GONE);

                    // Shows the first `rating` of five stars. For example, rating 3 shows stars 0
                    // to 2 and hides 3 and 4, and rating 0 hides all of them. The loop reads
                    // indexes 0 to 4 of iv_star_list.
                    for (int index = 0; index < 5; index++) {
                        ImageView iv = holder.iv_star_list.get(index);
                        if (index < rowsEntity.rating) {
                            iv.setVisibility(View.VISIBLE);
                        } else {
                            iv.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onItemClick(int position) {
                // Uncommented rows open the commenting screen by its component name, passing the
                // student name and record id. Commented rows open the read-only comment screen for
                // that record id.
                final RowsEntity rowsEntity = rows.get(position);

                // 教师未评论
                if (rowsEntity.teaComment == 0) {
                    HashMap<String, Object> param = new HashMap<>(2);
                    param.put("studentName", rowsEntity.nickName);
                    param.put("workRecordId", rowsEntity.id);

                    ComponentManager.getInstance().startActivity(getActivity(),
                            "teacher_CommentOnStudentActivity", param);
                } else {
                    ShowTeacherCommentOnStudentActivity.start(getActivity(), rowsEntity.id);
                }
            }
        };


        history_refresh = (CustomRefresh) v.findViewById(R.id.history_refresh);
        history_recyclerView = (RecyclerView) v.findViewById(R.id.history_recyclerView);

        // Kept in a field so onScrolled can ask it for the last visible position.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        history_recyclerView.setLayoutManager(linearLayoutManager);
        history_recyclerView.setAdapter(adapter);

        history_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging from page 1. The page-1 branch of request's onNext then clears
                // the old rows before adding the new ones.
                history_recyclerView.stopScroll();
                pageIndex = 1;
                request(pageIndex, pageSize);
            }
        });


        history_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped and the last visible position is the
                // final item. For example, with 10 rows and lastVisibleItem 9, 10 == 9 + 1, so
                // page 2 is requested. The pre-increment makes the request and pageIndex carry the
                // same new page number.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && adapter.getItemCount() == lastVisibleItem + 1) {
                    request(++pageIndex, pageSize);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded here because onScrollStateChanged has no position of its own to compare
                // against.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            }
        });

        // Starts the refresh widget's automatic refresh once the adapter and both listeners are in
        // place.
        history_refresh.autoRefresh();
    }

    /**
     * 获取数据
     */
    private void request(final int index, int pageSize) {
        // Parameters: record type 1, the current user id, and the requested page number and size.
        final RecordParamBean bean = new RecordParamBean();
        bean.type = 1;
        bean.uid = UserManager.getUserId();
        bean.pageIndex = index;
        bean.pageSize = pageSize;

        // Runs the call on the IO scheduler and delivers results on the main thread, so rows, the
        // adapter and the views are only touched on the UI thread.
        addSubscription(presenter.getRecordList(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RecordResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the spinner and scrolling are stopped, and the rows
                        // already shown stay as they were.
                        history_recyclerView.stopScroll();
                        history_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(RecordResultBean recordResultBean) {
                        // Tests the captured index rather than the pageIndex field, so the clear
                        // decision matches the page this response belongs to, even if pageIndex
                        // has moved on since.
                        if (1 == index && rows != null) {
                            rows.clear();
                        }

                        // A page with null rows adds nothing but still ends the refresh below.
                        if (recordResultBean.workRecordPage.rows != null) {
                            rows.addAll(recordResultBean.workRecordPage.rows);
                        }

                        history_recyclerView.stopScroll();
                        history_refresh.setRefreshing(false);
                        // A full redraw is used because the list may have been cleared and
                        // refilled.
                        adapter.notifyDataSetChanged();
                    }
                })
        );

    }

    @Override
    public void onResume() {
        super.onResume();

        // history_refresh is only assigned in initView, so this skips the refresh when the views
        // have not been built yet.
        if (null != history_refresh) {
            history_refresh.autoRefresh();
        }
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();

        // Same guard as onResume. An external refresh request reloads from the refresh widget when
        // it exists.
        if (null != history_refresh) {
            history_refresh.autoRefresh();
        }
    }
}
