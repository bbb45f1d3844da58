/*
 * Final withdrawal step. It shows the cached balance as the maximum, reads the name, account and
 * type handed over by the account screen, and validates the typed amount. It then submits the
 * withdrawal request. On success it deducts the amount from the cached login account, passes that
 * account to UserManager, and opens the success screen with the details.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.param.WithdrawCashApplyParamBean;
import cn.com.garlevel.app.presenter.WithdrawCashApplyPresenter;
import cn.com.garlevel.app.utils.ViewUtils;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeacherWithdrawalAmountFragment extends AppBaseFragment {
    public static final String WITHDRAWAL_REAL_NAME = "withdrawal_real_name";
    public static final String WITHDRAWAL_ACCOUNT = "withdrawal_account";
    public static final String WITHDRAWAL_ACCOUNT_TYPE = "withdrawal_account_type";
    private String mRealName;
    private String mAccount;
    /**
     * Either 0 or 1 as set by the account screen, with 0 when the argument is absent. It picks
     * both cashType and the success label.
     */
    private int mAccountType;
    private TextView tv_amount_tip;
    private EditText ed_amount;
    private WithdrawCashApplyPresenter presenter = new WithdrawCashApplyPresenter();
    private LoginAccount mLoginAccount;
    private DecimalFormat decimalFormat = new DecimalFormat("######0.00");

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_withdrawal_amount;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mLoginAccount = UserManager.getLoginAccount();
        ViewUtils.bindClickListenerOnViews(view, this, R.id.btn_confirm);
        tv_amount_tip = (TextView) view.findViewById(R.id.tv_amount_tip);
        ed_amount = (EditText) view.findViewById(R.id.ed_amount);
        //设置tip内容
        String format = getResources().getString(R.string.t_wallet_withdrawal_amount_max, decimalFormat.format(mLoginAccount.balance));
        tv_amount_tip.setText(format);
        ed_amount.setHint(format);

        Bundle arguments = getArguments();
        mRealName = arguments.getString(WITHDRAWAL_REAL_NAME, "");
        mAccount = arguments.getString(WITHDRAWAL_ACCOUNT, "");
        mAccountType = arguments.getInt(WITHDRAWAL_ACCOUNT_TYPE, 0);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_confirm) {
            requestWithdrawCashApply();
        }
    }


    private void requestWithdrawCashApply() {
        final String price = ed_amount.getText().toString().trim();

        // Accepts a plain decimal such as "150" or "150.25", with an optional leading minus. Empty
        // text or a value like ".5" fails and shows the invalid-input toast.
        String regex = "^-?\\d+(\\.\\d+)?(,-?\\d+(\\.\\d+)?)*,?$";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(price);

        if (!m.matches()) {
            ToastAlone.showShort(R.string.t_input_not_legal);
            return;
        }
        // The balance check comes before the minimum check. With a balance of 80, entering 90
        // shows the lack-of-balance toast, while entering 50 passes it and then hits the 100
        // minimum. Negative amounts always stop at the minimum check.
        if (mLoginAccount.balance < Double.valueOf(price)) {
            ToastAlone.showShort(R.string.t_wallet_withdrawal_lack_balance);
            return;
        }
        if (Double.valueOf(price) < 100) {
            ToastAlone.showShort(R.string.t_wallet_minimum_tip);
            return;
        }
        showLoading("request...");
        WithdrawCashApplyParamBean withdrawCashApplyParamBean = new WithdrawCashApplyParamBean();
        withdrawCashApplyParamBean.uid = mLoginAccount.id;
        // Sent as a two-decimal string, so "150.5" goes out as "150.50".
        withdrawCashApplyParamBean.amount = decimalFormat.format(Double.valueOf(price));
        withdrawCashApplyParamBean.cashAccount = mAccount;
        withdrawCashApplyParamBean.realName = mRealName;
        // Type 0 is sent as cashType 1, and any other type as 3.
        withdrawCashApplyParamBean.cashType = mAccountType == 0 ? 1 : 3;
        addSubscription(presenter.setWithdrawCashApply(withdrawCashApplyParamBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only removes the loader, so the balance is untouched
                        // and the user can press confirm again.
                        dismissLoading();
                    }

                    @Override
                    public void onNext(Object list) {
                        dismissLoading();
                        hideKeyboard(ed_amount);
                        // Deducts the amount as typed, not the two-decimal string that was sent,
                        // from the cached account, then hands the updated account to UserManager.
                        mLoginAccount.balance -= Double.valueOf(price);
                        UserManager.updateLoginAccount(mLoginAccount);
                        HashMap<String, Object> param = new HashMap<>();
                        // The success screen receives a label string resource chosen by account
                        // type, plus the account and the formatted amount.
                        param.put("account_type", getResources().getString(mAccountType == 0 ? R.string.t_wallet_withdrawal_success_alipay_account : R.string.t_wallet_withdrawal_success_paypal_account));
                        param.put("account", mAccount);
                        param.put("price", decimalFormat.format(Double.valueOf(price)));
                        gotoFragmentNoBack("app_TeacherWithdrawalSuccessFragment", param);
                    }
                }));
    }

}
