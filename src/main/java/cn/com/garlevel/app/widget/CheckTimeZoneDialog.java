/*
 * Shows a prompt when the device time zone differs from the teacher's stored time zone. The user
 * can either keep the old zone with Cancel or reset to the current one with OK. Both buttons write
 * a preference whose value depends on the "don't remind" checkbox: the two zone strings joined
 * together when it is checked, an empty string otherwise. OK also sends the teacher time-zone
 * change request on an IO thread, and when the response arrives on the main thread it closes the
 * dialog and opens the appointment time screen.
 */
package cn.com.garlevel.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.presenter.TeacherModifyPresenter;
import cn.com.garlevel.app.teacher.activity.AppointmentTimeActivity;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.preference.AppPreferences;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.utils.dialog.BaseDialog;
import cn.com.garlevel.common.utils.timezone.TimeZoneUtil;
import cn.com.garlevel.user.UserManager;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CheckTimeZoneDialog extends BaseDialog {
    private CheckBox chbUnTipTimeZoneChange;
    private TextView tvUnTip, tvTipContent;
    private Button btnCancel, btnOK;
    private View llIsSync;

    //是否显示时区已改变是否提示
    private boolean isShowTips;

    public CheckTimeZoneDialog(Context context) {
        super(context, R.layout.dia_check_time_zone);
    }

    @Override
    protected void initView() {
        chbUnTipTimeZoneChange = (CheckBox) $(R.id.chbUnTipTimeZoneChange);
        tvUnTip = (TextView) $(R.id.tvUnTip);
        tvTipContent = (TextView) $(R.id.tvTipContent);
        btnCancel = (Button) $(R.id.btnCancel);
        btnOK = (Button) $(R.id.btnOK);
        llIsSync = $(R.id.llIsSync);
    }

    @Override
    protected void initData() {
        // The %s slot is filled with the teacher's stored time zone, which is the zone that stays
        // in effect if the user does not reset.
        tvTipContent.setText(String.format("1、We find your current time zone changed, please reset in time;\n" +
                "2、Once you reset the time zone, all the schedule will be cleaned and reset;\n" +
                "3、if not reset your time zone, your standard time zone will follow the previous one (%s);\n" +
                "4、if not need to update the time zone, please reset it in the Settings.", UserManager.getTeacherTimeZone()));

        // Recolours the label beside the checkbox to follow its checked state, so the label acts
        // as the visible check indicator.
        RxCompoundButton.checkedChanges(chbUnTipTimeZoneChange).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    tvUnTip.setTextColor(Color.parseColor("#85D62C"));
                } else {
                    tvUnTip.setTextColor(Color.parseColor("#B7B7CC"));
                }
            }
        });
        RxView.clicks(btnCancel).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (chbUnTipTimeZoneChange.isChecked()) {
                    // Stores the teacher zone followed by the current zone; OK stores the reverse
                    // order, so the two buttons write different values for the same pair of zones.
                    PreferencesManager.getPreference(AppPreferences.class).setTimeZoneChange(UserManager.getTeacherTimeZone() + TimeZoneUtil.getCurrentTimeZone());
                } else {
                    PreferencesManager.getPreference(AppPreferences.class).setTimeZoneChange("");
                }
                dismiss();
            }
        });
        RxView.clicks(btnOK).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (chbUnTipTimeZoneChange.isChecked()) {
                    PreferencesManager.getPreference(AppPreferences.class).setTimeZoneChange(TimeZoneUtil.getCurrentTimeZone() + UserManager.getTeacherTimeZone());
                } else {
                    PreferencesManager.getPreference(AppPreferences.class).setTimeZoneChange("");
                }
                // The dialog is not dismissed here; it closes only in onNext, after the server has
                // responded.
                new TeacherModifyPresenter().teacherChangerTimezone()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LLObserver<JsonObject>() {
                            @Override
                            public void onNext(JsonObject jsonObject) {
                                dismiss();
                                AppointmentTimeActivity.start(getContext());
                            }
                        });
            }
        });
    }

    public void setShowTips(boolean showTips) {
        this.isShowTips = showTips;
        // llIsSync is assigned only in initView, so this must not be called before initView has
        // run.
        llIsSync.setVisibility(isShowTips ? View.VISIBLE : View.GONE);
    }
}
