/*
 * First step of phone-based password recovery. The user requests an SMS code, types it, and the
 * server checks it before the second fragment opens. sendValidCode validates the number and, when
 * the reply data is "success", starts a 60-second countdown that blocks the send link and shows
 * the seconds left. stopAutoFlowTimer makes the link clickable again and cancels the countdown.
 * checkValidCode sends phone, code and user type. On a non-error result it passes the phone and
 * the returned forgetPasswordId and forgetPasswordToken to
 * user_StudentForgetPasswordSecondFragment through gotoFragmentNoBack.
 */
package cn.com.garlevel.user.ui;

import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garlevel.common.utils.KeyboardUtil;
import cn.com.garlevel.common.utils.PhoneUtil;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.user.R;
import cn.com.garlevel.user.UserBaseActivityCanLoadFragment;
import cn.com.garlevel.user.UserBaseFragment;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.FindPwdUserPhoneTheFirstBean;
import cn.com.garlevel.user.bizlogic.RegisterBiz;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import rx.Observer;
import rx.Subscriber;

/**
 * 找回密码第一步
 */
public class StudentForgetPasswordFirstFragment extends UserBaseFragment implements View.OnClickListener {

    private CustomBar title;
    private EditText etPhoneNum;
    private EditText etAuthCode;
    private TextView tvSendAutoCode;
    private Button btnNextStep;
    private RegisterBiz registerBiz;
    private boolean canReSend = true;
    /**
     * Created in initData and used by startAutoFlowTimer and stopAutoFlowTimer.
     */
    private ValidateCodeCountDownTimer countDownTimer;

    //    ----------------------------------------------------------------------------------------------
    // 模版方法
    //    ----------------------------------------------------------------------------------------------

    @Override
    protected void onCreateBizUnit() {
        super.onCreateBizUnit();
        registerBiz = new RegisterBiz();
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.fr_student_forget_pwd_first;
    }

    @Override
    protected void initView() {
        title = (CustomBar) $(R.id.title);
        etPhoneNum = (EditText) $(R.id.etPhoneNum);
        etAuthCode = (EditText) $(R.id.etAuthCode);
        tvSendAutoCode = (TextView) $(R.id.tvSendAutoCode);
        btnNextStep = (Button) $(R.id.btnNextStep);
        // Only the code field is watched; the phone number is checked when the button is pressed.
        btnNextStep.setEnabled(false);
        btnNextStep.setOnClickListener(this);

        etAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(s)) {
                    btnNextStep.setEnabled(false);
                } else {
                    btnNextStep.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvSendAutoCode.setOnClickListener(this);
        title.getLeftImage().setOnClickListener(getBackButtonClickListener());

    }

    @Override
    protected void initData() {
        // Passes this fragment to the timer, which holds it only weakly.
        countDownTimer = new ValidateCodeCountDownTimer(this);
    }

    @NonNull
    private View.OnClickListener getBackButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the host activity to be a UserBaseActivityCanLoadFragment, or
                // a ClassCastException follows.
                getActivity().finish();
                ((UserBaseActivityCanLoadFragment) getActivity()).popBackStackFragment();
            }
        };
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (R.id.btnNextStep == viewId) {
            checkValidCode();
        }

        if (R.id.tvSendAutoCode == viewId) {
            sendValidCode();
        }
    }

    //    ----------------------------------------------------------------------------------------------
    // 私有方法
    //    ----------------------------------------------------------------------------------------------

    /**
     * 校验验证码
     */
    private void checkValidCode() {
        // 隐藏键盘
        KeyboardUtil.hideTheKeyboard(getActivity(), etAuthCode);

        // The phone number is trimmed here; the code is used exactly as typed.
        final String telephone = etPhoneNum.getText().toString().trim();
        String authCode = etAuthCode.getText().toString();

        if (TextUtils.isEmpty(telephone)) {
            ToastAlone.showShort(R.string.user_login_phone_num_not_allow_null);
            return;
        }

        if (!PhoneUtil.isMobileNO(telephone)) {
            ToastAlone.showShort(R.string.user_login_please_enter_truly_phone_num);
            return;
        }

        if (TextUtils.isEmpty(authCode)) {
            ToastAlone.showShort(R.string.user_reg_auth_code_not_allow_null);
            return;
        }

        Param param = new Param.Builder()
                .put("phone", telephone)
                .put("code", authCode)
                .put("type", UserManager.getUserType())
                .build();

        // The countdown is stopped when the request completes or fails, so the send link becomes
        // clickable again either way.
        registerBiz.findPwdUserPhoneTheFirst(param)
                .subscribe(new Subscriber<Result<FindPwdUserPhoneTheFirstBean>>() {
                    @Override
                    public void onCompleted() {
                        stopAutoFlowTimer();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is shown as the raw exception text.
                        ToastAlone.showShort(e.toString());
                        stopAutoFlowTimer();
                    }

                    @Override
                    public void onNext(Result<FindPwdUserPhoneTheFirstBean> result) {
                        // An error result returns with no message and no navigation. The timer is
                        // still stopped if the stream completes afterwards.
                        if (result.isError()) {
                            return;
                        }

                        stopAutoFlowTimer();
                        // Carries the phone, id and token to the second step; result.data is read
                        // without a null check.
                        HashMap paramsMap = new HashMap<>();
                        paramsMap.put("phone", telephone);
                        paramsMap.put("forgetPasswordId", result.data.forgetPasswordId);
                        paramsMap.put("forgetPasswordToken", result.data.forgetPasswordToken);
                        gotoFragmentNoBack("user_StudentForgetPasswordSecondFragment", paramsMap);

                    }
                });
    }

    /**
     * 发送校验码
     */
    private void sendValidCode() {

        // The untrimmed text is validated and sent here.
        String phone = etPhoneNum.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastAlone.showShort(R.string.user_login_phone_num_not_allow_null);
            return;
        }

        if (!PhoneUtil.isMobileNO(phone)) {
            ToastAlone.showShort(R.string.user_login_please_enter_truly_phone_num);
            return;
        }

        // 发送手机验证码
        Param param = new Param.Builder()
                .put("phone", phone)
                .put("module", "forgetPassword")
                .build();

        // The countdown starts only when the reply data is exactly "success"; any other value
        // leaves the link clickable and shows no message.
        registerBiz.sendDynamicValidateCode(param)
                .subscribe(new Observer<Result<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cancels any countdown still running and makes the link clickable again.
                        stopAutoFlowTimer();
                    }

                    @Override
                    public void onNext(Result<String> result) {
                        if (result != null) {
                            String data = result.data;
                            if ("success".equals(data)) {
                                ToastAlone.showLong(R.string.user_reg_auth_code_already_sent);
                                startAutoFlowTimer();
                            }
                        }
                    }
                });
    }

    private void startAutoFlowTimer() {
        // Blocks further sends until the countdown finishes or is stopped.
        tvSendAutoCode.setClickable(false);
        countDownTimer.start();
    }

    private void stopAutoFlowTimer() {
        tvSendAutoCode.setClickable(true);
        countDownTimer.cancel();
    }

    /**
     * Holds the fragment through a WeakReference so the timer does not keep it in memory. Each
     * callback returns early when the fragment has been collected or has no activity.
     */
    private static class ValidateCodeCountDownTimer extends CountDownTimer {

        private WeakReference<StudentForgetPasswordFirstFragment> fragmentRef;

        public ValidateCodeCountDownTimer(StudentForgetPasswordFirstFragment fragment) {
            // Lasts 60,000 ms in total with a tick every 1,000 ms.
            super(1000 * 60, 1000);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (fragmentRef == null) {
                return;
            }

            if (fragmentRef.get() == null) {
                return;
            }

            if (fragmentRef.get().getActivity() == null) {
                return;
            }

            // Shows whole seconds left, rounded down. Example: 45,300 ms remaining gives "45".
            fragmentRef.get().tvSendAutoCode.setText(fragmentRef.get().getString(R.string.user_reg_resend_auth_code, String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {

            if (fragmentRef == null) {
                return;
            }

            if (fragmentRef.get() == null) {
                return;
            }

            if (fragmentRef.get().getActivity() == null) {
                return;
            }

            // Makes the link clickable again and restores the original send label once the 60
            // seconds run out.
            fragmentRef.get().tvSendAutoCode.setClickable(true);
            fragmentRef.get().tvSendAutoCode.setText(R.string.user_reg_send_auth_code);
        }
    }

}
