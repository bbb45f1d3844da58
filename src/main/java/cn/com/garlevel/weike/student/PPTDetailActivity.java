/*
 * Shows one micro-course to a student: its title and description, a horizontal strip of slide
 * thumbnails, and the teachers who can take the course, each with a call button. onCreateView
 * reads courseId and zoneFlag from the intent, builds both RecyclerView adapters over the ppts and
 * teachers lists, and starts two independent requests whose results replace those lists on the
 * main thread. The loaded course is shared by the details screen, the call and the
 * download-progress check, and each of them copes with it still being null. A call goes through
 * CallUtil. EventBus events then drive a loading dialog while the course package downloads, report
 * success back to CallUtil at 100 percent, and pass a teacher id to CallUtil.setCanCall when a
 * matching socket message arrives.
 */
package cn.com.garlevel.weike.student;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.garlevel.common.download.ppt.PPTDownloadProgressEvent;
import cn.com.garlevel.common.event.ServerSocketDataEvent;
import cn.com.garlevel.common.rxbus.RxBus;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.weike.BaseRecyclerViewAdapter;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.activities.TeacherDetailsActivity;
import cn.com.garlevel.weike.activities.prepare.ModuleFinishEvent;
import cn.com.garlevel.weike.http.param.CoursePPTParamBean;
import cn.com.garlevel.weike.http.param.CoursePPTTeacherParamBean;
import cn.com.garlevel.weike.http.result.CoursePPTResultBean;
import cn.com.garlevel.weike.http.result.CoursePPTTeacherResultBean;
import cn.com.garlevel.weike.http.result.StudentPPTBean;
import cn.com.garlevel.weike.presenter.CoursePPTPresenter;
import cn.com.garlevel.weike.presenter.CoursePPTTeacherPresenter;
import cn.com.garlevel.weike.utils.call.CallUtil;
import cn.com.garlevel.weike.utils.call.CallUtilEvent;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 微课课程详情：课件预览，可上这门课的老师，呼叫老师上课
 */
public class PPTDetailActivity extends WKBaseActivity {

    /**
     * Read from the intent with default 0, so a missing extra requests course 0.
     */
    private int courseId;
    /**
     * May be null when the extra is absent. It is forwarded to the slide preview, and only the
     * exact string "1" triggers the zone event in callTeacher.
     */
    private String zoneFlag;
    private TextView tv_course_title;
    private TextView tv_course_des;
    /**
     * Null until requestPPT delivers a course; openTeacherDetails, callTeacher and the progress
     * handler all check for null.
     */
    private StudentPPTBean.CourseBean course;
    /**
     * Cleared and refilled by requestPPT on the main thread; pptAdapter reads this list directly,
     * so it must change only there and be followed by notifyDataSetChanged.
     */
    private List<CoursePPTResultBean> ppts = new ArrayList<>();
    /**
     * Same rule as ppts, filled by requestTeachers and read directly by teacherAdapter.
     */
    private List<CoursePPTTeacherResultBean> teachers = new ArrayList<>();
    private BaseRecyclerViewAdapter<PPTHolder> pptAdapter;
    private BaseRecyclerViewAdapter<PPTTeacherViewHolder> teacherAdapter;
    private CoursePPTPresenter pptPresenter = new CoursePPTPresenter();
    private CoursePPTTeacherPresenter teacherPresenter = new CoursePPTTeacherPresenter();
    /**
     * Time of the last accepted call click in milliseconds. It is 0 at start, so the first click
     * always passes the 5-second check.
     */
    private long lastCallClickTime;
    /** 本页面发起的呼叫正在下载课件 */
    private boolean mDownloading;
    /**
     * True between onResume and onPause, which lets only the visible instance react to the start
     * of a call download.
     */
    private boolean mResumed;

    @Override
    public void onCreateView() {
        setContentView(R.layout.wk_act_ppt_detail);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
        // events for the whole life of the activity, including while paused.
        EventBus.getDefault().register(this);
        courseId = getIntent().getIntExtra("courseId", 0);
        zoneFlag = getIntent().getStringExtra("zoneFlag");
        CustomBar cb_title = $(R.id.cb_title);
        cb_title.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_course_title = $(R.id.tv_course_title);
        tv_course_des = $(R.id.tv_course_des);

        RecyclerView rv_ppt = $(R.id.rv_ppt);
        // Horizontal strip, so the slide pages scroll sideways.
        rv_ppt.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pptAdapter = new BaseRecyclerViewAdapter<PPTHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new PPTHolder(inflater.inflate(R.layout.wk_item_ppt_page, parent, false));
            }

            @Override
            public void bindData(PPTHolder holder, int position) {
                // Loads each page with a fixed query appended to its url, while pptPicUrls hands
                // out the bare urls.
                Glide.with(PPTDetailActivity.this).load(ppts.get(position).url + "?imageView2/2/w/360")
                        .placeholder(R.mipmap.wk_ppt_load).centerCrop().into(holder.image);
            }

            @Override
            public void onItemClick(int position) {
                // Opens the full preview at the tapped page index; the preview receives the
                // courseId rather than the loaded page list.
                Intent intent = new Intent(PPTDetailActivity.this, SPPTPreviewActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("page", position);
                intent.putExtra("zoneFlag", zoneFlag);
                startActivity(intent);
            }

            @Override
            public int getItemCount() {
                return ppts.size();
            }
        };
        rv_ppt.setAdapter(pptAdapter);

        RecyclerView rv_teachers = $(R.id.rv_teachers);
        rv_teachers.setLayoutManager(new LinearLayoutManager(this));
        teacherAdapter = new BaseRecyclerViewAdapter<PPTTeacherViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new PPTTeacherViewHolder(inflater.inflate(R.layout.wk_item_ppt_teacher, parent, false));
            }

            @Override
            public void bindData(PPTTeacherViewHolder holder, int position) {
                final CoursePPTTeacherResultBean bean = teachers.get(position);
                holder.name.setText(bean.nickName);
                // Both prices go through String.valueOf(double), so a price of 30 shows as "30.0"
                // inside the td_money_num format.
                holder.price.setText(String.format(getString(R.string.td_money_num), String.valueOf(bean.commonPriceMin)));
                holder.wk_price_vip.setText(String.format(getString(R.string.td_money_num), String.valueOf(bean.priceMin)));
                // One decimal under a fixed Chinese locale, for example 4.0 becomes "4.0" with a
                // '.' separator whatever the device locale.
                holder.tvStar.setText(String.format(Locale.CHINA, "%.1f", bean.rating));
                Glide.with(PPTDetailActivity.this).load(bean.avatarOri).placeholder(R.mipmap.wk_default_image)
                        .centerCrop().into(holder.avatar);
                // Only 1 and 2 have their own icons; 0 and any other code fall through to the
                // offline icon.
                switch (bean.onlineStatus) {
                    case 1:
                        holder.state.setImageResource(R.mipmap.wk_on_line);
                        break;
                    case 2:
                        holder.state.setImageResource(R.mipmap.wk_be_busy);
                        break;
                    default:
                        holder.state.setImageResource(R.mipmap.wk_off_line);
                        break;
                }
                // The listener is set on every bind, replacing the previous one, so a recycled
                // holder always calls the teacher of its current row.
                holder.call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callTeacher(bean);
                    }
                });
            }

            @Override
            public void onItemClick(int position) {
                // A row tap opens the teacher's details, while the call button inside the row
                // places a call.
                openTeacherDetails(teachers.get(position));
            }

            @Override
            public int getItemCount() {
                return teachers.size();
            }
        };
        rv_teachers.setAdapter(teacherAdapter);
        // Both requests start together and may finish in either order; the teacher list does not
        // depend on course.
        requestPPT();
        requestTeachers();
    }

    private void requestPPT() {
        CoursePPTParamBean paramBean = new CoursePPTParamBean();
        paramBean.courseId = courseId;
        // The network work runs on the io scheduler and the result is delivered on the main
        // thread, where the views and ppts are touched.
        addSubscription(pptPresenter.getStudentCoursePPTByCourseId(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StudentPPTBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the error text; course stays as it was, null on a first failure.
                        ToastAlone.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(StudentPPTBean bean) {
                        course = bean.course;
                        if (course != null) {
                            // For example, titleEn "A" and title "B" show as "A" over "B" on two
                            // lines; an empty titleEn shows title alone.
                            tv_course_title.setText(TextUtils.isEmpty(course.titleEn) ? course.title
                                    : course.titleEn + "\n" + course.title);
                            tv_course_des.setText(course.description);
                        }
                        // Replaces rather than appends; a null page list leaves the strip empty.
                        ppts.clear();
                        if (bean.coursePptList != null) {
                            ppts.addAll(bean.coursePptList);
                        }
                        pptAdapter.notifyDataSetChanged();
                    }
                }));
    }

    private void requestTeachers() {
        CoursePPTTeacherParamBean paramBean = new CoursePPTTeacherParamBean();
        paramBean.courseId = courseId;
        addSubscription(teacherPresenter.getCourseTeacherByCourseId(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CoursePPTTeacherResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failure leaves the previous teacher list, empty at first, and shows no
                    // message.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<CoursePPTTeacherResultBean> list) {
                        // Replaces rather than appends; a null list empties the teacher list.
                        teachers.clear();
                        if (list != null) {
                            teachers.addAll(list);
                        }
                        teacherAdapter.notifyDataSetChanged();
                    }
                }));
    }

    private ArrayList<String> pptPicUrls() {
        // Bare slide urls in page order, without the thumbnail query; both the details screen and
        // the call take this list.
        ArrayList<String> urls = new ArrayList<>();
        for (CoursePPTResultBean ppt : ppts) {
            urls.add(ppt.url);
        }
        return urls;
    }

    private void openTeacherDetails(CoursePPTTeacherResultBean bean) {
        Intent intent = new Intent(this, TeacherDetailsActivity.class);
        // The teacher and student ids always go. The course extras go only once course has loaded,
        // so a tap before requestPPT returns opens the details without them.
        intent.putExtra("open_teacher_details_type", 1);
        intent.putExtra("teacher_id", bean.accountId);
        intent.putExtra("student_id", UserManager.getUserId());
        intent.putExtra("teacher_avatar_ori", bean.avatarOri);
        if (course != null) {
            intent.putExtra("teacher_details_type", TeacherDetailsActivity.TEACHER_DETAILS_TYPE_WEIKE);
            // The course id is sent as a String here, not as the int read from the intent.
            intent.putExtra("ppt_course_id", String.valueOf(courseId));
            intent.putExtra("ppt_type_name", course.typeName);
            intent.putExtra("ppt_url", course.ppt_zip_url);
            intent.putExtra("ppt_name", course.title);
            intent.putExtra("ppt_des", course.description);
            intent.putStringArrayListExtra("ppt_pic_urls", pptPicUrls());
        }
        startActivity(intent);
    }

    /**
     * 快速呼叫老师上这门课
     */
    private void callTeacher(CoursePPTTeacherResultBean bean) {
        // Clicks less than 5000 ms after the last accepted one are dropped: a click at 0 passes,
        // one at 3000 is ignored, and one at 5000 passes again.
        if (System.currentTimeMillis() - lastCallClickTime < 5000) {
            return;
        }
        // Stamped before the online checks, so a click refused because the teacher is offline or
        // busy still blocks further clicks for 5 seconds.
        lastCallClickTime = System.currentTimeMillis();
        // 0 and 2 each show a toast and stop; 1 and any other code go on to place the call.
        if (bean.onlineStatus == 0) {
            Toast.makeText(this, getString(R.string.td_teacher_online_off), Toast.LENGTH_SHORT).show();
            return;
        }
        if (bean.onlineStatus == 2) {
            Toast.makeText(this, getString(R.string.td_teacher_online_busy), Toast.LENGTH_SHORT).show();
            return;
        }
        // The event is posted before the call is placed, whatever happens to the call afterwards.
        if ("1".equals(zoneFlag)) {
            // 专区的演讲模块
            RxBus.post(new ModuleFinishEvent(5));
        }
        // The course fields fall back to null while course is unloaded. The slide urls go as a
        // Gson JSON array string, for example ["u1","u2"], or "[]" when no pages have loaded.
        CallUtil.getInstance().call(this, 0, bean.accountId, bean.nickName, String.valueOf(courseId),
                course == null ? null : course.title,
                course == null ? null : course.typeName,
                course == null ? null : course.ppt_zip_url,
                new Gson().toJson(pptPicUrls()));
    }

    /**
     * 呼叫过程：课件下载、加载框
     */
    public void onEventMainThread(CallUtilEvent event) {
        // Type 0 opens the loading dialog at 0 percent, but only in a resumed instance, because
        // every registered instance receives the event. Types 1, 2 and 4 close the dialog, and any
        // other type is ignored.
        switch (event.type) {
            case 0:
                if (!mResumed) {
                    break;
                }
                mDownloading = true;
                showLoading(getString(R.string.wk_ppt_downloading, 0));
                break;
            case 1:
            case 2:
            case 4:
                mDownloading = false;
                dismissLoading();
                break;
        }
    }

    /**
     * 课件下载进度，下载完成后继续呼叫
     */
    public void onEventMainThread(PPTDownloadProgressEvent event) {
        // Progress is ignored unless this instance started the download and the file url equals
        // the loaded course's package url, so downloads for other courses do not move this dialog.
        if (!mDownloading || course == null || !TextUtils.equals(event.fileUrl, course.ppt_zip_url)) {
            return;
        }
        // -1 means failure and 100 means success; both clear mDownloading first, so later progress
        // for the same file is dropped. Any other value, for example 42, redraws the dialog text
        // with that percent.
        if (-1 == event.percent) {
            mDownloading = false;
            dismissLoading();
            ToastAlone.showLong(R.string.wk_ppt_download_fail);
        } else if (100 == event.percent) {
            mDownloading = false;
            dismissLoading();
            // Hands control back to CallUtil only after the matching download has completed.
            CallUtil.getInstance().downloadPPTSuccess();
        } else {
            showLoading(getString(R.string.wk_ppt_downloading, event.percent));
        }
    }

    /**
     * 等待中的老师上线可以呼叫了
     */
    public void onEventMainThread(ServerSocketDataEvent event) {
        // Acts on type 3 messages that carry a teacherId. A studentId naming another user discards
        // the message, while a message without a studentId is accepted.
        if (3 == event.type && event.jsonObject.has("teacherId")) {
            if (event.jsonObject.has("studentId")
                    && event.jsonObject.get("studentId").getAsInt() != UserManager.getUserId()) {
                return;
            }
            // The teacher id is read with Gson's getAsInt and passed to CallUtil as an int.
            CallUtil.getInstance().setCanCall(event.jsonObject.get("teacherId").getAsInt());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume, so call events arriving from now on may open the download
        // dialog.
        mResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause, so a type 0 call event no longer opens the dialog in this instance.
        mResumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; after this the handlers get no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the iv_ppt image view that pptAdapter.bindData loads each slide thumbnail into.
     */
    static class PPTHolder extends RecyclerView.ViewHolder {
        ImageView image;

        PPTHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_ppt);
        }
    }
}
