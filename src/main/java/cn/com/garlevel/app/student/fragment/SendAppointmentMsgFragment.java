/*
 * Lets the student edit an appointment message and send it to a teacher over IM. initView reads
 * teacherId (default 0) and appointmentMsg (default empty) from the arguments and pre-fills the
 * text box with the message. The submit button sends the trimmed text through IMSendMsgUtil and
 * finishes the host activity.
 */
package cn.com.garlevel.app.student.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;

import com.im.utils.IMSendMsgUtil;

public class SendAppointmentMsgFragment extends AppBaseFragment {
    private EditText et_opinion;
    private Button btn_submit;
    private int teacherId;
    private String appointmentMsg;


    @Override
    public int getResId() {
        return R.layout.fragment_send_appointment_msg;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        teacherId = getArguments().getInt("teacherId", 0);
        appointmentMsg = getArguments().getString("appointmentMsg", "");
        et_opinion = (EditText) $(view, R.id.et_opinion);
        et_opinion.setText(appointmentMsg);
        btn_submit = (Button) $(view, R.id.btn_submit);
        // The fragment itself handles the click, after the base class's onClick runs.
        btn_submit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            String message = et_opinion.getText().toString().trim();
            // The submit is ignored only when a teacher id is set and the trimmed text is empty.
            // In every other case the message is sent and the activity closes.
            if (0 != teacherId && TextUtils.isEmpty(message)) {
                return;
            }
            IMSendMsgUtil.getInstance().sendAppointmentMsg(String.valueOf(teacherId), message);
            getActivity().finish();
        }
    }

}
