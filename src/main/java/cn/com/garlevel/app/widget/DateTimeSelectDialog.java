/*
 * Lets the user pick a moment within the next seven days using three wheels: days, hours 0–23 and
 * minutes 0–59. initData builds the fixed hour and minute lists and sizes the wheels to the
 * screen. show rebuilds the day list every time so that it starts from the current day, and
 * preselects the current hour and minute. On OK the three selected indices become a DateTime,
 * which is passed to the registered callback after the dialog closes.
 */
package cn.com.garlevel.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.utils.dialog.BaseDialog;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Description:日期选择Dialog
 */
public class DateTimeSelectDialog extends BaseDialog {
    private static final String TAG = DateTimeSelectDialog.class.getSimpleName();
    private WheelView wheelViewDate, wheelViewHour, wheelViewMinute;
    private TextView tvHourAndMinFlag;
    private Button btnOK;

    private ArrayList<String> dateList;
    private ArrayList<String> hourList;
    private ArrayList<String> minuteList;

    private DateTimeSelectDialogCallback callback;

    public DateTimeSelectDialog(Context context) {
        super(context, R.layout.dia_date_time_select);
    }

    @Override
    protected void initView() {
        wheelViewDate = (WheelView) $(R.id.wheelView1);
        wheelViewHour = (WheelView) $(R.id.wheelView2);
        wheelViewMinute = (WheelView) $(R.id.wheelView3);
        tvHourAndMinFlag = (TextView) $(R.id.tvHourAndMinFlag);
        btnOK = (Button) $(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int date = wheelViewDate.getSeletedIndex();
                int hour = wheelViewHour.getSeletedIndex();
                int minute = wheelViewMinute.getSeletedIndex();
                // The day index is an offset in days from the moment of the click. For example,
                // index 2, hour 14 and minute 30 give the day after tomorrow at 14:30:00.000 in
                // the default time zone, because the five-argument constructor sets seconds and
                // millis to zero.
                DateTime dateTime = DateTime.now().plusDays(date);
                DateTime timeSelected = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(),
                        hour, minute);
                // The dialog closes before the callback runs; with no callback set, OK only closes
                // it.
                dismiss();
                if (callback != null) {
                    callback.dateTimeSelectOK(timeSelected);
                }
            }
        });
    }

    @Override
    protected void initData() {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // Example: a 1080 px wide screen gives itemWidth 270, so the date wheel is 540 px wide and
        // the hour and minute wheels are 265 px each.
        int itemWidth = screenWidth / 4;

        dateList = new ArrayList<>(7);
        hourList = new ArrayList<>(12);
        minuteList = new ArrayList<>(60);

        for (int i = 0; i < 24; i++) {
            hourList.add(String.valueOf(i));
        }
        for (int i = 0; i < 60; i++) {
            minuteList.add(String.valueOf(i));
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wheelViewDate.getLayoutParams();
        layoutParams.width = 2 * itemWidth;
        wheelViewDate.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) wheelViewHour.getLayoutParams();
        layoutParams.width = itemWidth - 5;
        wheelViewHour.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) tvHourAndMinFlag.getLayoutParams();
        layoutParams.weight = 10;
        tvHourAndMinFlag.setLayoutParams(layoutParams);


        layoutParams = (LinearLayout.LayoutParams) wheelViewMinute.getLayoutParams();
        layoutParams.width = itemWidth - 5;
        wheelViewMinute.setLayoutParams(layoutParams);
    }

    @Override
    public void show() {
        showData();
        super.show();
    }

    private void showData() {
        DateTime today = DateTime.now();
        DateTime dateTime;
        dateList.clear();
        // Each label holds the month, the day and a weekday suffix; the first entry is then
        // replaced by a fixed label for today, which keeps seven entries.
        for (int i = 0; i < 7; i++) {
            dateTime = today;
            String item = dateTime.getMonthOfYear() + "月" + dateTime.getDayOfMonth() + "日" + getWeek(dateTime.getDayOfWeek());
            dateList.add(item);
            today = today.plusDays(1);
        }
        dateList.remove(0);
        dateList.add(0, "今日");
        wheelViewDate.setItems(dateList);
        wheelViewHour.setItems(hourList);
        wheelViewMinute.setItems(minuteList);

        today.minusDays(7);
        wheelViewDate.setSeletion(0);
        // After the loop, today is seven days ahead but its time of day is unchanged, so the hour
        // and minute wheels start at the current hour and minute, whose values equal their list
        // indices.
        wheelViewHour.setSeletion(today.getHourOfDay());
        wheelViewMinute.setSeletion(today.getMinuteOfHour());
    }

    public void setCallback(DateTimeSelectDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Maps Joda's ISO day-of-week (1 = Monday through 7 = Sunday) to a label that starts with a
     * full-width space; any other value yields an empty string.
     */
    private String getWeek(int weekDay) {
        String week = "";
        switch (weekDay) {
            case 1:
                week = "　周一";
                break;
            case 2:
                week = "　周二";
                break;
            case 3:
                week = "　周三";
                break;
            case 4:
                week = "　周四";
                break;
            case 5:
                week = "　周五";
                break;
            case 6:
                week = "　周六";
                break;
            case 7:
                week = "　周日";
                break;
        }
        return week;
    }

    public interface DateTimeSelectDialogCallback {
        public void dateTimeSelectOK(DateTime dateTime);
    }
}
