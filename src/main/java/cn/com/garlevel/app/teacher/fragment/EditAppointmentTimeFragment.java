/*
 * Edits one weekday's bookable half-hour slots as a grid of 48 checkable times. initView reads the
 * week type, title and comma-separated slot ids from the arguments into mSelected. The grid
 * adapter draws each cell's check from that array, and a tap flips it. The top bar's right text
 * sends the checked ids to the server. On success the fragment posts EditAppointmentTimeDoneEvent
 * with the week type and leaves; on error it shows the message and stays.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.presenter.AppointmentPresenter;
import cn.com.garlevel.common.utils.ToastAlone;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 编辑某天的可预约时间：一天48个半小时的时间段，选中的可被学生预约
 */
public class EditAppointmentTimeFragment extends AppBaseFragment {

    public static final String WEEK_TYPE = "weekType";
    public static final String WEEK_TITLE = "weekTitle";
    public static final String APPOINTMENT_IDS = "appointmentIds";
    /**
     * Slots 0-47 each cover half an hour of one day.
     */
    private static final int SLOT_COUNT = 48;

    private GridView gvTimes;
    private int mWeekType;
    /**
     * Indexed by slot id; this array alone holds the checked state that both the grid and the save
     * read.
     */
    private boolean[] mSelected = new boolean[SLOT_COUNT];

    /**
     * 时间段编号转成时间，如 19 -> "09:30"
     */
    public static String slotToTime(int slot) {
        // The hour is slot / 2 and the minute is 30 for odd slots: slot 0 is "00:00", 19 is
        // "09:30" and 47 is "23:30".
        return String.format(Locale.ENGLISH, "%02d:%02d", slot / 2, slot % 2 * 30);
    }

    @Override
    public int getResId() {
        return R.layout.fr_edit_appointment_time;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mWeekType = getArguments().getInt(WEEK_TYPE);
        setTopBarTitle(getArguments().getString(WEEK_TITLE, ""));
        String ids = getArguments().getString(APPOINTMENT_IDS, "");
        // An empty string means no slot was chosen, so every cell starts unchecked.
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                // Each id is trimmed and parsed; a non-number throws NumberFormatException and an
                // id outside 0-47 throws ArrayIndexOutOfBoundsException.
                mSelected[Integer.parseInt(id.trim())] = true;
            }
        }

        ArrayList<String> times = new ArrayList<>(SLOT_COUNT);
        for (int i = 0; i < SLOT_COUNT; i++) {
            times.add(slotToTime(i));
        }
        gvTimes = (GridView) view.findViewById(R.id.gv_times);
        gvTimes.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_appointment_time_slot, times) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // ArrayAdapter returns the item layout's root as the view, so that root must be a
                // CheckedTextView.
                CheckedTextView item = (CheckedTextView) super.getView(position, convertView, parent);
                // Sets the check on every bind so recycled cells match the array.
                item.setChecked(mSelected[position]);
                return item;
            }
        });
        gvTimes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the array first so later redraws agree, then the tapped view directly.
                mSelected[position] = !mSelected[position];
                ((CheckedTextView) view).setChecked(mSelected[position]);
            }
        });
    }

    @Override
    public void onClickTopBarRightTxt() {
        super.onClickTopBarRightTxt();
        ArrayList<String> ids = new ArrayList<>();
        // Collects checked slots in ascending order: slots 18 and 19 give "18,19", and none
        // checked sends an empty string.
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (mSelected[i]) {
                ids.add(String.valueOf(i));
            }
        }
        showLoading();
        // The request runs on the io scheduler and its result is handled on the main thread.
        addSubscription(new AppointmentPresenter().setTeacherAppointmentTime(mWeekType, TextUtils.join(",", ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the exception message and stays on the page so the teacher can
                        // retry.
                        dismissLoading();
                        ToastAlone.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoading();
                        // Posted before leaving, carrying the week type so receivers know which
                        // day changed.
                        EventBus.getDefault().post(new EditAppointmentTimeDoneEvent(mWeekType));
                        popBackStackFragment();
                    }
                }));
    }
}
