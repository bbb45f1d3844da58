/*
 * Shows one group's homework list for a teacher, with pull-to-refresh and a date header above the
 * first row of each run of equal push times. initView builds the adapter over the shared `list`,
 * wires the RecyclerView and the refresh view, and then starts the first load. The refresh
 * listener calls getHomeworkTeacherList, whose subscriber refills `list` on the main thread, sets
 * the header flags and redraws the adapter. Tapping a row opens a details screen for published
 * homework (pubState 1) or the cancel screen otherwise, passing the row's fields in a map.
 */
package cn.com.garlevel.app.homework.fragment.teacher;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.viewholder.HomeworkPublishViewHolder;
import cn.com.garlevel.app.http.param.HomeworkTeacherLisParamBean;
import cn.com.garlevel.app.http.result.HomeworkTeacherListResultBean;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.common.BaseRecyclerViewAdapter;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.common.widget.smrv.SwipeMenuRecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ll.utils.bitmap.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * - 教师作业发布界面-All
 */
public class AllHWPublishFragment extends AppBaseFragment {
    private int mGroupId;
    private SwipeMenuRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private CustomRefresh refresh;
    private BaseRecyclerViewAdapter adapter;
    private RoundedCornersTransformation transformation;
    /**
     * The adapter reads this list and the load subscriber writes it, both on the main thread; it
     * is cleared and refilled in place, never replaced.
     */
    private List<HomeworkTeacherListResultBean> list =new ArrayList<>();
    private HomeworkPresenter presenter = new HomeworkPresenter();
    /**
     * Holds the push time of the previous row while header flags are computed; it is reset at the
     * start of each load.
     */
    private String time_title = "";
    /**
     * Set in onScrolled and read in onScrollStateChanged, so it reflects the last scroll event.
     */
    private int lastVisibleItem;

    @Override
    public int getResId() {
        return R.layout.homework_publish_list_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Assumes the host passed arguments; a missing "group_id" key reads as 0.
        mGroupId = getArguments().getInt("group_id");
        // Rounds thumbnail corners by 4dp with no margin; shared by every bound row.
        transformation = new RoundedCornersTransformation(getContext(), ScreenUtils.dp2px(getContext(), 4), 0);

        adapter = new BaseRecyclerViewAdapter<HomeworkPublishViewHolder>() {
            @Override
            public int getItemCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                int id = R.layout.homework_t_collection_item;
                HomeworkPublishViewHolder viewHolder = new HomeworkPublishViewHolder(LayoutInflater.from(parent.getContext()).inflate(id, parent, false));
                return viewHolder;
            }

            @Override
            public void bindData(HomeworkPublishViewHolder holder, int position) {

                HomeworkTeacherListResultBean homeworkBean = list.get(position);

                if (null != homeworkBean){
                    holder.sml_view.setTouchFlag(false);

                    // showPushTime is set only in onNext, for the first row of each run, so other
                    // rows hide the header.
                    if (!homeworkBean.showPushTime){
                        holder.tv_top_time.setVisibility(View.GONE);
                    }else {
                        holder.tv_top_time.setVisibility(View.VISIBLE);
                        holder.tv_top_time.setText(homeworkBean.pushTime);
                    }

                    // Rows are recycled, so the pending load for the previous item is cancelled
                    // before a new one starts; otherwise a late image could land on the wrong row.
                    Glide.clear(holder.iv_homework_icon);
                    // The cover URL gets a resize query so a small thumbnail is fetched; failed
                    // loads show the placeholder image.
                    Glide.with(getActivity())
                            .load(homeworkBean.homeworkCover + "?imageView2/1/w/128/h/128/format/jpg")
                            .error(R.mipmap.group_task_photo_aa)
                            .bitmapTransform(transformation)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.iv_homework_icon);

                    BitmapUtil.loadPeople(holder.civ_publish_head, homeworkBean.avatarOri);

                    holder.tv_homework_title.setText(homeworkBean.title);

                    holder.tv_homework_content.setText(homeworkBean.brief);
                    holder.tv_publish_name.setText(homeworkBean.nickName);
                    // pubState 1 means published and shows the relative beforeTime in grey; any
                    // other value shows the scheduled pubTime in orange.
                    if (homeworkBean.pubState == 1){
                        holder.tv_publish_time.setText(homeworkBean.beforeTime);
                        holder.tv_publish_time.setTextColor(Color.parseColor("#8C8C96"));
                    }else {
                        // pubTime is epoch milliseconds as text; an empty or unparsable value
                        // falls back to 0, which formats as the epoch.
                        Long pushTime =0l;
                        try {
                            pushTime = Long.parseLong(TextUtils.isEmpty(homeworkBean.pubTime) ? "0" : homeworkBean.pubTime);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        holder.tv_publish_time.setText(new DateTime(pushTime).toString("yyyy-MM-dd HH:mm发布"));
                        holder.tv_publish_time.setTextColor(Color.parseColor("#F5A623"));
                    }
                }
            }

            @Override
            public void onItemClick(int position) {
                // Both branches send the same six keys; only the unpublished branch adds pubTime,
                // which the cancel screen formats.
                HomeworkTeacherListResultBean mplaceBean = list.get(position);
                HashMap<String, Object> bundle = new HashMap<>();
                if (1 == mplaceBean.pubState) {
                    bundle.put("homework_id", mplaceBean.homeworkId);
                    bundle.put("homework_icon", mplaceBean.homeworkCover);
                    bundle.put("homework_title", mplaceBean.title);
                    bundle.put("homework_content", mplaceBean.brief);
                    bundle.put("homework_publish_name", mplaceBean.nickName);
                    bundle.put("homework_publish_time", mplaceBean.createTime);

                    gotoFragment("app_THomeworkDetailsFragment",bundle);//已发布

                }else{
                    bundle.put("homework_id", mplaceBean.homeworkId);
                    bundle.put("homework_icon", mplaceBean.homeworkCover);
                    bundle.put("homework_title", mplaceBean.title);
                    bundle.put("homework_content", mplaceBean.brief);
                    bundle.put("homework_publish_name", mplaceBean.nickName);
                    bundle.put("homework_publish_time", mplaceBean.createTime);
                    bundle.put("homework_pubTime", mplaceBean.pubTime);
                    gotoFragment("app_CancelHomeworkFragment",bundle);//未发布

                }

            }
        };


        refresh = (CustomRefresh) view.findViewById(R.id.cr_refresh);
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.smrv_recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1dp gap below every row as a divider.
                outRect.set(0,0,0, ScreenUtils.dp2px(getActivity(),1));
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() == lastVisibleItem + 1) {
                    refresh.isRefreshing();
                }
            }

            // Records the last visible position after each scroll step for the idle check above.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获取最后一条item的索引
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        recyclerView.setAdapter(adapter);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeworkTeacherList();
            }
        });
        // Runs only after the listener is set, so the first load goes through
        // getHomeworkTeacherList.
        refresh.autoRefresh();

    }

    /**
     * Requests the list on the io scheduler and delivers results on the main thread, because the
     * subscriber touches views and the adapter.
     */
    private void getHomeworkTeacherList() {

        // Starting from an empty title guarantees the first row of a new load gets a header.
        time_title = "";
        HomeworkTeacherLisParamBean bean = new HomeworkTeacherLisParamBean();
        bean.groupId = mGroupId;
        addSubscription(presenter.getHomeworkTeacherList(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HomeworkTeacherListResultBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable errorCode) {
                        // On failure the old rows are dropped, so the screen never shows stale
                        // data, and the spinner stops.
                        if (list != null) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        recyclerView.stopScroll();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(List<HomeworkTeacherListResultBean> datas) {

                        // Clearing first keeps repeated refreshes from duplicating rows.
                        list.clear();

                        if (datas == null || datas.size() <= 0) {
                            ToastAlone.showShort(R.string.homework_no_publish);
                        }else {
                            list.addAll(datas);

                            if (list != null && list.size() > 0){
                                // Only consecutive equal push times share a header: values A, A, B
                                // flag rows 1 and 3, while A, B, A flag all three rows.
                                for (HomeworkTeacherListResultBean bean : list){
                                    String pushTime = bean.pushTime;
                                    if (!time_title.equals(pushTime)){
                                        time_title = pushTime;
                                        bean.showPushTime = true;
                                    }
                                }
                            }

                        }
                        // Redraws even when the result was empty, so cleared rows disappear.
                        adapter.notifyDataSetChanged();
                        recyclerView.stopScroll();
                        refresh.setRefreshing(false);
                    }
                }));
    }

    /**
     * Rebinds the current rows without a network call; the null check covers calls made before
     * initView has built the adapter.
     */
    @Override
    public void refreshFragment() {
        super.refreshFragment();
        if (adapter != null) adapter.notifyDataSetChanged();
    }


}
