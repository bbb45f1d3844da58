/*
 * Shows a teacher's upcoming appointments in a swipeable, pull-to-refresh list and lets them
 * cancel one, add a calendar reminder, open its course slides or open a screen for the student.
 * getTAppointmentList fetches the list for the current user, merges each entry's reminder click
 * state from the local AppointmentManager table, then updates the list, empty tip,
 * next-appointment banner, title and canCancelNum. The adapter reads the shared list field
 * directly, so list must be refilled before notifyDataSetChanged. While the fragment is alive it
 * listens on EventBus, and a CancelAppointmentEvent reloads the list and pops the back stack.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.result.TAppointmentResultBean;
import cn.com.garlevel.app.presenter.AppointmentPresenter;
import cn.com.garlevel.app.teacher.activity.AppointmentTimeActivity;
import cn.com.garlevel.app.teacher.viewholder.TMyAppointmentViewHolder;
import cn.com.garlevel.common.BaseRecyclerViewAdapter;
import cn.com.garlevel.common.db.appointment.AppointmentBean;
import cn.com.garlevel.common.db.appointment.AppointmentManager;
import cn.com.garlevel.common.event.CancelAppointmentEvent;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bitmap.BitmapUtils;
import cn.com.garlevel.common.utils.date.DateUtil;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.common.widget.smrv.SwipeMenuRecyclerView;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.weike.teacher.PPTPreviewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TMyAppointmentFragment extends AppBaseFragment {
    private AppointmentPresenter presenter;
    private SwipeMenuRecyclerView appointment_recyclerView;
    private CustomRefresh appointment_refresh;
    private LinearLayoutManager linearLayoutManager;
    private BaseRecyclerViewAdapter adapter;
    private List<TAppointmentResultBean.TeacherAppointmentList> list;
    private TextView tv_tip;
    private TextView tvTimeTips;
    /**
     * Remaining cancellations this month, copied from the last list response; it is -1 until the
     * first response arrives. cancelAppointment treats 0 and -1 alike for its message.
     */
    private int canCancelNum;

    /**
     * list is created here so the adapter can answer getItemCount with 0 before any data arrives.
     */
    public TMyAppointmentFragment() {
        super();
        presenter = new AppointmentPresenter();
        list = new ArrayList<>();
        canCancelNum = -1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Guarded so the subscriber is registered only once, matching the guarded unregister in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_appointment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tv_tip = (TextView) $(view, R.id.tv_tip);
        tvTimeTips = (TextView) $(view, R.id.tvTimeTips);
        //Set list adapter
        adapter = new BaseRecyclerViewAdapter<TMyAppointmentViewHolder>() {
            @Override
            public int getItemCount() {
                // The count comes straight from list, which onNext clears and refills before
                // notifying.
                return list.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
                return new TMyAppointmentViewHolder(layoutInflater.inflate(R.layout.t_appointment_list_item, viewGroup, false));
            }

            @Override
            public void bindData(TMyAppointmentViewHolder holder, int position) {
                holder.menuLayout.setSwipeEnable(true);
                final TAppointmentResultBean.TeacherAppointmentList bean = list.get(position);
                BitmapUtils.loadPeople(getContext(), holder.civ_avatar, bean.avatarOri);
                holder.tv_student_name.setText(bean.nickName);
                // appointmentTime is epoch milliseconds, formatted as month-day hour:minute; the
                // same string is reused in the reminder description.
                final String time = DateUtil.dateToString(new Date(bean.appointmentTime), "MM-dd HH:mm");
                holder.tv_time.setText(time);
                holder.mTvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelAppointment(bean.studentId, bean.appointmentTeacherStudentId, bean.appointmentTime);
                    }
                });
                // clickState 0 means the reminder button has not been tapped for this appointment,
                // so the tip view shows; INVISIBLE instead of GONE keeps the row layout the same.
                if (bean.clickState == 0) {
                    holder.mVRemindTip.setVisibility(View.VISIBLE);
                } else {
                    holder.mVRemindTip.setVisibility(View.INVISIBLE);
                }

                holder.mBtnRemind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prefills a calendar insert screen with the student's nickname in the
                        // title, beginning at appointmentTime and ending 30 minutes later via
                        // Joda's plusMinutes; a begin of 1,000,000 ms gives an end of 2,800,000
                        // ms.
                        Intent intent = new Intent(Intent.ACTION_INSERT)
                                .setData(CalendarContract.Events.CONTENT_URI)
                                .putExtra(CalendarContract.Events.TITLE, "Appointment reminding" + "( " + bean.nickName + " )")
                                .putExtra(CalendarContract.Events.DESCRIPTION, "Please notice that you have an appointment at " + time + ", kindly log in Facetalk and stay online earlier.")
                                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, bean.appointmentTime)
                                .putExtra(CalendarContract.Events.HAS_ALARM, true)
                                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, new DateTime(bean.appointmentTime).plusMinutes(30).getMillis());
                        // When no app resolves the insert intent nothing opens and no toast shows;
                        // the toast appears only if startActivity itself throws.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                ToastAlone.showShort("Sorry, no calendar app found, the appointment reminding can't be added");
                                e.printStackTrace();
                            }
                        }
                        //Save click state to DB
                        AppointmentBean item = new AppointmentBean();
                        // The click state is stored even when no calendar opened; saving 1 under
                        // this appointment id makes later loads keep the tip hidden, and setting
                        // it on bean hides it right away after notifyDataSetChanged.
                        item.appointmentId = bean.appointmentTeacherStudentId;
                        item.clickState = 1;
                        AppointmentManager.getInstance().saveOrUpdateItem(item);
                        bean.clickState = 1;
                        notifyDataSetChanged();
                    }
                });
                // courseId 0 means no course to open; the listener is cleared as well because
                // holders are reused across rows.
                if (bean.courseId == 0) {
                    holder.mBtnCourse.setVisibility(View.GONE);
                    holder.mBtnCourse.setOnClickListener(null);
                } else {
                    holder.mBtnCourse.setVisibility(View.VISIBLE);
                    holder.mBtnCourse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), PPTPreviewActivity.class);
                            intent.putExtra("courseId", bean.courseId);
                            startActivity(intent);
                        }
                    });
                }

                // countDown is read as text like "3h20mins": hours is the part before "h", minutes
                // the part after it with "mins" removed. "45mins" gives 0 and 45, "2h" gives 2 and
                // 0. onNext parses the banner the same way.
                String countDown = bean.countDown;
                String hours;
                if (!countDown.contains("h")) {
                    hours = "0";
                } else {
                    String[] split = countDown.split("h");
                    hours = split[0];
                }

                String minutes;
                if (!countDown.contains("mins")) {
                    minutes = "0";
                } else {
                    if (countDown.contains("h")) {
                        String[] split = countDown.split("h");
                        minutes = split[1].replace("mins", "");
                    } else {
                        minutes = countDown.replace("mins", "");
                    }
                }
                String time1 = "Time: " + hours + "h " + minutes + "mins";
                // parseInt throws NumberFormatException if the hour part holds anything but an
                // optionally signed integer, such as spaces.
                Integer hoursInt = Integer.parseInt(hours);
                // Under 24 hours the whole label gets #B7B7CC first and the hour and minute values
                // are overlaid with #05B3DF. In "Time: 3h 20mins" the hours span covers index 6,
                // the "3", and the minutes span covers "20".
                if (hoursInt < 24) {
                    SpannableString spannableString = new SpannableString(time1);
                    ForegroundColorSpan foregroundColorSpan1 =
                            new ForegroundColorSpan(Color.parseColor("#05B3DF"));
                    ForegroundColorSpan foregroundColorSpan2 =
                            new ForegroundColorSpan(Color.parseColor("#05B3DF"));
                    ForegroundColorSpan foregroundColorSpan3 =
                            new ForegroundColorSpan(Color.parseColor("#B7B7CC"));
                    spannableString.setSpan(foregroundColorSpan3, 0, time1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(foregroundColorSpan1, time1.indexOf(hours), time1.indexOf(hours) + hours.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(foregroundColorSpan2, time1.indexOf(minutes), time1.indexOf(minutes) + minutes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.mTvCountDownTime.setText(spannableString);
                } else {
                    // At 24 hours or more the label is plain text in a single color.
                    holder.mTvCountDownTime.setText(time1);
                    holder.mTvCountDownTime.setTextColor(Color.parseColor("#B7B7CC"));
                }
            }

            @Override
            public void onItemClick(int pos) {
                // Opens the fragment registered as im_GroupMemberFragment, passing the row's
                // studentId as user_id.
                TAppointmentResultBean.TeacherAppointmentList entity = list.get(pos);
                HashMap<String, Object> params = new HashMap<>();
                params.put("user_id", entity.studentId);
                gotoFragment("im_GroupMemberFragment", params);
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
                getTAppointmentList();
            }
        });
        // Called last, once the adapter and the refresh listener are in place.
        appointment_refresh.autoRefresh();
    }

    /**
     * Builds the confirmation dialog from canCancelNum and the appointment time; the time only
     * affects the message text.
     */
    private void cancelAppointment(final int studentId,
                                   final int appointmentTeacherStudentId,
                                   long appointmentTime) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Prompt");
        String msg;
        if (0 == canCancelNum || -1 == canCancelNum) {
            msg = "Sorry. No cancellation available this month. ";
        } else {
            msg = "3 times of cancellation this month. " + canCancelNum + " chance left. Are you sure to continue?";
            // Subtracting two hours and testing isAfterNow asks whether the appointment is more
            // than two hours away: an appointment at 15:00 checked at 12:00 gives 13:00, which is
            // after now, so the refund message is shown.
            DateTime dateTime = new DateTime(appointmentTime);
            dateTime = dateTime.minusHours(2);
            if (dateTime.isAfterNow()) {
                msg = new StringBuilder(msg).append("\n\n").append("Your cancellation is 2 hours ahead of appointed time,  ￥10 will be returned to your account.").toString();
            } else {
                msg = new StringBuilder(msg).append("\n\n").append("Your cancellation is within 2 hours of appointed time, ￥5 will be deducted from your account.").toString();
            }
        }
        builder.setMessage(msg);
        // Only exactly 0 gets a single dismiss button. Every other value gets Yes, which opens
        // app_CancelAppointmentFragment with the teacher, student and appointment ids, plus a
        // Cancel button that only dismisses.
        if (0 == canCancelNum) {
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        } else {
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("teacherId", UserManager.getUserId());
                    params.put("studentId", studentId);
                    params.put("appointmentId", appointmentTeacherStudentId);
                    gotoFragment("app_CancelAppointmentFragment", params);
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
        builder.show();
    }

    private void getTAppointmentList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("teacherId", UserManager.getUserId());
        // Requests the appointments for the signed-in user; the work runs on an IO thread and
        // results arrive on the main thread. The subscription is handed to addSubscription below.
        Subscription sub = presenter.getTAppointmentList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TAppointmentResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the spinner stops and the previous list stays on screen, with
                        // the error message shown as a toast.
                        appointment_recyclerView.stopScroll();
                        appointment_refresh.setRefreshing(false);
                        ToastAlone.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(TAppointmentResultBean bean) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.clear();
                        // Local click-state rows are read once per response and matched by id
                        // against each server entry.
                        List<AppointmentBean> appointmentBeans = AppointmentManager.getInstance().selectAllItem();
                        List<TAppointmentResultBean.TeacherAppointmentList> teacherAppointmentLists = bean.teacherAppointmentList;
                        if (null != teacherAppointmentLists) {
                            for (TAppointmentResultBean.TeacherAppointmentList entity : teacherAppointmentLists) {
                                int flag = -1;
                                for (AppointmentBean item : appointmentBeans) {
                                    if (item.appointmentId == entity.appointmentTeacherStudentId) {
                                        entity.clickState = item.clickState;
                                        flag = 0;
                                        break;
                                    }
                                }
                                // First time this appointment is seen: it starts at 0 and gets a
                                // local row with its time, so the tip shows until the reminder
                                // button is tapped.
                                if (-1 == flag) {
                                    entity.clickState = 0;
                                    AppointmentBean item = new AppointmentBean();
                                    item.appointmentId = entity.appointmentTeacherStudentId;
                                    item.appointmentTime = new DateTime(entity.appointmentTime);
                                    item.clickState = 0;
                                    AppointmentManager.getInstance().saveOrUpdateItem(item);
                                }
                                list.add(entity);
                            }
                        }
                        // A non-empty list shows the refresh layout and hides the empty tip; an
                        // empty one does the reverse.
                        if (list.size() > 0) {
                            appointment_refresh.setVisibility(View.VISIBLE);
                            tv_tip.setVisibility(View.GONE);
                            // The banner uses the first entry's countDown, parsed as in bindData,
                            // and shows only when fewer than 24 hours remain.
                            String countDown = list.get(0).countDown;
                            String hours;
                            if (!countDown.contains("h")) {
                                hours = "0";
                            } else {
                                String[] split = countDown.split("h");
                                hours = split[0];
                            }

                            String minutes;
                            if (!countDown.contains("mins")) {
                                minutes = "0";
                            } else {
                                if (countDown.contains("h")) {
                                    String[] split = countDown.split("h");
                                    minutes = split[1].replace("mins", "");
                                } else {
                                    minutes = countDown.replace("mins", "");
                                }
                            }
                            Integer hoursInt = Integer.parseInt(hours);
                            if (hoursInt < 24) {
                                tvTimeTips.setText(hours + "h " + minutes + "mins left before your next appointment");
                                tvTimeTips.setVisibility(View.VISIBLE);
                            } else {
                                tvTimeTips.setVisibility(View.GONE);
                            }
                        } else {
                            appointment_refresh.setVisibility(View.GONE);
                            tv_tip.setVisibility(View.VISIBLE);
                        }
                        // With entries the title is formatted with the count; with none it falls
                        // back to the plain title string.
                        setTopBarTitle(list.size() > 0 ?
                                getResources().getString(R.string.t_appointment_num_title, list.size())
                                : getResources().getString(R.string.t_appointment_title));
                        adapter.notifyDataSetChanged();
                        appointment_recyclerView.stopScroll();
                        appointment_refresh.setRefreshing(false);
                        // canCancelNum is updated after the views, so any cancel dialog opened
                        // after this response reads the new value.
                        canCancelNum = bean.cancelNum;
                    }
                });
        addSubscription(sub);
    }

    @Override
    public void onClickTopBarRightTxt() {
        super.onClickTopBarRightTxt();
        // The top bar's right text opens AppointmentTimeActivity.
        AppointmentTimeActivity.start(getActivity());
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // adapter is null until initView runs, so this is a no-op before the view exists.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloading and popping happen only once initView has created the adapter; events arriving
     * earlier are ignored.
     */
    public void onEvent(CancelAppointmentEvent event) {
        if (null != adapter) {
            getTAppointmentList();
            popBackStackFragment();
        }
    }
}
