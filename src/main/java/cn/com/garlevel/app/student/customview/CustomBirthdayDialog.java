/*
 * Builds an AlertDialog wrapping a DatePicker capped at the current day. On confirm it hands the
 * listener the year, a month from 1 to 12 and the day, with hour and minute always 0. The preset
 * date and button text must be set on the builder before create, which reads them once.
 */
package cn.com.garlevel.app.student.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.DatePicker;

import cn.com.garlevel.app.R;

import java.util.Calendar;

/**
 * 选择出生日期：确认时回调年、月（1-12）、日
 */
public class CustomBirthdayDialog {

    public static class Builder {

        public interface OnTextSetListener {
            void onTextSet(DialogInterface dialog, int year, int month, int day, int hour, int minute);
        }

        private final Context mContext;
        private String mCurrentDate;
        private String mOkText;
        private OnTextSetListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 当前日期，格式 "yyyy-M-d"
         */
        public Builder setCurrentDate(String date) {
            mCurrentDate = date;
            return this;
        }

        /**
         * The text goes on the positive (confirm) button, and the listener runs when that button
         * is pressed.
         */
        public Builder setNegativeClickListener(String okText, OnTextSetListener listener) {
            mOkText = okText;
            mListener = listener;
            return this;
        }

        public Dialog create() {
            final DatePicker picker = new DatePicker(mContext);
            Calendar calendar = Calendar.getInstance();
            // Without a usable preset, the picker opens on the current year minus 20, month 1, day
            // 1.
            int year = calendar.get(Calendar.YEAR) - 20;
            int month = 1;
            int day = 1;
            // Only a string with exactly three dash-separated parts replaces the default; a
            // non-numeric part makes parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(mCurrentDate) && mCurrentDate.split("-").length == 3) {
                String[] parts = mCurrentDate.split("-");
                year = Integer.parseInt(parts[0]);
                month = Integer.parseInt(parts[1]);
                day = Integer.parseInt(parts[2]);
            }
            // DatePicker months are 0-based, so month 5 from the string becomes 4 here.
            picker.init(year, month - 1, day, null);
            // Blocks future days; calendar still holds the current time because it was only read.
            picker.setMaxDate(calendar.getTimeInMillis());
            return new AlertDialog.Builder(mContext)
                    .setView(picker)
                    .setPositiveButton(mOkText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mListener != null) {
                                // Adds 1 back so the listener gets month 1-12; hour and minute are
                                // passed as 0.
                                mListener.onTextSet(dialog, picker.getYear(), picker.getMonth() + 1,
                                        picker.getDayOfMonth(), 0, 0);
                            }
                        }
                    })
                    .setNegativeButton(R.string.t_cancel, null)
                    .create();
        }
    }
}
