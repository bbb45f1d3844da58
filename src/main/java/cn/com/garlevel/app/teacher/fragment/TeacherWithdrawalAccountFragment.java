/*
 * Collects the real name and account number for a withdrawal. The account type arrives as a string
 * argument holding one of the two type codes, and it picks the field hints and the title. On next,
 * both fields must be non-empty. The values are then passed to the amount screen, with the type
 * reduced to 0 or 1.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.utils.ViewUtils;
import cn.com.garlevel.common.utils.ToastAlone;

import java.util.HashMap;

public class TeacherWithdrawalAccountFragment extends AppBaseFragment {

    /**
     * The argument key is read as a String and parsed into one of the two int codes below.
     */
    public static final String WITHDRAWAL_ACCOUNT_TYPE = "withdrawal_account_type";
    public static final int WITHDRAWAL_ACCOUNT_ALIPAY = 10001;
    public static final int WITHDRAWAL_ACCOUNT_PAYPAL = 10002;
    private EditText et_real_name;
    private EditText ed_account;
    /**
     * Stays 0 when the type argument is missing or empty. That value matches neither code, so it
     * later maps to 1.
     */
    private int mAccountType;

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_withdrawal_account;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ViewUtils.bindClickListenerOnViews(view, this, R.id.btn_next);
        et_real_name = ((EditText) view.findViewById(R.id.et_real_name));
        ed_account = ((EditText) view.findViewById(R.id.ed_account));

        // An empty default skips setup and keeps the layout's own hints. A non-numeric value makes
        // Integer.parseInt throw, and a number that is neither code falls through the switch with
        // no changes.
        String type = getArguments().getString(WITHDRAWAL_ACCOUNT_TYPE, "");
        if (!TextUtils.isEmpty(type)) {
            mAccountType = Integer.parseInt(type);
            switch (mAccountType) {
                case WITHDRAWAL_ACCOUNT_ALIPAY:
                    et_real_name.setHint(R.string.t_wallet_withdrawal_alipay_real_name);
                    ed_account.setHint(R.string.t_wallet_withdrawal_alipay_account);
                    mTopBar.getTitle().setText(R.string.t_wallet_withdrawal_account_alipay);
                    break;
                case WITHDRAWAL_ACCOUNT_PAYPAL:
                    et_real_name.setHint(R.string.t_wallet_withdrawal_paypal_real_name);
                    ed_account.setHint(R.string.t_wallet_withdrawal_paypal_account);
                    mTopBar.getTitle().setText(R.string.t_wallet_withdrawal_account_paypal);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_next) {
            String account = ed_account.getText().toString().trim();
            String realName = et_real_name.getText().toString().trim();
            // Both values are trimmed first, so input made only of spaces counts as empty and
            // shows the invalid-input toast.
            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(account)) {
                ToastAlone.showShort(R.string.t_input_not_legal);
                return;
            }
            // Hides the keyboard for whichever field holds focus before the screen changes.
            if (et_real_name.hasFocus()) {
                hideKeyboard(et_real_name);
            }
            if (ed_account.hasFocus()) {
                hideKeyboard(ed_account);
            }
            HashMap<String, Object> param = new HashMap<>();
            param.put(TeacherWithdrawalAmountFragment.WITHDRAWAL_ACCOUNT, account);
            param.put(TeacherWithdrawalAmountFragment.WITHDRAWAL_REAL_NAME, realName);
            // The amount screen expects 0 for WITHDRAWAL_ACCOUNT_ALIPAY and 1 for anything else,
            // including an unset type.
            param.put(TeacherWithdrawalAmountFragment.WITHDRAWAL_ACCOUNT_TYPE, mAccountType == WITHDRAWAL_ACCOUNT_ALIPAY ? 0 : 1);
            gotoFragment("app_TeacherWithdrawalAmountFragment", param);
        }
    }
}
