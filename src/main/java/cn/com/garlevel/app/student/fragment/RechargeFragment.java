/*
 * Lets the user pick a fixed recharge amount or type one in, then starts a payment through PayUtil
 * and reacts to payment result events posted on the default EventBus. initView binds the views and
 * click handlers. onClick records the choice in SELECT_RECHARGE_FLAG and mRechargeAmount and
 * launches payments. changeBtnState and showBtnViewColor redraw the highlighted tile. Result
 * events reach the onEvent methods only while the fragment is registered, between onCreate and
 * onDestroy; on success those methods show a toast and finish the host activity.
 */
package cn.com.garlevel.app.student.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.student.customview.CustomAmount;
import cn.com.garlevel.common.event.AliPayEvent;
import cn.com.garlevel.common.event.WechatPayEvent;
import cn.com.garlevel.common.umeng.UmengAnalyticsUtil;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.pay.util.PayUtil;

import com.ll.utils.ViewUtils;

import de.greenrobot.event.EventBus;

public class RechargeFragment extends AppBaseFragment {
    /**
     * Selection code. Values 1 to 6 map in order to the 10, 20, 50, 100, 200 and 500 tiles, and 7
     * means the typed text in etAmount is paid instead of mRechargeAmount.
     */
    private int SELECT_RECHARGE_FLAG = 1;
    /**
     * Amount of the chosen tile. It is read only when SELECT_RECHARGE_FLAG is not 7, and it keeps
     * its last value when the user switches to the text field.
     */
    private float mRechargeAmount = 10.f;
    private EditText etAmount;
    private CustomBar bar;
    private CustomAmount recharge10;
    private CustomAmount recharge20;
    private CustomAmount recharge50;
    private CustomAmount recharge100;
    private CustomAmount recharge200;
    private CustomAmount recharge500;
    private Button btnWeixinPay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard prevents a second registration, which greenrobot EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops the bus from delivering results to a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * greenrobot EventBus matches handlers by the onEvent name and parameter type, so this method
     * receives only WechatPayEvent. Type 0 is success, -1 failure and -2 cancel; any other value
     * is ignored.
     */
    public void onEvent(WechatPayEvent event) {
        switch (event.type) {
            case 0:
                ToastAlone.showLong("微信支付成功");
                // Success closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case -1:
                ToastAlone.showLong("微信支付失败");
                break;
            case -2:
                ToastAlone.showLong("微信支付取消");
                break;
        }
    }

    /**
     * Only types 0 and 1 are handled; any other AliPayEvent type shows nothing.
     */
    public void onEvent(AliPayEvent event) {
        switch (event.type) {
            case 0:
                ToastAlone.showLong("支付宝支付成功");
                getActivity().finish();
                break;
            case 1:
                ToastAlone.showLong("支付宝支付失败");
                break;
        }
    }

    @Override
    public int getResId() {
        return R.layout.fragment_recharge;
    }

    @Override
    public void initView(View findView) {
        recharge10 = (CustomAmount) findView.findViewById(R.id.btn_recharge_10);
        recharge20 = (CustomAmount) findView.findViewById(R.id.btn_recharge_20);
        recharge50 = (CustomAmount) findView.findViewById(R.id.btn_recharge_50);
        recharge100 = (CustomAmount) findView.findViewById(R.id.btn_recharge_100);
        recharge200 = (CustomAmount) findView.findViewById(R.id.btn_recharge_200);
        recharge500 = (CustomAmount) findView.findViewById(R.id.btn_recharge_500);
        etAmount = (EditText) findView.findViewById(R.id.et_amount);
        bar = (CustomBar) findView.findViewById(R.id.cb_title);
        btnWeixinPay = (Button) findView.findViewById(R.id.btnWeixinPay);
        // The title bar's left image has no id in the list below, so it is bound directly and
        // later matched in onClick by object identity.
        ViewUtils.bindClickListenerOnViews(this, bar.getLeftImage());
        // Every tile, the amount field and the three buttons route to this fragment's onClick, so
        // all selection and payment logic runs from one method.
        cn.com.garlevel.app.utils.ViewUtils.bindClickListenerOnViews(findView, this, R.id.btn_recharge_10, R.id.btn_recharge_20,
                R.id.btn_recharge_50, R.id.btn_recharge_100, R.id.btn_recharge_200, R.id.btn_recharge_500, R.id
                        .et_amount, R.id.btn_pay, R.id.btn_code, R.id.btnWeixinPay);
        // The WeChat pay button is removed from layout when PayUtil reports WeChat is not
        // installed, so its click branch runs only when it is installed.
        btnWeixinPay.setVisibility(new PayUtil(getActivity()).isInstallWechat() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_recharge_10) {
            SELECT_RECHARGE_FLAG = 1;
            mRechargeAmount = 10.f;
            changeBtnState(SELECT_RECHARGE_FLAG);
        } else if (view.getId() == R.id.btn_recharge_20) {
            SELECT_RECHARGE_FLAG = 2;
            mRechargeAmount = 20.f;
            changeBtnState(SELECT_RECHARGE_FLAG);
        } else if (view.getId() == R.id.btn_recharge_50) {
            SELECT_RECHARGE_FLAG = 3;
            mRechargeAmount = 50.f;
            changeBtnState(SELECT_RECHARGE_FLAG);
        } else if (view.getId() == R.id.btn_recharge_100) {
            SELECT_RECHARGE_FLAG = 4;
            mRechargeAmount = 100.f;
            changeBtnState(SELECT_RECHARGE_FLAG);
        } else if (view.getId() == R.id.btn_recharge_200) {
            SELECT_RECHARGE_FLAG = 5;
            mRechargeAmount = 200.f;
            changeBtnState(SELECT_RECHARGE_FLAG);
        } else if (view.getId() == R.id.btn_recharge_500) {
            SELECT_RECHARGE_FLAG = 6;
            mRechargeAmount = 500.f;
            changeBtnState(SELECT_RECHARGE_FLAG);
        } else if (view.getId() == R.id.et_amount) {
            // Tapping the field switches to custom mode. changeBtnState(7) matches no tile, so it
            // only clears every highlight.
            SELECT_RECHARGE_FLAG = 7;
            changeBtnState(SELECT_RECHARGE_FLAG);
        } else if (view.getId() == R.id.btn_pay) {
            UmengAnalyticsUtil.event(getActivity(), "v3_click_Recharge", ImmutableMap.of("action_name", "点击支付宝支付"));
            // In custom mode the trimmed text is passed on exactly as typed, and an empty field
            // does nothing at all.
            if (SELECT_RECHARGE_FLAG == 7) {
                String amountStr = etAmount.getText().toString().trim();
                if (!TextUtils.isEmpty(amountStr)) {
                    try {
                        // Code 1000 is passed on this button's path and 2000 on the btnWeixinPay
                        // path; the amount always travels as a string.
                        new PayUtil(getActivity()).pay4Recharge(1000, amountStr);
                    } catch (NumberFormatException e) {
                        ToastAlone.showShort(R.string.s_play_num);
                    }
                }
            } else {
                // String.valueOf on the float yields strings such as "10.0" for the 10 tile or
                // "500.0" for the 500 tile.
                new PayUtil(getActivity()).pay4Recharge(1000, String.valueOf(mRechargeAmount));
            }
        } else if (view.getId() == R.id.btn_code) {
            UmengAnalyticsUtil.event(getActivity(), "v3_click_Recharge", ImmutableMap.of("action_name", "点击兑换优惠码"));
            gotoFragment("app_ExchangeCodeFragment");
        } else if (view.getId() == R.id.btnWeixinPay) {
            UmengAnalyticsUtil.event(getActivity(), "v3_click_Recharge", ImmutableMap.of("action_name", "点击微信支付"));
            // Follows the same flow as the btn_pay branch and differs only in the code passed to
            // pay4Recharge.
            if (SELECT_RECHARGE_FLAG == 7) {
                String amountStr = etAmount.getText().toString().trim();
                if (!TextUtils.isEmpty(amountStr)) {
                    try {
                        new PayUtil(getActivity()).pay4Recharge(2000, amountStr);
                    } catch (NumberFormatException e) {
                        ToastAlone.showShort(R.string.s_play_num);
                    }
                }
            } else {
                new PayUtil(getActivity()).pay4Recharge(2000, String.valueOf(mRechargeAmount));
            }
        } else if (view == bar.getLeftImage()) {
            ((AppBaseActivity) getActivity()).popBackStackFragment();
        }
    }

    /**
     * Resets every tile through showBtnViewColor, then marks at most one. Flags 1 to 6 pick a
     * tile; any other flag, such as 7, leaves all tiles cleared.
     */
    private void changeBtnState(int flag) {
        showBtnViewColor();
        if (flag == 1) {
            recharge10.getTvAmount().setTextColor(getResources().getColor(R.color.blue_common));
            recharge10.getIvChoosed().setVisibility(View.VISIBLE);
        } else if (flag == 2) {
            recharge20.getTvAmount().setTextColor(getResources().getColor(R.color.blue_common));
            recharge20.getIvChoosed().setVisibility(View.VISIBLE);
        } else if (flag == 3) {
            recharge50.getTvAmount().setTextColor(getResources().getColor(R.color.blue_common));
            recharge50.getIvChoosed().setVisibility(View.VISIBLE);
        } else if (flag == 4) {
            recharge100.getTvAmount().setTextColor(getResources().getColor(R.color.blue_common));
            recharge100.getIvChoosed().setVisibility(View.VISIBLE);
        } else if (flag == 5) {
            recharge200.getTvAmount().setTextColor(getResources().getColor(R.color.blue_common));
            recharge200.getIvChoosed().setVisibility(View.VISIBLE);
        } else if (flag == 6) {
            recharge500.getTvAmount().setTextColor(getResources().getColor(R.color.blue_common));
            recharge500.getIvChoosed().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives all six tiles the unselected text colour and hides their check marks, so a later mark
     * never leaves two tiles highlighted.
     */
    private void showBtnViewColor() {
        recharge10.getTvAmount().setTextColor(getResources().getColor(R.color.ci_title_txt));
        recharge10.getIvChoosed().setVisibility(View.GONE);
        recharge20.getTvAmount().setTextColor(getResources().getColor(R.color.ci_title_txt));
        recharge20.getIvChoosed().setVisibility(View.GONE);
        recharge50.getTvAmount().setTextColor(getResources().getColor(R.color.ci_title_txt));
        recharge50.getIvChoosed().setVisibility(View.GONE);
        recharge100.getTvAmount().setTextColor(getResources().getColor(R.color.ci_title_txt));
        recharge100.getIvChoosed().setVisibility(View.GONE);
        recharge200.getTvAmount().setTextColor(getResources().getColor(R.color.ci_title_txt));
        recharge200.getIvChoosed().setVisibility(View.GONE);
        recharge500.getTvAmount().setTextColor(getResources().getColor(R.color.ci_title_txt));
        recharge500.getIvChoosed().setVisibility(View.GONE);
    }
}
