/*
 * Shows a teacher's courses of one type in a pull-to-refresh list, where each row can switch a
 * course's status on the server and download that course's PPT archive. onCreate reads the intent
 * extras, builds the adapter and calls autoRefresh, whose listener runs request() to fill the
 * shared data field. bindData puts the progress bar and state icon of each row whose archive is
 * not yet downloaded into two maps keyed by archive URL. onEvent reads those maps when download
 * progress events arrive over EventBus and updates the views on the UI thread. EventBus
 * registration at the end of onCreate is undone in onDestroy.
 */
package cn.com.garlevel.weike.teacher;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.com.garlevel.common.download.common.MD5Util;
import cn.com.garlevel.common.download.ppt.PPTDownloadManager;
import cn.com.garlevel.common.download.ppt.PPTDownloadProgressEvent;
import cn.com.garlevel.common.umeng.UmengAnalyticsUtil;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.weike.BaseRecyclerViewAdapter;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.http.param.TeacherChangeStatusParamBean;
import cn.com.garlevel.weike.http.param.TeacherCourseDetailParamBean;
import cn.com.garlevel.weike.http.result.TeacherChooseDetailBean;
import cn.com.garlevel.weike.http.result.TeacherCourseDetailBean;
import cn.com.garlevel.weike.presenter.CoursePresenter;
import cn.com.garlevel.weike.widget.DownloadProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TeacherChooseDetailActivity extends WKBaseActivity {
    private static final String TAG = "TeacherChooseDetailActi";
    /**
     * Supplies the Observables for both the course list load and the status change.
     */
    private CoursePresenter presenter = new CoursePresenter();

    private RequestManager glide;
    private BaseRecyclerViewAdapter<CourseChooseStateHolder> adapter;
    private RecyclerView recyclerView;
    private CustomRefresh refresh;
    private BitmapPool pool;
    /**
     * Holds the list from the last successful load; it stays null until then, and getItemCount
     * reports 0 for null.
     */
    private List<TeacherCourseDetailBean> data;
    /**
     * Bottom gap between rows in pixels (15dp), set in onCreate before the decoration first uses
     * it.
     */
    private int padding;
    private int teacherId;
    private int typeId;
    private CustomBar cb_title;
    private String title;
    /**
     * Both maps are keyed by ppt_zip_url and filled only for rows that are not downloaded at bind
     * time; a later bind with the same URL overwrites the entry, and no entry is ever removed.
     */
    private HashMap<String, DownloadProgressBar> downloadViewMap = new HashMap<>();
    private HashMap<String, ImageView> downloadStateViewMap = new HashMap<>();

    @Override
    public void onCreateView() {
        // initView looks up its views in this layout.
        setContentView(R.layout.activity_teacher_choose_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // teacherId and typeId fall back to 0 when the extra is absent, and title is null in that
        // case.
        teacherId = getIntent().getIntExtra("teacherId",0);
        typeId = getIntent().getIntExtra("typeId",0);
        title = getIntent().getStringExtra("title");
        glide = Glide.with(this);
        pool = Glide.get(this).getBitmapPool();
        initView();
        // initView must run first, because recyclerView is null until it is looked up.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        padding = ScreenUtils.dp2px(this, 15);

        // One transformation is shared by every row: 6dp corner radius with a margin of 0.
        final RoundedCornersTransformation transformation = new RoundedCornersTransformation(pool, ScreenUtils.dp2px(this, 6), 0);
        adapter = new BaseRecyclerViewAdapter<CourseChooseStateHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new CourseChooseStateHolder(inflater.inflate(R.layout.wk_activity_teacher_choose_item, parent, false));
            }

            @Override
            public void bindData(final CourseChooseStateHolder holder, final int position) {
                // Only called for positions below getItemCount, so data is non-null here.
                final TeacherCourseDetailBean bean = data.get(position);
                String titleEn = bean.titleEn;
                // The English title wins; an empty or null titleEn falls back to title.
                if(!TextUtils.isEmpty(titleEn)){
                    holder.title.setText(titleEn);
                }else{
                    holder.title.setText(bean.title);
                }
                glide.load(bean.cover_url)
                        .placeholder(R.mipmap.wk_tx_image)
                        .bitmapTransform(transformation)
                        .into(holder.image);
                final int status = bean.status;
                // The old listener is cleared before setChecked, so that resetting a recycled
                // holder does not fire a status request for the bean it showed before.
                holder.cb.setOnCheckedChangeListener(null);
                // Status 2 shows a checked box with the end-class label; any other value shows an
                // unchecked box with the start-class label.
                if(status == 2){
                    holder.cb.setBackgroundResource(R.drawable.wk_btn_over_back);
                    holder.cb.setText(getString(R.string.t_wk_off_class));
                    holder.cb.setChecked(true);
                }else{
                    holder.cb.setBackgroundResource(R.drawable.wk_btn_have_back);
                    holder.cb.setText(getString(R.string.t_wk_on_class));
                    holder.cb.setChecked(false);
                }
                holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){//上课
                            UmengAnalyticsUtil.event(TeacherChooseDetailActivity.this, "weike_lesson_click_statistics_of_starting_and_dropping", ImmutableMap.of("action_name", "上课点击"));
                            // Checking sends status 2 and unchecking sends 1, matching the two
                            // branches used for display.
                            requestCourseState(2,bean,isChecked);
                        }else{
                            UmengAnalyticsUtil.event(TeacherChooseDetailActivity.this, "weike_lesson_click_statistics_of_starting_and_dropping", ImmutableMap.of("action_name", "下课点击"));
                            requestCourseState(1,bean,isChecked);
                        }
                    }
                });
                //根据下载管理器判断该ppt是否已经被下载，设置状态
                if(PPTDownloadManager.getInstance().isDownload(bean.ppt_zip_url)){
                    // The max is set to 100 in both branches, so event percentages map directly
                    // onto the bar.
                    holder.downloadBar.setMax(100);
                    holder.downloadBar.setProgress(100);
                    holder.imavDownloadState.setImageResource(R.drawable.ic_wk_teacher_download_2);
                    holder.imavDownloadState.setAlpha(1.0f);
                }else{
                    holder.downloadBar.setMax(100);
                    holder.downloadBar.setProgress(0);
                    holder.imavDownloadState.setImageResource(R.drawable.ic_wk_teacher_download_1);
                    holder.imavDownloadState.setAlpha(0.5f);
                    // The tag records which URL the bar currently shows; onEvent compares it with
                    // the event URL before it touches the views.
                    holder.downloadBar.setTag(bean.ppt_zip_url);
                    downloadViewMap.put(bean.ppt_zip_url,holder.downloadBar);
                    downloadStateViewMap.put(bean.ppt_zip_url,holder.imavDownloadState);

                    holder.downloadBar.setVisibility(View.VISIBLE);

                    //点击下载
                    holder.downloadBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String,String> downMap = new HashMap<String,String>();
                            downMap.put("fileUrl",bean.ppt_zip_url);
                            // The file name is MD5Util.md32 of the same title chosen for display,
                            // so two courses with equal titles get the same name.
                            downMap.put("fileName", MD5Util.md32(TextUtils.isEmpty(bean.titleEn)?bean.title:bean.titleEn));
                            downMap.put("fileDes", bean.titleEn);
                            long downloadId = PPTDownloadManager.getInstance().downPPT(v.getContext(),downMap);
                            // A returned id of -1 is reported as lack of storage space; any other
                            // id means the download was queued.
                            if(-1L==downloadId){
                                //空间不足
                                ToastAlone.showLong("Not enough space to download. Please clean SD card space to download again");
                            }
                        }
                    });

                }
            }

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TeacherChooseDetailActivity.this,PPTPreviewActivity.class);
                // Only the course id is passed to the preview screen.
                intent.putExtra("courseId",data.get(position).id);
                startActivity(intent);
            }

            @Override
            public int getItemCount() {
                return data == null ? 0 : data.size();
            }
        };
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets only a bottom offset; for example, with padding at 45px the gap
                // between two rows is 45px.
                outRect.set(0, 0, 0, padding);
            }
        });
        recyclerView.setAdapter(adapter);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });
        // The refresh listener is set before this call, so the first load runs through request()
        // like a manual pull.
        refresh.autoRefresh();


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The top of the first attached child is negative once it is partly scrolled off;
                // for example, a top of -40 disables pull-to-refresh, and a top of 0 enables it.
                int childCount =0;
                if (recyclerView != null) {
                    childCount = recyclerView.getChildCount();
                }
                int scrollY = 0;
                if (recyclerView != null && childCount != 0) {
                    scrollY = recyclerView.getChildAt(0).getTop();
                }

                // pull-to-refresh only when the list is at the top
                refresh.setEnabled(scrollY >= 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // Registering after the adapter and maps exist means no progress event arrives before the
        // views it updates.
        EventBus.getDefault().register(this);

    }

    /**
     * 下载状态监听
     * @param event
     */
    public void onEvent(final PPTDownloadProgressEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadProgressBar downloadProgressBar = downloadViewMap.get(event.fileUrl);
                ImageView downloadState = downloadStateViewMap.get(event.fileUrl);
                // Returns without changes when the bar has since been rebound to another course's
                // URL.
                if(!downloadProgressBar.getTag().toString().equals(event.fileUrl)) return;
                if (event.percent == 100) {
                    downloadProgressBar.setProgress(event.percent);
                    // Removing the click listener stops a finished archive from being downloaded
                    // again from this bar.
                    downloadProgressBar.setOnClickListener(null);
                    downloadState.setVisibility(View.VISIBLE);
                    downloadState.setImageResource(R.drawable.ic_wk_teacher_download_2);
                    downloadState.setAlpha(1.0f);
                }else if(-1 == event.percent){
                    //下载出错
                    downloadProgressBar.setProgress(0);
                    downloadState.setImageResource(R.drawable.ic_wk_teacher_download_1);
                    downloadState.setAlpha(0.5f);
                    ToastAlone.showShort("download error,Please retry!");
                }else {
                    // The state icon is hidden while the bar shows partial progress.
                    downloadState.setVisibility(View.INVISIBLE);
                    downloadProgressBar.setProgress(event.percent);
                }
            }
        });
    }

    /**
     * bean.status changes only in the success callback; the subscriber handles no error.
     */
    private void requestCourseState(int state, final TeacherCourseDetailBean bean, final boolean isChecked){
        TeacherChangeStatusParamBean params = new TeacherChangeStatusParamBean();
        params.courseId = bean.id;
        params.status = state;
        // The teacher id comes from the logged-in user, not from the intent extra.
        params.teacherId = UserManager.getUserId();
        params.deviceType = "android";

        addSubscription(presenter.getTeacherChangeStatus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TeacherChooseDetailBean>() {
                    @Override
                    public void call(TeacherChooseDetailBean bean1) {
                        if(isChecked){//上课
                            bean.status = 2;
                        } else {//下课
                            bean.status = 1;
                        }
                        // Rebinding every row runs bindData again, so the checkbox and background
                        // are reset from the updated status.
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    private void request() {

        TeacherCourseDetailParamBean params = new TeacherCourseDetailParamBean();
        // typeId from the intent narrows the list to one course type.
        params.teacherId = UserManager.getUserId();
        params.typeId = typeId;

        addSubscription(presenter.getTeacherCourseDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TeacherCourseDetailBean>>() {
                    @Override
                    public void call(List<TeacherCourseDetailBean> l) {
                        // The new list replaces the old one wholesale, and the refresh spinner
                        // stops only on success.
                        data = l;
                        adapter.notifyDataSetChanged();
                        refresh.setRefreshing(false);
                    }
                }));

    }

    private void initView() {
        refresh = (CustomRefresh) findViewById(R.id.wk_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.wk_recyclerView);

        cb_title = (CustomBar) findViewById(R.id.cb_title);
        // The title from the intent is shown in the bar; tapping the left image closes the screen.
        cb_title.getTitle().setText(title);
        cb_title.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops image requests started through this activity's RequestManager.
        glide.onDestroy();
        // The unregister is guarded by isRegistered, so it only runs when onCreate got as far as
        // registering.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
