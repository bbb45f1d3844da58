/*
 * Lists courses in a RecyclerView; each row shows the title, an online/offline state icon, and a
 * download area driven by the item's progress value. The caller supplies the list and the URLs
 * already handed to the download manager through setDataAndNotifyDataSetChanged, and the teacher
 * id through setTeacherId. sendEvent posts each download progress event to a Handler, which writes
 * the percent into every item with that URL and redraws the list. Tapping the state icon sends a
 * status-change request through the presenter; the item's status flips and the list refreshes only
 * when a response arrives.
 */
package cn.com.garlevel.weike.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.garlevel.common.download.ppt.PPTDownloadManager;
import cn.com.garlevel.common.download.ppt.PPTDownloadProgressEvent;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.http.param.TeacherChangeStatusParamBean;
import cn.com.garlevel.weike.http.result.TeacherApplyCoursesResultBean;
import cn.com.garlevel.weike.http.result.TeacherChooseDetailBean;
import cn.com.garlevel.weike.presenter.TeacherChangeStatusPresenter;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 备课已完课阶段 adapter
 */
public class WeikeDownloadAdapter extends RecyclerView.Adapter<WeikeDownloadAdapter.WeikeDownloadViewHolder> {

    /**
     * Items are bound by position; their progress and status fields are changed in place by the
     * handler and the request callback.
     */
    private ArrayList<TeacherApplyCoursesResultBean.Weike> data;
    private TeacherChangeStatusPresenter changePresenter = new TeacherChangeStatusPresenter();
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Sent with every status request; it stays 0 until setTeacherId is called.
     */
    private int teacherId;
    /**
     * Checked before the automatic download when a course goes offline; it is null until
     * setDataAndNotifyDataSetChanged runs.
     */
    private ArrayList<String> downloadUrls;

    @Override
    public WeikeDownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int viewLayout;
        viewLayout = R.layout.wk_item_download;
        return new WeikeDownloadViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(final WeikeDownloadViewHolder holder, int position) {
        final TeacherApplyCoursesResultBean.Weike w = data.get(position);
        holder.tvName.setText(w.title);
        final String ppt_zip_url = w.ppt_zip_url;
        // Holders are recycled, so a listener left from the previous item would start that item's
        // download; downloadAreaInfo re-attaches one only when progress is -1.
        holder.ibtnDownloadStatus.setOnClickListener(null); // 清除点击事件 防止出现混乱
        // Status 1 is drawn as online; every other value gets the finished style.
        if (1 == w.status) {
            holder.ibState.setImageResource(R.mipmap.wk_course_online);
            holder.tvState.setText(holder.tvState.getContext().getString(R.string.wk_classhave2));
            holder.tvState.setTextColor(holder.tvState.getContext().getResources().getColor(R.color.teacher_details_txt_1));
            downloadAreaInfo(holder, w);
        } else {//已完课
            holder.ibState.setImageResource(R.mipmap.wk_course_offline);
            holder.tvState.setText(holder.tvState.getContext().getString(R.string.wk_classover2));
            holder.tvState.setTextColor(holder.tvState.getContext().getResources().getColor(R.color.teacher_review));
            downloadAreaInfo(holder, w);

        }
        holder.ibState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is not changed here; it only flips in onNext after the server responds.
                if (w.status == 1) {//当前在线状态 点击后置为离线状态
                    requestCourseState(2, w);
                    if (!downloadUrls.contains(w.ppt_zip_url)) {//如果当前url不在下载管理中 点击离线后自动触发点击下载
                        // The click only starts a download when this item's progress is -1, since
                        // the other branches of downloadAreaInfo leave the listener null.
                        holder.ibtnDownloadStatus.performClick();
                    }
                } else {//当前离线状态
                    requestCourseState(1, w);
                }
            }
        });
    }

    /**
     * 根据下载进度配置下载区域：已下载、未下载或下载百分比
     *
     * @param holder 为该视图配置成下载状态
     */
    private void downloadAreaInfo(WeikeDownloadViewHolder holder, final TeacherApplyCoursesResultBean.Weike w) {
        final WeikeDownloadViewHolder fholder = holder;
        // Progress 100 shows the downloaded state and -1 shows a clickable download button; any
        // other value, e.g. 42, hides the button and shows "42%".
        if (100 == w.progress) {
            holder.tvProgress.setVisibility(View.GONE);
            holder.ibtnDownloadStatus.setVisibility(View.VISIBLE);
            holder.ibtnDownloadStatus.setImageResource(R.drawable.wk_download_success);
            holder.tvLoad.setText(holder.tvLoad.getContext().getString(R.string.wk_yesload));
            holder.ibtnDownloadStatus.setOnClickListener(null);
        } else if (-1 == w.progress) {
            holder.tvProgress.setVisibility(View.GONE);
            holder.ibtnDownloadStatus.setVisibility(View.VISIBLE);
            holder.ibtnDownloadStatus.setImageResource(R.drawable.wk_download_button);
            holder.tvLoad.setText(holder.tvLoad.getContext().getString(R.string.wk_noload));
            holder.ibtnDownloadStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadWeike(fholder, w);
                }
            });
        } else {
            holder.ibtnDownloadStatus.setVisibility(View.GONE);
            holder.tvLoad.setText(holder.tvLoad.getContext().getString(R.string.wk_yesload));
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.tvProgress.setText(w.progress + "%");
            holder.ibtnDownloadStatus.setOnClickListener(null);
        }
    }

    /**
     * 下载备课内容
     */
    private void downloadWeike(WeikeDownloadViewHolder holder, TeacherApplyCoursesResultBean.Weike w) {
        Toast.makeText(holder.ibtnDownloadStatus.getContext(),
                holder.ibtnDownloadStatus.getContext().getString(R.string.wk_ppt_start_download, w.title),
                Toast.LENGTH_SHORT).show();
        HashMap<String, String> info = new HashMap<>();

        info.put("fileUrl", w.ppt_zip_url);
        info.put("fileName", w.title);
        // A -1 result only shows the low-storage toast; the row still switches to the progress
        // view below.
        if (-1 == PPTDownloadManager.getInstance().downPPT(holder.ibtnDownloadStatus.getContext(), info)) {
            ToastAlone.showLong(R.string.ll_public_sd_low_can_not_download);
        }
        // The row switches to the progress view right away, without waiting for an event;
        // w.progress is unchanged, so a rebind redraws it from the stored value.
        holder.tvProgress.setVisibility(View.VISIBLE);
        holder.ibtnDownloadStatus.setVisibility(View.GONE);
    }

    /**
     * 每个item代表一条备课资料信息
     */
    class WeikeDownloadViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;//资料名字
        public ImageButton ibtnDownloadStatus;//资料下载状态按钮
        public TextView tvLoad;//已下载/未下载信息
        public ImageButton ibState;//在线状态图标
        public TextView tvState;//在线状态文字
        public TextView tvProgress;//下载百分比

        public WeikeDownloadViewHolder(View itemView) {//itemView是inflate加载的view实例
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            ibtnDownloadStatus = (ImageButton) itemView.findViewById(R.id.ibtnDownloadStatus);
            tvLoad = (TextView) itemView.findViewById(R.id.tvLoad);
            ibState = (ImageButton) itemView.findViewById(R.id.ibState);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            tvProgress = (TextView) itemView.findViewById(R.id.tvProgress);
        }
    }

    /**
     * 获取item数目
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        return data == null ? 0 : data.size();
    }

    /**
     * 实例化一个view
     */
    protected View getView(ViewGroup parent, int layoutId) {
        // Inflates with attachToRoot false, the same way onCreateViewHolder does.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void setDataAndNotifyDataSetChanged(
            ArrayList<TeacherApplyCoursesResultBean.Weike> datalist, ArrayList<String> downloadUrls) {
        // The list is kept by reference, so progress and status writes reach the same objects the
        // caller holds.
        data = datalist;
        this.downloadUrls = downloadUrls;
        notifyDataSetChanged();

    }

    public void sendEvent(PPTDownloadProgressEvent progressEvent) {
        //在这里拿到数据
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("percent", progressEvent.percent);
        bundle.putString("fileUrl", progressEvent.fileUrl);
        msg.setData(bundle);
        // The Handler is created with the adapter, so the message is handled on the thread that
        // built the adapter, whatever thread calls sendEvent.
        handler.sendMessage(msg);
    }

    /**
     * 接收进度消息
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();

            if (data == null || data.size() == 0) {//数组为空
                return;
            }
            // Every item whose URL matches gets the percent, and the list redraws once per match;
            // e.g. percent 57 for URL X makes X's row show "57%".
            for (int i = 0; i < data.size(); i++) {//已包含的url才要处理(和本次下载无关的url不能影响)
                String url = data.get(i).ppt_zip_url;
                if (url.equals(b.getString("fileUrl"))) {
                    data.get(i).progress = b.getInt("percent");
                    notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * The callers pass 1 to set a course online and 2 to set it offline.
     */
    private void requestCourseState(final int isOver, final TeacherApplyCoursesResultBean.Weike w) {//发送网络请求 变更课程状态
        TeacherChangeStatusParamBean param = new TeacherChangeStatusParamBean();
        param.courseId = w.id;
        param.status = isOver;
        param.teacherId = teacherId;
        param.deviceType = "android";
        // The request runs on the io scheduler and its result is delivered on the main thread; the
        // subscription is kept in the composite.
        subscriptions.add(changePresenter.getTeacherChangeStatus(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TeacherChooseDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On failure the status stays as it was and nothing is shown.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TeacherChooseDetailBean teacherChooseDetailBean) {//请求成功
                        // Any value other than 1 is stored as 2.
                        if (isOver == 1) {//这里仅作ui修改 点击后 上课图标变为在线
                            w.status = 1;
                        } else {
                            w.status = 2;//下线
                        }
                        notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Must be set before any state icon is tapped, or requests carry teacher id 0.
     */
    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

}
