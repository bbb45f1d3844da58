/*
 * Shows the signed-in student's appointment list and handles cancelling, calling and courseware
 * download progress for it. Pull-to-refresh and the automatic refresh in initView call
 * getSAppointmentList, which fetches on an IO thread and then, on the main thread, replaces the
 * contents of list. The anonymous adapter reads that same list for its item count and its rows.
 * Each row's buttons open teacher details, start a cancellation through showDialog, or start a
 * call through CallUtil. The fragment stays registered on the default EventBus from onCreate to
 * onDestroy: cancellation events reload the list, and call and download events drive a loading
 * indicator and a horizontal progress dialog.
 */
package cn.com.garlevel.app.student.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.result.SAppointmentResultBean;
import cn.com.garlevel.app.presenter.AppointmentPresenter;
import cn.com.garlevel.app.student.viewholder.SMyAppointmentViewHolder;
import cn.com.garlevel.common.BaseRecyclerViewAdapter;
import cn.com.garlevel.common.download.ppt.PPTDownloadProgressEvent;
import cn.com.garlevel.common.event.CancelAppointmentEvent;
import cn.com.garlevel.common.umeng.UmengAnalyticsUtil;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bitmap.BitmapUtils;
import cn.com.garlevel.common.utils.date.DateUtil;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.common.widget.smrv.SwipeMenuRecyclerView;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.weike.activities.TeacherDetailsActivity;
import cn.com.garlevel.weike.utils.call.CallUtil;
import cn.com.garlevel.weike.utils.call.CallUtilEvent;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能 : 学生预约列表
 */
public class SMyAppointmentFragment extends AppBaseFragment {
    private AppointmentPresenter presenter = new AppointmentPresenter();
    /**
     * Backing rows for the adapter. onNext clears and refills this same instance rather than
     * replacing it, so the adapter, which reads it directly, sees new data after
     * notifyDataSetChanged.
     */
    private ArrayList<SAppointmentResultBean.StudentListBean> list = new ArrayList<>();
    private SwipeMenuRecyclerView appointment_recyclerView;
    /**
     * Courseware download dialog. It is created lazily on the first CallUtilEvent of type 0 and
     * reused after that, so it is null until then and every other use checks for null.
     */
    private ProgressDialog mProgressDialog;
    private BaseRecyclerViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private int lastVisibleItem;
    private CustomRefresh appointment_refresh;
    private TextView tv_tip, tvTimeTips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a second registration of the same instance, which
        // greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here means the destroyed fragment no longer receives cancel, call or
        // download events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Override
    public int getResId() {
        return R.layout.fragment_student_appointment;
    }

    @Override
    public void initView(final View view) {
        super.initView(view);
        tv_tip = (TextView) $(view, R.id.tv_tip);
        tvTimeTips = (TextView) $(view, R.id.tvTimeTips);
        adapter = new BaseRecyclerViewAdapter<SMyAppointmentViewHolder>() {

            @Override
            public int getItemCount() {
                return list.size();
            }

            // A row click does nothing; all actions come from the avatar, cancel and call views
            // inside the row.
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater from, ViewGroup parent) {
                return new SMyAppointmentViewHolder(from.inflate(R.layout.s_appointment_list_item, parent, false));
            }

            @Override
            public void bindData(final SMyAppointmentViewHolder holder, int position) {
                holder.menuLayout.setSwipeEnable(true);
                final SAppointmentResultBean.StudentListBean bean = list.get(position);
                BitmapUtils.loadPeople(getContext(), holder.civ_avatar, bean.avatarOri);
                holder.tv_teacher_name.setText(bean.nickName);
                // appointmentTime is epoch milliseconds, formatted as month-day and 24-hour time
                // in the default time zone.
                String s = new DateTime(bean.appointmentTime).toString("MM-dd HH:mm");
                holder.tv_time.setText(s);
                // countDown is server text made of an hours part ending in 小时 and a minutes part
                // ending in 分; when it is empty, the row hides its countdown.
                String countDown = bean.countDown;
                if (!TextUtils.isEmpty(countDown)) {
                    holder.mTvCountDownTime.setVisibility(View.VISIBLE);
                    String hour = "0";
                    // For "3小时25分", splitting on 小时 gives hour "3" and the rest "25分", so min is
                    // "25". For "25分" alone, hour stays "0" and min is "25". For "3小时" alone, min
                    // stays "0".
                    if (countDown.contains("小时")) {
                        hour = countDown.split("小时")[0];
                    }
                    String min = "0";
                    if (countDown.contains("分")) {
                        if (countDown.contains("小时")) {
                            min = countDown.split("小时")[1].replace("分", "");
                        } else {
                            min = countDown.replace("分", "");
                        }
                    }
                    long appointmentTime = bean.appointmentTime;
                    DateTimeUtils.currentTimeMillis();
                    // content reads "还有 3小时 25分" for the example above, and hour must hold only
                    // digits for parseInt to succeed.
                    String content = "还有 " + hour + "小时 " + min + "分";
                    // Under 24 hours the whole text is grey, and the hour and minute numbers are
                    // tinted blue at the first index where each string occurs in content. At 24
                    // hours or more the text is plain grey.
                    if (Integer.parseInt(hour) < 24) {
                        SpannableString spannableString = new SpannableString(content);
                        ForegroundColorSpan hourSpan = new ForegroundColorSpan(Color.parseColor("#05B3DF"));
                        ForegroundColorSpan minSpan = new ForegroundColorSpan(Color.parseColor("#05B3DF"));
                        ForegroundColorSpan normalSpan = new ForegroundColorSpan(Color.parseColor("#B7B7CC"));
                        spannableString.setSpan(normalSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(hourSpan, content.indexOf(hour), content.indexOf(hour) + hour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(minSpan, content.indexOf(min), content.indexOf(min) + min.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.mTvCountDownTime.setText(spannableString);
                    } else {
                        holder.mTvCountDownTime.setText(content);
                        holder.mTvCountDownTime.setTextColor(Color.parseColor("#B7B7CC"));
                    }
                } else {
                    holder.mTvCountDownTime.setVisibility(View.GONE);
                }
                holder.civ_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens teacher details with type 0, the teacher and current student ids,
                        // and the avatar URL from this row.
                        Intent intent = new Intent(getActivity(), TeacherDetailsActivity.class);
                        intent.putExtra("teacher_details_type", 0);
                        intent.putExtra("teacher_id", bean.teacherId);
                        intent.putExtra("student_id", UserManager.getUserId());
                        intent.putExtra("teacher_avatar_ori", bean.avatarOri);
                        startActivity(intent);
                    }
                });
                holder.mTvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The swipe menu is closed first. Then fewer than 2 hours from now to the
                        // appointment, as measured by DateUtil.hourDiff, selects the deposit
                        // warning in showDialog.
                        holder.menuLayout.smoothCloseMenu();
                        long l = DateUtil.hourDiff(new Date(), new Date(bean.appointmentTime));
                        boolean isTwoHour = (l < 2) ? true : false;
                        showDialog(bean.teacherId, bean.appointmentTeacherStudentId, isTwoHour);
                    }
                });

                holder.mBtnCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts a call of type 2 to this row's teacher. A courseId of 0 is passed
                        // as an empty string, and the WeiKeUrl field is passed as Gson JSON.
                        CallUtil.getInstance().call(v.getContext(), 2, bean.teacherId,
                                bean.nickName, (bean.courseId == 0) ? "" : String.valueOf(bean.courseId),
                                bean.courseName, bean.courseTypeName,
                                bean.weikeZipFileUrl, new Gson().toJson(bean.WeiKeUrl));
                    }
                });
            }
        };

        appointment_refresh = (CustomRefresh) $(view, R.id.appointment_refresh);

        appointment_recyclerView = (SwipeMenuRecyclerView) $(view, R.id.appointment_recyclerView);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        appointment_recyclerView.setLayoutManager(linearLayoutManager);
        appointment_recyclerView.setAdapter(adapter);

        appointment_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSAppointmentList();
            }
        });
        appointment_refresh.autoRefresh();
    }


    //获取预约列表集合
    private void getSAppointmentList() {
        // The request carries only the current user's id as studentId.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("studentId", UserManager.getUserId());
        // Loading runs on the IO scheduler and results arrive on the main thread, so the callbacks
        // can touch views directly.
        addSubscription(presenter.getSAppointmentList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SAppointmentResultBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the rows already shown stay, the refresh spinner stops, and
                        // the error message is shown as a toast.
                        appointment_recyclerView.stopScroll();
                        appointment_refresh.setRefreshing(false);
                        ToastAlone.showShort(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(SAppointmentResultBean bean) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // Clearing before addAll makes each refresh replace the rows instead of
                        // appending to them.
                        list.clear();
                        list.addAll(bean.studentList);
                        if (list.size() > 0) {
                            appointment_refresh.setVisibility(View.VISIBLE);
                            tv_tip.setVisibility(View.GONE);
                            // The first row's countDown feeds the header tip, parsed the same way
                            // as in each row. For example, "3小时25分" shows "距离下一次预约还剩 3时 25分", and
                            // the tip is hidden at 24 hours or more.
                            String countDown = list.get(0).countDown;
                            if (TextUtils.isEmpty(countDown)) {
                                // no count-down for the next appointment
                                tvTimeTips.setVisibility(View.GONE);
                            } else {
                                String hour = "0";
                                if (countDown.contains("小时")) {
                                    hour = countDown.split("小时")[0];
                                }
                                String min = "0";
                                if (countDown.contains("分")) {
                                    if (countDown.contains("小时")) {
                                        min = countDown.split("小时")[1].replace("分", "");
                                    } else {
                                        min = countDown.replace("分", "");
                                    }
                                }
                                if (Integer.parseInt(hour) < 24) {
                                    tvTimeTips.setText("距离下一次预约还剩 " + hour + "时 " + min + "分");
                                    tvTimeTips.setVisibility(View.VISIBLE);
                                } else {
                                    tvTimeTips.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // With no appointments, the list container is hidden and only the
                            // empty tip is shown.
                            appointment_refresh.setVisibility(View.GONE);
                            tv_tip.setVisibility(View.VISIBLE);
                            tvTimeTips.setVisibility(View.GONE);
                        }
                        // The title includes the appointment count when there is at least one row;
                        // otherwise it uses the plain title.
                        setTopBarTitle(list.size() > 0 ? getResources().getString(R.string.s_appointment_num_title, list.size()) : getResources().getString(R.string.s_appointment_title));
                        adapter.notifyDataSetChanged();
                        appointment_recyclerView.stopScroll();
                        appointment_refresh.setRefreshing(false);
                    }
                })
        );
    }


    /**
     * Asks to confirm a cancellation. isTwoHour chooses the message that a ¥5 deposit is deducted
     * for cancelling within 2 hours; otherwise a plain confirmation is shown. Confirming opens
     * app_CancelAppointmentFragment with the teacher, student and appointment ids. The list is
     * reloaded only later, when a CancelAppointmentEvent arrives.
     */
    private void showDialog(final int teacherId, final int appointmentId, boolean isTwoHour) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String message = "";
        if (isTwoHour) {
            message = "由于您取消预约在原定预约2小时内,所以扣除您¥5保证金.";
        } else {
            message = "确定要取消本次预约吗?";
        }
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                HashMap<String, Object> mapParams = new HashMap<>();
                mapParams.put("teacherId", teacherId);
                mapParams.put("studentId", UserManager.getUserId());
                mapParams.put("appointmentId", appointmentId);
                gotoFragment("app_CancelAppointmentFragment", mapParams);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // adapter is null until initView runs. This call only rebinds the current rows and does
        // not fetch anything.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides any loading indicator left from call events when the fragment stops.
        dismissLoading();
    }


    /**
     * Reloads the list and pops the back stack. The adapter check skips both when initView has not
     * run yet.
     */
    public void onEvent(CancelAppointmentEvent event) {
        if (adapter != null) {
            getSAppointmentList();
            popBackStackFragment();
        }
    }

    public void onEvent(CallUtilEvent event) {
        // Type 0 opens the progress dialog at 0 of 100. Type 1 closes both the loading indicator
        // and the dialog. Types 2 and 4 close only the loading indicator, and type 3 shows it. Any
        // other type is ignored.
        switch (event.type) {
            case 0:
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(getActivity());
                    mProgressDialog.setTitle("课件下载进度");
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setMax(100);
                }
                mProgressDialog.show();
                // Progress is reset on every show, so a reused dialog does not keep the previous
                // download's value.
                mProgressDialog.setProgress(0);
                break;
            case 1:
                dismissLoading();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                break;
            case 2:
                dismissLoading();
                break;
            case 3:
                showLoading();
                break;
            case 4:
                dismissLoading();
                break;
        }
    }

    public void onEvent(PPTDownloadProgressEvent event) {
        // A percent of -1 closes the dialog and shows a toast asking the user to call again.
        if (-1 == event.percent) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            ToastAlone.showLong("很抱歉!课件下载失败,请重新呼叫");
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.setProgress(event.percent);
            }
            // At 100 both indicators close, CallUtil is told on the UI thread that the PPT
            // download succeeded, and an Umeng analytics event is logged.
            if (100 == event.percent) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                dismissLoading();
                // PPT图片下载完毕 进入视频呼叫界面
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CallUtil.getInstance().downloadPPTSuccess();
                    }
                });
                UmengAnalyticsUtil.event(getActivity(), "weike_ppt_date_statistics",
                        ImmutableMap.of("action_name", "PPT下载成功"));
            }
        }
    }
}
