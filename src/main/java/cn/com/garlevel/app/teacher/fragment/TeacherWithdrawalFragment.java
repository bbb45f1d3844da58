/*
 * First withdrawal step: tapping the Alipay or PayPal row opens TeacherWithdrawalAccountFragment
 * with the chosen account type. onClick maps the clicked id to a type constant and passes it under
 * WITHDRAWAL_ACCOUNT_TYPE.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.view.View;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.utils.ViewUtils;

import java.util.HashMap;

/**
 * 提现第一步：选择提现账户类型（支付宝 / PayPal）
 */
public class TeacherWithdrawalFragment extends AppBaseFragment {

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_withdrawal;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ViewUtils.bindClickListenerOnViews(view, this, R.id.ci_alipay, R.id.ci_paypal);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks from any other view return before navigating, so only the two bound rows lead on.
        int type;
        if (v.getId() == R.id.ci_alipay) {
            type = TeacherWithdrawalAccountFragment.WITHDRAWAL_ACCOUNT_ALIPAY;
        } else if (v.getId() == R.id.ci_paypal) {
            type = TeacherWithdrawalAccountFragment.WITHDRAWAL_ACCOUNT_PAYPAL;
        } else {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        // The int type is stored as its decimal text, so whatever reads this key gets a String,
        // not an Integer.
        param.put(TeacherWithdrawalAccountFragment.WITHDRAWAL_ACCOUNT_TYPE, String.valueOf(type));
        gotoFragment("app_TeacherWithdrawalAccountFragment", param);
    }
}
