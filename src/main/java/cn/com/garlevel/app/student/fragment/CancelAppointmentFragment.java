/*
 * Collects a written reason for cancelling an appointment and submits it. initView reads the
 * teacher, student and appointment ids from the arguments. It picks student or teacher wording and
 * keeps submit disabled until text is typed. A submit with a non-blank trimmed reason sends the
 * cancellation under the "student" or "teacher" role. Success shows a toast and posts a
 * CancelAppointmentEvent on the default EventBus.
 */
package cn.com.garlevel.app.student.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.presenter.AppointmentPresenter;
import cn.com.garlevel.common.event.CancelAppointmentEvent;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.user.UserManager;

import com.jakewharton.rxbinding.widget.RxTextView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 取消预约原因
 */

public class CancelAppointmentFragment extends AppBaseFragment {

    private EditText et_opinion;
    private Button btn_submit;

    /**
     * All three ids are read with getInt in initView; appointmentId is sent to the server as
     * "appointmentTeacherStudentId".
     */
    private int teacherId;
    private int studentId;
    private int appointmentId;
    private AppointmentPresenter presenter = new AppointmentPresenter();

    @Override
    public int getResId() {
        return R.layout.fragment_cencel_appointment;
    }

    @Override
    public void initView(View self) {
        super.initView(self);
        teacherId = getArguments().getInt("teacherId");
        studentId = getArguments().getInt("studentId");
        appointmentId = getArguments().getInt("appointmentId");

        mTopBar.setTitle(UserManager.isStudentApp() ? "取消原因" : "Reason");
        et_opinion = (EditText) $(self, R.id.et_opinion);
        et_opinion.setHint(UserManager.isStudentApp() ? R.string.s_cancel_appointment_reason_tip : R.string.t_cancel_appointment_reason_tip);

        btn_submit = (Button) $(self, R.id.btn_submit);
        btn_submit.setText(UserManager.isStudentApp() ? R.string.s_cancel_appointment_btn : R.string.t_cancel_appointment_btn);
        // The fragment itself handles clicks; onClick dispatches on the view id.
        btn_submit.setOnClickListener(this);
        // Starts disabled; RxTextView.textChanges emits the current text on subscribe, so an empty
        // field keeps it disabled.
        btn_submit.setEnabled(false);

        RxTextView.textChanges(et_opinion)
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        // The button is only ever enabled here. Clearing the text leaves it
                        // enabled, so onClick's trim check is what stops a blank reason.
                        if (!TextUtils.isEmpty(charSequence))
                            btn_submit.setEnabled(true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Whitespace-only input trims to empty and is ignored without any message.
                String reason = et_opinion.getText().toString().trim();
                if (!TextUtils.isEmpty(reason)) {
                    cancelAppointment(reason);
                }
                break;
        }
    }

    private void cancelAppointment(String reason) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("teacherId", teacherId);
        params.put("appointmentTeacherStudentId", appointmentId);
        params.put("cancelReason", reason);
        addSubscription(presenter.studentOrTeacherCancelAppointment(
                params, UserManager.isStudentApp() ? "student" : "teacher")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // Success is reported on completion, not in onNext, so the toast and event
                        // appear only when the request stream finishes without an error.
                        ToastAlone.showLong(UserManager.isStudentApp() ? "预约取消成功" : "The Appointment cancel success");
                        EventBus.getDefault().post(new CancelAppointmentEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures show the exception's message as a short toast and post no
                        // event.
                        ToastAlone.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Object object) {

                    }
                }));
    }
}
