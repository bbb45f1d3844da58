/*
 * Edits the user's nickname, saved from the top bar's right text. initView prefills the input from
 * the stored login account. onClickTopBarRightTxt trims and checks the text, then sends it with
 * UserBiz.accountSettingSet. On success it writes the name into the cached login account and
 * UserManager, then pops back.
 */
package cn.com.garlevel.app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;
import cn.com.garlevel.user.bizlogic.UserBiz;

import rx.functions.Action1;

/**
 * 修改昵称：标题栏右侧保存
 */
public class ModifyNicknameFragment extends AppBaseFragment {

    private EditText etNickname;

    @Override
    public int getResId() {
        return R.layout.fragment_modify_nickname;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        etNickname = (EditText) view.findViewById(R.id.et_nickname);
        // With no login account or a null nickname the field stays empty. A prefilled name puts
        // the cursor at its end.
        LoginAccount account = UserManager.getLoginAccount();
        if (account != null && account.nickname != null) {
            etNickname.setText(account.nickname);
            etNickname.setSelection(account.nickname.length());
        }
    }

    @Override
    public void onClickTopBarRightTxt() {
        // Declared final so the callback below can store the same trimmed value that was sent.
        final String nickname = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastAlone.showShort(R.string.t_input_not_legal);
            return;
        }
        hideKeyboard(etNickname);
        showLoading();
        // No scheduler or addSubscription is applied here, and only an onNext action is given.
        // Failures reported inside the Result are caught by the isError check.
        new UserBiz().accountSettingSet(ImmutableMap.<String, Object>of("nickname", nickname))
                .subscribe(new Action1<Result<Void>>() {
                    @Override
                    public void call(Result<Void> result) {
                        dismissLoading();
                        if (result.isError()) {
                            ToastAlone.showShort(result.getErrorText());
                            return;
                        }
                        // The account is read again rather than reused from initView, and the new
                        // name goes both into that object passed to updateLoginAccount and through
                        // setNickName.
                        LoginAccount account = UserManager.getLoginAccount();
                        if (account != null) {
                            account.nickname = nickname;
                            UserManager.updateLoginAccount(account);
                        }
                        UserManager.setNickName(nickname);
                        popBackStackFragment();
                    }
                });
    }
}
