/*
 * Fetches the teacher's weekly appointment settings as a JSON array, turns them into seven day
 * rows and hands them to SetAppointmentAdapter for a vertical list. initView builds the list and
 * calls requestData, which runs the presenter call on an IO thread and delivers results on the
 * main thread. Each row's week number is matched against a record's weekType, and that record's
 * comma-separated appointmentIds become the row's entries. The fragment stays registered on
 * EventBus from onCreate to onDestroy, so an EditAppointmentTimeDoneEvent reloads the rows without
 * the loading dialog.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.bean.TeacherAppointmentTime;
import cn.com.garlevel.app.presenter.AppointmentPresenter;
import cn.com.garlevel.app.teacher.adapter.SetAppointmentAdapter;
import cn.com.garlevel.common.utils.ToastAlone;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetAppointmentTimeFragment extends AppBaseFragment {
    private RecyclerView recyclerView;
    private SetAppointmentAdapter appointmentAdapter;
    private ArrayList<ShowData> showData;
    private ArrayList<TeacherAppointmentTime> originalData;
    /**
     * One row per weekday; also the capacity of showData and the count later passed to
     * notifyItemRangeChanged.
     */
    private static final int ITEM_COUNT = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a repeated onCreate from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getResId() {
        return R.layout.fr_set_appointment_time;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        appointmentAdapter = new SetAppointmentAdapter(getActivity());
        recyclerView.setAdapter(appointmentAdapter);
        // The first load shows the loading dialog; event-driven reloads pass false and refresh
        // silently.
        requestData(true);
    }

    private void requestData(boolean requestLoading) {
        if (requestLoading) {
            showLoading();
        }
        AppointmentPresenter appointmentPresenter = new AppointmentPresenter();
        appointmentPresenter.getTeacherSetAppointmentList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonArray>() {
                    @Override
                    public void onCompleted() {
                        // Both completion and error close the dialog, so the loading view does not
                        // outlive the request.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the adapter keeps whatever rows it already had.
                        dismissLoading();
                    }

                    @Override
                    public void onNext(JsonArray jsonArray) {
                        // A null array stops here with a toast, leaving the adapter's current rows
                        // unchanged.
                        if (null == jsonArray) {
                            ToastAlone.showLong("数据返回错误");
                            return;
                        }
                        originalData = new ArrayList<>();
                        Type listType = new TypeToken<ArrayList<TeacherAppointmentTime>>() {
                        }.getType();
                        Gson gson = new Gson();
                        originalData = gson.fromJson(jsonArray, listType);
                        showData = new ArrayList<>(ITEM_COUNT);
                        for (int i = 0; i < ITEM_COUNT; i++) {
                            ShowData showDataItem = new ShowData();
                            showDataItem.title = getTitle(i);
                            // week is 1-based: row 0 (Monday) gets week 1 and Sunday gets week 7,
                            // the scale weekType is compared against.
                            showDataItem.week = i + 1;
                            showDataItem.appointmentTime = new ArrayList<>();
                            if (!originalData.isEmpty()) {
                                int delIndex = -1;
                                // Only the first record with a matching weekType is used; removing
                                // it afterwards shrinks originalData so later days scan fewer
                                // records.
                                for (int j = 0; j < originalData.size(); j++) {
                                    TeacherAppointmentTime time = originalData.get(j);
                                    if (showDataItem.week == time.weekType) {
                                        String appointmentIds = time.appointmentIds;
                                        if (TextUtils.isEmpty(appointmentIds)) {
                                            showDataItem.appointmentTime = new ArrayList<>();
                                        } else {
                                            // For example weekType 3 with appointmentIds "2,5"
                                            // gives the Wednesday row ["2", "5"]; a null or empty
                                            // value gives an empty list instead.
                                            String[] split = appointmentIds.split(",");
                                            showDataItem.appointmentTime = new ArrayList<>(Arrays.asList(split));
                                        }
                                        delIndex = j;
                                        break;
                                    }
                                }
                                if (-1 != delIndex) {
                                    originalData.remove(delIndex);
                                }
                            }
                            showData.add(showDataItem);
                        }
                        appointmentAdapter.setData(showData);
                        // All seven positions are marked changed, since every row is rebuilt on
                        // each response.
                        appointmentAdapter.notifyItemRangeChanged(0, showData.size());
                    }
                });

    }

    /**
     * Called by EventBus once an edit finishes; reloads without the loading dialog.
     */
    public void onEvent(EditAppointmentTimeDoneEvent event) {
        requestData(false);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Maps a 0-based row index to its day name; any value outside 0 to 6 falls through and returns
     * "".
     */
    private String getTitle(int week) {
        String title = "";
        switch (week) {
            case 0:
                title = "Monday";
                break;
            case 1:
                title = "Tuesday";
                break;
            case 2:
                title = "Wednesday";
                break;
            case 3:
                title = "Thursday";
                break;
            case 4:
                title = "Friday";
                break;
            case 5:
                title = "Saturday";
                break;
            case 6:
                title = "Sunday";
                break;
        }
        return title;
    }

    /**
     * One list row: the 1-based week, the day title and the appointment ids as strings. The
     * constructor's empty list means a day with no matching record still has a non-null list.
     */
    public class ShowData {
        public int week;
        public String title;
        public ArrayList<String> appointmentTime;

        public ShowData() {
            appointmentTime = new ArrayList<>();
        }

        @Override
        public String toString() {
            return "ShowData{" +
                    "week=" + week +
                    ", title='" + title + '\'' +
                    ", appointmentTime=" + appointmentTime +
                    '}';
        }
    }
}
