/*
 * Shows a paginated homework list for one group in a swipe-to-refresh RecyclerView, and opens a
 * detail screen when a row is tapped. initView reads the group id from the arguments and builds an
 * adapter over the shared list. It then wires two triggers into requestHomeworkList:
 * pull-to-refresh restarts at page 1, and a scroll listener asks for the next page once the last
 * row is visible and scrolling stops. Each response replaces the list (page 1) or extends it
 * (later pages). It then marks which rows start a new push-time group before the adapter is
 * notified.
 */
package cn.com.garlevel.app.homework.fragment.student;

import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.viewholder.SHomeworkCollectionViewHolder;
import cn.com.garlevel.app.http.param.HomeworkStudentLisParamBean;
import cn.com.garlevel.app.http.result.HomeworkStudentListResultBean;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.common.BaseRecyclerViewAdapter;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.user.UserManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ll.utils.bitmap.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SHomeworkCollectionFragment extends AppBaseFragment {

    /**
     * Backing data for the adapter. Each response changes it in place on the main thread, so the
     * adapter always reads this same instance.
     */
    private List<HomeworkStudentListResultBean.PageBean.RowsBean> list = new ArrayList<>();
    private BaseRecyclerViewAdapter adapter;

    private CustomRefresh homework_refresh;
    private RecyclerView homework_recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private RoundedCornersTransformation transformation;
    private int mGroupId;
    private HomeworkPresenter presenter = new HomeworkPresenter();
    /**
     * Page currently requested. It is reset to 1 on refresh and pre-incremented for each
     * load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 50;
    /**
     * Push time of the most recent row that got a date header. It is kept between pages, so a new
     * page that continues the same date gets no second header.
     */
    private String time_title = "";
    /**
     * Adapter position of the last visible row. It is updated on every scroll event and compared
     * with the item count when scrolling stops.
     */
    private int lastVisibleItem;

    @Override
    public int getResId() {
        return R.layout.homework_s_collection_fragment;
    }

    @Override
    public void initView(View parent) {
        super.initView(parent);
        mGroupId = getArguments().getInt("group_id");
        // Rounded-corner transformation with a 4dp radius, shared by every cover image the adapter
        // loads.
        transformation = new RoundedCornersTransformation(getContext(), ScreenUtils.dp2px(getContext(), 4), 0);
        adapter = new BaseRecyclerViewAdapter<SHomeworkCollectionViewHolder>() {
            @Override
            public int getItemCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
                int resource = R.layout.homework_s_collection_item;
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(resource, viewGroup, false);
                return new SHomeworkCollectionViewHolder(view);
            }

            @Override
            public void bindData(SHomeworkCollectionViewHolder holder, int position) {
                HomeworkStudentListResultBean.PageBean.RowsBean bean = list.get(position);
                if (bean != null) {
                    // onNext sets showPushTime on the first row of each run of equal push times,
                    // so only those rows show the date header.
                    if (!bean.showPushTime) {
                        holder.tv_top_time.setVisibility(View.GONE);
                    } else {
                        holder.tv_top_time.setVisibility(View.VISIBLE);
                        holder.tv_top_time.setText(bean.pushTime);
                    }

                    // Clearing first cancels any pending load for a recycled holder, so an earlier
                    // row's cover cannot land in this one.
                    Glide.clear(holder.iv_homework_icon);
                    // The cover URL gets a fixed image-processing query suffix. If the load fails,
                    // the placeholder drawable is shown.
                    Glide.with(getActivity()).load(bean.homeworkCover + "?imageView2/1/w/128/h/128/format/jpg").error(R.mipmap.group_task_photo_aa).
                            bitmapTransform(transformation).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_homework_icon);
                    BitmapUtil.loadPeople(holder.civ_publish_head, bean.avatarOri);
                    // A finishState of 1 shows the completed badge; any other value hides it.
                    holder.iv_homework_complete.setVisibility(bean.finishState == 1 ? View.VISIBLE : View.GONE);
                    holder.tv_homework_title.setText(bean.title);
                    holder.tv_homework_content.setText(bean.brief);
                    holder.tv_publish_name.setText(bean.nickname);
                    holder.tv_publish_time.setText(bean.beforeTime);
                }
            }

            @Override
            public void onItemClick(int position) {
                HomeworkStudentListResultBean.PageBean.RowsBean bean = list.get(position);
                // These keys match the ones SHomeworkDetailsFragment reads from getArguments.
                // group_id is passed on because the detail screen hands it to the homework editor.
                // The publish time sent is dtCreateStr, not the beforeTime shown in the row.
                HashMap<String, Object> params = new HashMap<>();
                params.put("homework_id", bean.id);
                params.put("homework_icon", bean.homeworkCover);
                params.put("homework_title", bean.title);
                params.put("homework_content", bean.brief);
                params.put("homework_publish_name", bean.nickname);
                params.put("homework_publish_time", bean.dtCreateStr);
                params.put("homework_finish_state", bean.finishState);
                params.put("group_id", mGroupId);

                gotoFragment("app_SHomeworkDetailsFragment", params);
            }
        };

        homework_refresh = (CustomRefresh) parent.findViewById(R.id.homework_refresh);
        homework_recyclerView = (RecyclerView) parent.findViewById(R.id.homework_recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        homework_recyclerView.setLayoutManager(linearLayoutManager);
        homework_recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap below every row.
                outRect.set(0, 0, 0, ScreenUtils.dp2px(getActivity(), 1));
            }
        });
        homework_recyclerView.setAdapter(adapter);
        homework_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Halts any fling before reloading from page 1. time_title is cleared so date
                // headers are worked out again from the first row.
                homework_recyclerView.stopScroll();
                time_title = "";
                pageIndex = 1;
                requestHomeworkList(pageIndex, pageSize);
            }
        });
        homework_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example with pageSize 50: after the first page fills 50 rows, stopping with row
                // 49 visible gives 49 + 1 == 50, so page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() == lastVisibleItem + 1) {
                    requestHomeworkList(++pageIndex, pageSize);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        homework_refresh.autoRefresh();
    }

    /**
     * Builds the request from the current user id, the group id and the given page. It subscribes
     * on the IO scheduler, delivers results on the main thread, and registers the subscription
     * through addSubscription.
     */
    private void requestHomeworkList(final int index, int pageSize) {
        HomeworkStudentLisParamBean paramBean = new HomeworkStudentLisParamBean();
        paramBean.uid = UserManager.getUserId();
        paramBean.groupId = mGroupId;
        paramBean.pageIndex = index;
        paramBean.pageSize = pageSize;

        addSubscription(presenter.getHomeworkStudentList(paramBean).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<HomeworkStudentListResultBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is emptied, whatever page was asked for, and the
                        // refresh spinner is stopped.
                        if (list != null) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        homework_recyclerView.stopScroll();
                        homework_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(HomeworkStudentListResultBean result) {
                        // Page 1 replaces the list; later pages append to it.
                        if (index == 1) {
                            list.clear();
                        }
                        // A missing or empty page 1 shows the homework_no_publish toast. An empty
                        // later page leaves the list as it was.
                        if (result != null && result.page.rows != null && result.page.rows.size() > 0) {
                            list.addAll(result.page.rows);
                        } else if (index == 1) {
                            ToastAlone.showShort(R.string.homework_no_publish);
                            list.clear();
                        }

                        if (list != null && list.size() > 0) {
                            // Walks the whole list, not just the new rows, comparing each pushTime
                            // with time_title. Example after a refresh with push times Mon, Mon,
                            // Tue: row 0 differs from the empty title and is flagged, row 1
                            // matches, and row 2 is flagged. Flags are only ever set to true here.
                            for (HomeworkStudentListResultBean.PageBean.RowsBean item : list) {
                                String time = item.pushTime;
                                if (!time_title.equals(time)) {
                                    time_title = time;
                                    item.showPushTime = true;
                                }
                            }
                        }

                        homework_recyclerView.stopScroll();
                        homework_refresh.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
