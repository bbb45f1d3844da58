/*
 * Shows the result of a withdrawal request, using the account type, account and amount passed in
 * its arguments. However the user exits, it goes back to the wallet: the done button, the top
 * bar's left button and the back key all call backToWallet, which clears the whole back stack.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.utils.ViewUtils;

/**
 * 提现申请成功：显示账户与金额，完成后回到钱包
 */
public class TeacherWithdrawalSuccessFragment extends AppBaseFragment {

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_withdrawal_success;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The arguments are dereferenced without a null check, so the fragment must be opened with
        // a Bundle. Each missing key falls back to "", so a missing price shows just "¥".
        Bundle arguments = getArguments();
        ((TextView) view.findViewById(R.id.tv_account_type)).setText(arguments.getString("account_type", ""));
        ((TextView) view.findViewById(R.id.tv_account)).setText(arguments.getString("account", ""));
        ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + arguments.getString("price", ""));
        ViewUtils.bindClickListenerOnViews(view, this, R.id.btn_done);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_done) {
            backToWallet();
        }
    }

    @Override
    public void onClickTopBarLeftBtn() {
        backToWallet();
    }

    @Override
    protected boolean onKeyBack() {
        backToWallet();
        // Returning true reports the back key as handled here after the stack has been cleared.
        return true;
    }

    private void backToWallet() {
        if (getActivity() != null) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's back
            // stack, not just this fragment. The getActivity check skips the pop once the fragment
            // is detached.
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
