/*
 * Lists one teacher's bookable times for a single day, selected by the "index" argument. Each load
 * asks AppointmentPresenter for the day's points on an IO thread and handles the reply on the main
 * thread. The reply is filtered to future times, sorted, and flattened into headed sections of
 * rows holding up to three times each, which then replace the adapter's data. The adapter is given
 * this fragment, and the public click methods either confirm and book a time through orderTeacher
 * or confirm a cancellation and open the cancel-reason screen. A successful booking reloads the
 * list.
 */
package cn.com.garlevel.app.student.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.bean.AppointmentTeacherTimeListData;
import cn.com.garlevel.app.presenter.AppointmentPresenter;
import cn.com.garlevel.app.student.activity.MyBalanceActivity;
import cn.com.garlevel.app.student.adapter.AppointmentTeacherTimeListAdapter;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.preference.UserPreferences;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.user.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppointmentTeacherTimeListFragment extends AppBaseFragment {
    private static final String TAG = "AppointmentTeacherTimeL";
    /**
     * Day whose times are shown, set once in initView; requests use only its date part, formatted
     * as "yyyy-MM-dd" or "MM-dd".
     */
    private DateTime mDateTime;
    private int mTeacherId;
    private String mCourseId;
    private RecyclerView recyclerView;
    private AppointmentTeacherTimeListAdapter appointmentTeacherTimeListAdapter;
    /**
     * Flat list for the adapter, rebuilt on every non-empty reply: type 1 is a section header,
     * type 2 is a row of up to three times, and type 3 closes a section that had times.
     */
    private ArrayList<AppointmentTeacherTimeListData> showData;
    private View tvEmpty;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public int getResId() {
        return R.layout.fr_appointment_teacher_list;
    }

    @Override
    public void initView(View self) {
        super.initView(self);
        int index = getArguments().getInt("index");
        // Index 1 maps to today, 2 to tomorrow, and 0 to yesterday, using the device's default
        // time zone.
        mDateTime = DateTime.now().plusDays(index - 1);
        mTeacherId = getArguments().getInt("teacherId");
        mCourseId = getArguments().getString("courseId", "");
        swipeRefreshLayout = (SwipeRefreshLayout) self.findViewById(R.id.swipeRefreshLayout);
        // ARGB literal; the leading ff makes the refresh indicator colour fully opaque.
        swipeRefreshLayout.setColorSchemeColors(0xff05b3df);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
        recyclerView = (RecyclerView) self.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        appointmentTeacherTimeListAdapter = new AppointmentTeacherTimeListAdapter(this, getActivity());
        recyclerView.setAdapter(appointmentTeacherTimeListAdapter);
        tvEmpty = self.findViewById(R.id.tvEmpty);
        // First load; pull-to-refresh and a successful booking call requestData again.
        requestData();
    }

    private void requestData() {
        final String s = mDateTime.toString("yyyy-MM-dd");
        new AppointmentPresenter().findTeacherAppointmentTime(s, mTeacherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both stop the refresh spinner and the loading
                        // indicator, so neither path leaves them showing.
                        swipeRefreshLayout.setRefreshing(false);
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        YXLog.d(TAG, "onError() called with: e = [" + e + "]");
                        swipeRefreshLayout.setRefreshing(false);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // A null reply, or one without a "pointList" array, shows the empty view
                        // with a toast; an empty or null parsed list (below) shows the empty view
                        // without a toast.
                        if (jsonObject == null) {
                            showEmpty();
                            ToastAlone.showLong("数据为空！");
                            return;
                        }
                        if (!jsonObject.isJsonObject() || !jsonObject.has("pointList")
                                || !jsonObject.get("pointList").isJsonArray()) {
                            showEmpty();
                            ToastAlone.showLong("数据为空！");
                            return;
                        }
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds AppointTimeAvatarOri objects rather than untyped maps.
                        Type type = new TypeToken<List<AppointTimeAvatarOri>>() {
                        }.getType();
                        List<AppointTimeAvatarOri> pointList = (List<AppointTimeAvatarOri>) new Gson().fromJson(jsonObject.getAsJsonArray("pointList"), type);
                        if (pointList == null || pointList.size() == 0) {
                            showEmpty();
                            return;
                        }
                        hideEmpty();
                        List<AppointTimeAvatarOri> list = new ArrayList<>(pointList.size());
                        final DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm");
                        //去除已经过了的时间
                        if (DateTime.now().toString("yyyy-MM-dd").equals(mDateTime.toString("yyyy-MM-dd"))) {
                            for (AppointTimeAvatarOri apt : pointList) {
                                // "24:00" is dropped before any parsing; as a number, 2400 would
                                // fall outside every section, because the evening range excludes
                                // its upper bound of 2400.
                                if ("24:00".equals(apt.appointTime)) {
                                    continue;
                                }
                                // Both sides are parsed with the same time-only pattern, so only
                                // the time of day is compared. The cutoff is the current GMT+8
                                // time plus two hours: at 15:10 the cutoff is 17:10, so "17:00" is
                                // dropped and "17:30" is kept. A slot equal to the cutoff is
                                // dropped because the comparison is strict.
                                if (formatter.parseDateTime(apt.appointTime).getMillis() >
                                        formatter.parseDateTime(DateTime.now(DateTimeZone.forTimeZone(TimeZone.getTimeZone("GMT+8:00"))).plusHours(2)/*当前时间+2小时*/
                                                .toString("HH:mm")).getMillis()) {
                                    list.add(apt);
                                }
                            }
                        } else {
                            for (AppointTimeAvatarOri apt : pointList) {
                                if ("24:00".equals(apt.appointTime)) {
                                    continue;
                                }
                                list.add(apt);
                            }
                        }
                        // Sorts ascending by time of day. Both parsed values sit on the same base
                        // date, so each value and their difference stay within one day's
                        // milliseconds (under 86,400,000), which fits an int.
                        Collections.sort(list, new Comparator<AppointTimeAvatarOri>() {
                            @Override
                            public int compare(AppointTimeAvatarOri lhs, AppointTimeAvatarOri rhs) {
                                return (int) formatter.parseDateTime(lhs.appointTime).getMillis() -
                                        (int) formatter.parseDateTime(rhs.appointTime).getMillis();
                            }
                        });
                        // Section bounds are HHmm integers, with the minimum inclusive and the
                        // maximum exclusive: "06:00" becomes 600 and lands in the morning section,
                        // not the early-morning one.
                        AppointmentTeacherTimeListData clearly = new AppointmentTeacherTimeListData(1, "清晨(00:00-06:00)", 0, 600);
                        AppointmentTeacherTimeListData morning = new AppointmentTeacherTimeListData(1, "上午(06:00-12:00)", 600, 1200);
                        AppointmentTeacherTimeListData afternoon = new AppointmentTeacherTimeListData(1, "下午(12:00-18:00)", 1200, 1800);
                        AppointmentTeacherTimeListData evening = new AppointmentTeacherTimeListData(1, "晚上(18:00-24:00)", 1800, 2400);
                        List<AppointmentTeacherTimeListData> headers = new ArrayList<>(4);
                        headers.add(clearly);
                        headers.add(morning);
                        headers.add(afternoon);
                        headers.add(evening);
                        showData = new ArrayList<>();
                        // Each header is appended first so that addData can start rows after it.
                        // The header is removed again if no time matched its range. The whole
                        // sorted list is scanned once per header.
                        for (AppointmentTeacherTimeListData header : headers) {
                            showData.add(header);
                            boolean contain = false;
                            for (AppointTimeAvatarOri apo : list) {
                                // "09:30" becomes 930 once the colon is removed.
                                int i = Integer.parseInt(apo.appointTime.replace(":", ""));
                                if (i >= header.minTime && i < header.maxTime) {
                                    contain = true;
                                    addData(apo);
                                }
                            }
                            if (contain) {
                                // Only a section that received times gets this closing type 3
                                // item.
                                showData.add(new AppointmentTeacherTimeListData(3, "", 0, 0));
                            } else {
                                showData.remove(header);
                            }
                        }
                        appointmentTeacherTimeListAdapter.setData(showData);
                        appointmentTeacherTimeListAdapter.notifyDataSetChanged();
                    }

                    // 每行最多放三个时间
                    private void addData(AppointTimeAvatarOri apo) {
                        // A new type 2 row starts right after a header and whenever the last row
                        // already holds three times. For example, five morning times give: header,
                        // a row of 3, a row of 2, then the type 3 item.
                        if (showData.get(showData.size() - 1).type == 1) {
                            AppointmentTeacherTimeListData over = new AppointmentTeacherTimeListData(2, "", 0, 0);
                            showData.add(over);
                        }
                        ArrayList<AppointmentTeacherTimeListData.Time> time = showData.get(showData.size() - 1).time;
                        if (time.size() == 3) {
                            AppointmentTeacherTimeListData over = new AppointmentTeacherTimeListData(2, "", 0, 0);
                            showData.add(over);
                            time = showData.get(showData.size() - 1).time;
                        }
                        // Each time carries the slot's avatar, time, flag, student id and
                        // appointment id from the reply.
                        time.add(new AppointmentTeacherTimeListData.Time(apo.avatarOri, apo.appointTime, apo.flag, apo.studentId, apo.appointmentId));
                    }
                });
    }

    private void showEmpty() {
        tvEmpty.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the list's layout space while the empty view shows.
        recyclerView.setVisibility(View.INVISIBLE);
    }

    private void hideEmpty() {
        tvEmpty.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The confirmation dialog states the ¥10 deposit terms. Only the positive button books,
     * through orderTeacher; the negative button just closes the dialog.
     */
    public void clickTimeMakeAppointment(final String time) {
        new AlertDialog.Builder(getContext())
                .setTitle("确认预约(" + time + ")")
                .setMessage("系统将从您的账户中扣除¥10保证金，只要您在预约时间10分钟内通话或者提前2小时取消预约，就可以退回保证金。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderTeacher(time);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    public void clickTimeCancelAppointment(String appointmentId) {
        // Cancels against this fragment's teacher, not against an id passed with the click.
        showCancelAppointmentDialog(mTeacherId, appointmentId);
    }

    private void showCancelAppointmentDialog(final int teacherId, final String appointmentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定要取消本次预约吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HashMap<String, Object> map = new HashMap<>();
                map.put("teacherId", teacherId);
                map.put("studentId", UserManager.getUserId());
                // appointmentId must be numeric text, or Integer.parseInt throws
                // NumberFormatException. These three keys are the ones CancelAppointmentFragment
                // reads with getInt.
                map.put("appointmentId", Integer.parseInt(appointmentId));
                gotoFragment("app_CancelAppointmentFragment", map);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void orderTeacher(final String time) {
        // The booking sends the day as "MM-dd" only, along with the chosen time and the course id,
        // which defaults to "" when the argument is absent.
        new AppointmentPresenter().studentOrderTeacher(mTeacherId, mDateTime.toString("MM-dd"), time, mCourseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastAlone.showLong(e.toString());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (jsonObject == null) {
                            ToastAlone.showLong("预约失败！");
                            return;
                        }
                        if (!jsonObject.isJsonObject()) {
                            ToastAlone.showLong("预约失败！");
                            return;
                        }
                        // A true "flag" means the booking succeeded: the list reloads and the
                        // appointment tip preference is set to "1".
                        if (jsonObject.get("flag").getAsBoolean()) {
                            ToastAlone.showLong("预约成功");
                            requestData();
                            PreferencesManager.getPreference(UserPreferences.class).setAppointmentTip("1");
                            return;
                        }
                        String returnMsg = "";
                        if (jsonObject.has("returnMsg")) {
                            returnMsg = jsonObject.get("returnMsg").getAsString();
                        }
                        // A missing "type" falls back to 2, a plain toast of returnMsg. Type 1
                        // offers a top-up through MyBalanceActivity. Any other value shows
                        // returnMsg, or "未知错误" when returnMsg is empty.
                        int type = jsonObject.has("type") ? jsonObject.get("type").getAsInt() : 2;
                        switch (type) {
                            case 1:
                                new AlertDialog.Builder(getContext())
                                        .setTitle("提示")
                                        .setMessage(returnMsg)
                                        .setPositiveButton("充值", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), MyBalanceActivity.class);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).create().show();
                                break;
                            case 2:
                                ToastAlone.showLong(returnMsg);
                                break;
                            default:
                                if (TextUtils.isEmpty(returnMsg)) {
                                    ToastAlone.showLong("未知错误");
                                } else {
                                    ToastAlone.showLong(returnMsg);
                                }
                                break;

                        }

                    }
                });
    }

    /**
     * Filled by Gson from each pointList entry by matching field names. Every field is a string,
     * and appointTime is parsed as "HH:mm".
     */
    private class AppointTimeAvatarOri {
        public String avatarOri;
        public String appointTime;
        public String flag;
        public String studentId;
        public String appointmentId;
    }
}
