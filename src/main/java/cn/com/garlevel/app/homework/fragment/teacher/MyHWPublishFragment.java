/*
 * Shows a teacher's homework list for one class group, read from the "group_id" argument, in a
 * swipe-menu RecyclerView with pull-to-refresh. Each refresh calls getHomeworkTeacherList. It
 * refills the shared list and marks the first row of each run of equal pushTime values so that row
 * shows a date header, then notifies the adapter. The swipe buttons on a row lead either to
 * editing, through getHomeworkInfoByHomeworkId and EditHomeworkActivity, or to a confirm dialog
 * and then deleteTeacherHomework, which removes the row locally once the server call succeeds.
 * Tapping a row opens a detail fragment or a cancel fragment, depending on pubState.
 */
package cn.com.garlevel.app.homework.fragment.teacher;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.activity.EditHomeworkActivity;
import cn.com.garlevel.app.homework.viewholder.HomeworkPublishViewHolder;
import cn.com.garlevel.app.http.param.HomeworkTeacherDeleteParamBean;
import cn.com.garlevel.app.http.param.HomeworkTeacherLisParamBean;
import cn.com.garlevel.app.http.result.HomeworkTeacherListResultBean;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.common.BaseRecyclerViewAdapter;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.common.widget.smrv.SwipeMenuRecyclerView;
import cn.com.garlevel.user.UserManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonObject;
import com.ll.utils.bitmap.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * ========================
 * 功能说明:该页面是作业集合页面中，“我的作业”tab页:
 * ========================
 */
public class MyHWPublishFragment extends AppBaseFragment {

    /**
     * Rounds cover images by 4dp. It is built once in initView and shared by every bound row.
     */
    private RoundedCornersTransformation transformation;
    /**
     * Backing data for the adapter. It is cleared and refilled in place, never reassigned, so the
     * adapter always reads this same instance.
     */
    private List<HomeworkTeacherListResultBean> list = new ArrayList<HomeworkTeacherListResultBean>();
    private BaseRecyclerViewAdapter adapter;
    private SwipeMenuRecyclerView recyclerView;
    private CustomRefresh refresh;
    /**
     * Position of the last visible row, updated on every scroll callback and compared with the
     * item count when scrolling stops.
     */
    private int lastVisibleItem;
    private LinearLayoutManager linearLayoutManager;
    private int mGroupId;
    private HomeworkPresenter presenter = new HomeworkPresenter();
    /**
     * Last pushTime seen while marking date headers; it is reset to an empty string at the start
     * of each load.
     */
    private String time_title = "";


    @Override
    public int getResId() {
        return R.layout.homework_publish_list_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        //主要：过去服务器班级ID
        Bundle bundle = getArguments();
        // getArguments must be non-null here. A Bundle without "group_id" yields 0, which is then
        // sent as the group id.
        mGroupId = bundle.getInt("group_id");

        transformation = new RoundedCornersTransformation(getContext(), ScreenUtils.dp2px(getContext(), 4), 0);

        // Every row uses the same layout and HomeworkPublishViewHolder; all per-row behaviour is
        // set in bindData.
        adapter = new BaseRecyclerViewAdapter<HomeworkPublishViewHolder>() {
            @Override
            public int getItemCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                final int layoutResId;
                layoutResId = R.layout.homework_t_collection_item;
                return new HomeworkPublishViewHolder(LayoutInflater.
                        from(parent.getContext()).
                        inflate(layoutResId, parent, false));
            }

            @Override
            public void bindData(final HomeworkPublishViewHolder holder, int position) {
                // Click listeners below capture this bean and holder, so each listener must be set
                // again on every bind to follow holder recycling.
                final HomeworkTeacherListResultBean bean = list.get(position);
                if(bean!=null){
                    //绑定时间title
                    if(!bean.showPushTime){
                        holder.tv_top_time.setVisibility(View.GONE);
                    }else{
                        holder.tv_top_time.setVisibility(View.VISIBLE);
                        holder.tv_top_time.setText(bean.pushTime);
                    }
                    //绑定封面
                    Glide.clear(holder.iv_homework_icon);
                    Glide.with(getActivity())
                        .load(bean.homeworkCover + "?imageView2/1/w/128/h/128/format/jpg")
                        .error(R.mipmap.group_task_photo_aa)
                        .bitmapTransform(transformation)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.iv_homework_icon);
                    //绑定头像
                    BitmapUtil.loadPeople(holder.civ_publish_head,bean.avatarOri);
                    //绑定title
                    holder.tv_homework_title.setText(bean.title);
                    //绑定简介
                    holder.tv_homework_content.setText(bean.brief);
                    //发布老师名字
                    holder.tv_publish_name.setText(bean.nickName);
                    //根据状态显示不同的提示：pubState
                    if(bean.pubState==1){
                        holder.tv_publish_time.setText(bean.beforeTime);//显示bean.beforeTime
                        holder.tv_publish_time.setTextColor(Color.parseColor("#8C8C96"));
                        holder.tv_modify.setVisibility(View.VISIBLE);//显示修改
                        holder.tv_modify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the swipe menu first, so the row is back in its normal
                                // position when the edit screen returns.
                                holder.sml_view.smoothCloseMenu();
                                //显示修改作业页面，做好数据的加载、显示
                                getHomeworkInfoByHomeworkId(bean.homeworkId);
                            }
                        });
                    }else{
                        // Falls back to 0 when pubTime is empty or not a number. For example, ""
                        // is parsed as "0", and "abc" throws an exception that is caught; both
                        // give the epoch instant, formatted in the device time zone.
                        Long pubTimeMillis=0L;
                        try {
                            pubTimeMillis = Long.parseLong(TextUtils.isEmpty(bean.pubTime)?"0":bean.pubTime);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        holder.tv_publish_time.setText(new DateTime(pubTimeMillis).toString("yyyy-MM-dd HH:mm发布"));//显示：发布时间:bean.pubTime(发布时间)（由发布时间毫秒转化成时间）
                        holder.tv_publish_time.setTextColor(Color.parseColor("#F5A623"));
                        holder.tv_modify.setVisibility(View.GONE);//不显示修改
                        // Clears any modify listener left behind by a pubState 1 row that used
                        // this holder earlier.
                        holder.tv_modify.setOnClickListener(null);
                    }
                    holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.sml_view.smoothCloseMenu();
                            // Deletion only happens through the confirm dialog, and the row stays
                            // in the list until the server call succeeds.
                            deleteDialog(bean.homeworkId);
                        }
                    });
                    holder.sml_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> extras = new HashMap<String, Object>();
                            // Both targets get the same six extras; the cancel fragment also gets
                            // the raw pubTime string.
                            if(1==bean.pubState){
                                extras.put("homework_id",bean.homeworkId);
                                extras.put("homework_icon",bean.homeworkCover);
                                extras.put("homework_title",bean.title);
                                extras.put("homework_content",bean.brief);
                                extras.put("homework_publish_name",bean.nickName);
                                extras.put("homework_publish_time",bean.createTime);
                                gotoFragment("app_THomeworkDetailsFragment", extras);
                            }else{
                                extras.put("homework_id",bean.homeworkId);
                                extras.put("homework_icon",bean.homeworkCover);
                                extras.put("homework_title",bean.title);
                                extras.put("homework_content",bean.brief);
                                extras.put("homework_publish_name",bean.nickName);
                                extras.put("homework_publish_time",bean.createTime);
                                extras.put("homework_pubTime",bean.pubTime);
                                gotoFragment("app_CancelHomeworkFragment", extras);
                            }
                        }
                    });
                }
            }

            @Override
            public void onItemClick(int position) {
            }
        };

        refresh = (CustomRefresh) view.findViewById(R.id.cr_refresh);
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.smrv_recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds a 1dp gap below each row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, ScreenUtils.dp2px(getActivity(), 1));
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = adapter.getItemCount();
                // itemCount equal to lastVisibleItem + 1 means the last row is on screen when
                // scrolling stops; during a refresh the check returns at once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && itemCount == lastVisibleItem + 1) {

                    if ((refresh.isRefreshing())) {
                        return;
                    }


                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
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
        // Called only after the refresh listener is attached, so the refresh it starts finds the
        // listener in place.
        refresh.autoRefresh();
    }

    /**
     * Fetches the list on an IO thread and handles the result on the main thread. addSubscription
     * registers the subscription with the base fragment.
     */
    private void getHomeworkTeacherList(){
        // Reset so that each new load starts comparing from an empty title; the first row then
        // gets a header unless its own pushTime is empty.
        time_title = "";
        HomeworkTeacherLisParamBean paramBean = new HomeworkTeacherLisParamBean();
        paramBean.accountId = UserManager.getUserId();
        paramBean.groupId = mGroupId;
        addSubscription(presenter.getHomeworkTeacherList(paramBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<HomeworkTeacherListResultBean>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    //网络请求失败就清除了数据显示
                    if (list != null) {
                        // On failure the rows are cleared rather than kept, so a failed refresh
                        // shows an empty list.
                        list.clear();
                        adapter.notifyDataSetChanged();//当集合为空时更新列表
                    }
                    recyclerView.stopScroll();
                    refresh.setRefreshing(false);
                }

                @Override
                public void onNext(List<HomeworkTeacherListResultBean> resBean) {
                    // Replaces the whole contents on each success, so repeated refreshes never
                    // duplicate rows.
                    list.clear();
                    if(resBean!=null && resBean.size()>0){
                        list.addAll(resBean);
                        //循环数据，如果time有变化，则显示时间
                        if(list!=null && list.size()>0){
                            for(HomeworkTeacherListResultBean bean : list){
                                String pushTime = bean.pushTime;
                                // Worked example: pushTime values "Mon", "Mon", "Tue" mark only
                                // the first and third rows, because time_title changes only when a
                                // new value appears.
                                if(!time_title.equals(pushTime)){
                                    time_title = pushTime;
                                    bean.showPushTime = true;
                                }
                            }
                        }
                    }else{
                        //没有数据提示
                        ToastAlone.showShort(R.string.homework_no_publish);
                    }
                    //显示列表
                    adapter.notifyDataSetChanged();
                    recyclerView.stopScroll();
                    refresh.setRefreshing(false);
                }
            })
        );
    }

    /**
     * Sends the current user id as teacherId together with homeworkId. On success it removes the
     * matching row locally instead of reloading the list.
     */
    private void deleteTeacherHomework(final int homeworkId){
        HomeworkTeacherDeleteParamBean paramBean = new HomeworkTeacherDeleteParamBean();
        paramBean.teacherId = UserManager.getUserId();
        paramBean.homeworkId = homeworkId;
        addSubscription(presenter.deleteTeacherHomework(paramBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    recyclerView.stopScroll();
                    refresh.setRefreshing(false);
                }

                @Override
                public void onNext(Object resBean) {
                    //移除此条数据显示
                    HomeworkTeacherListResultBean deleteOne = null;
                    // Finds the first row with this id and removes it after the loop, because
                    // removing from an ArrayList during a for-each loop throws
                    // ConcurrentModificationException. If no row matches, the list is left
                    // unchanged and only redrawn.
                    for(HomeworkTeacherListResultBean bean : list){
                        if(bean.homeworkId ==homeworkId){
                            deleteOne = bean;
                            break;
                        }
                    }
                    if(deleteOne!=null){
                        list.remove(deleteOne);
                    }
                    //显示列表
                    adapter.notifyDataSetChanged();
                    recyclerView.stopScroll();
                    refresh.setRefreshing(false);
                }
            })
        );
    }

    /**
     * Only the positive button calls deleteTeacherHomework, with the captured homeworkId; both
     * buttons close the dialog.
     */
    private void deleteDialog(final int homeworkId){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.homework_del_dialog_tip));
        builder.setTitle(getResources().getString(R.string.homework_del_dialog_title));
        builder.setPositiveButton(getResources().getString(R.string.homework_del_dialog_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击删除
                deleteTeacherHomework(homeworkId);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.homework_del_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击取消删除
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // adapter is set in initView, so refresh requests that arrive before the view is built are
        // ignored instead of reaching null views.
        if (adapter != null) {
            getHomeworkTeacherList();
        }
    }

    /**
     * 修改作业逻辑
     */
    public void getHomeworkInfoByHomeworkId(int homeworkId){
        // Shows a loading indicator that onNext dismisses. The fetched fields then open
        // EditHomeworkActivity with the literal title 修改作业.
        showLoading();
        presenter.getHomeworkByHomeworkId(homeworkId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LLObserver<JsonObject>(){
                @Override
                public void onNext(JsonObject jsonObject) {
                    dismissLoading();
                    int homework_id=0;
                    String title="";
                    int homework_group_id=0;
                    String questionList="";
                    // If "homework" is missing or is not an object, the defaults (0 and empty
                    // strings) are passed to the editor unchanged.
                    if(jsonObject.has("homework") && jsonObject.get("homework").isJsonObject()){
                        JsonObject homework = jsonObject.getAsJsonObject("homework");
                        homework_id = jsonObject.get("homeworkId").getAsInt();
                        title = homework.get("title").getAsString();
                        homework_group_id = homework.get("groupId").getAsInt();
                        // questionList is passed on as its raw JSON text, not parsed.
                        questionList = homework.get("questionList").toString();
                    }
                    EditHomeworkActivity.start(getActivity(), "修改作业", homework_group_id, true, title, questionList, true, homework_id);
                }
            });
    }
}
