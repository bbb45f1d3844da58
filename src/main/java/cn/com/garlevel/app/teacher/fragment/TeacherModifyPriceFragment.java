/*
 * Lets the teacher edit their minimum price. The field is prefilled from the cached Teacher, and a
 * text watcher enables the top-bar save text only when the input matches the number pattern and
 * differs from the current price as text. Saving hides the keyboard and refuses while the
 * account's online status is not offline. Otherwise it sends the price through UserBiz, and on
 * success stores the new price in the cached Teacher and pops back.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;
import cn.com.garlevel.user.bean.Teacher;
import cn.com.garlevel.user.bizlogic.UserBiz;

import java.util.Map;
import java.util.regex.Pattern;

import rx.Subscriber;

/**
 * <p/>
 * Description：教师修改价格
 */
public class TeacherModifyPriceFragment extends AppBaseFragment {

    private EditText et_price;

    /**
     * Only status 0 counts as offline; any other value blocks saving.
     */
    private static final int TEACHER_STATUS_OFFLINE = 0;

    private Teacher mTeacher;

    /**
     * Accepts one or more comma-separated, optionally signed decimals with an optional trailing
     * comma. For example "120", "99.5", "-3" and "1,2," match, while "12." and ".5" do not.
     */
    String pattern = "^-?\\d+(\\.\\d+)?(,-?\\d+(\\.\\d+)?)*,?$";
    Pattern r = Pattern.compile(pattern);

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_modify_price;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        // Read once here and reused for the prefill, the unchanged-price check and the update
        // after saving.
        mTeacher = UserManager.getTeacher();

        et_price = (EditText) v.findViewById(R.id.et_price);

        if (mTeacher != null) {
            String priceStr = String.valueOf(mTeacher.priceMin);
            et_price.setText(priceStr);// 获取原来的价格
            // Places the cursor after the prefilled price so typing continues at the end.
            et_price.setSelection(priceStr.length());
        }

        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String priceText = et_price.getText().toString().trim();
                // Empty or non-matching input greys out and disables the save text.
                if (TextUtils.isEmpty(priceText) || !r.matcher(priceText).matches()) {
                    mTopBar.getRightTitle().setTextColor(getResources().getColor(R.color
                            .cb_other_title_txt_linear));
                    mTopBar.getRightTitle().setEnabled(false);
                } else {
                    // 价格与原价相同时不可保存
                    if (mTeacher != null && priceText.equals(String.valueOf(mTeacher.priceMin))) {
                        mTopBar.getRightTitle().setTextColor(getResources().getColor(R.color
                                .cb_other_title_txt_linear));
                        mTopBar.getRightTitle().setEnabled(false);
                    } else {
                        mTopBar.getRightTitle().setTextColor(getResources().getColor(R.color
                                .cb_other_title_txt_solid));
                        mTopBar.getRightTitle().setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClickTopBarRightTxt() {
        super.onClickTopBarRightTxt();

        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext()
                .INPUT_METHOD_SERVICE);

        // Hides the keyboard using the window token of the view that currently has focus.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        requestSetPersonalInfo();
    }

    private void requestSetPersonalInfo() {

        // Defaults to 0, so a missing account is treated as offline.
        int status = 0;
        LoginAccount account = UserManager.getLoginAccount();
        if (account != null) {
            status = account.onlineStatus;
        }

        // 在线不能修改
        if (status != TEACHER_STATUS_OFFLINE) {
            ToastAlone.showShort(getString(R.string.t_modify_price_online_tip));
            return;
        }


        // Sent as trimmed text; the only validation is the button state set by the watcher.
        final String price = et_price.getText().toString().trim();

        Map<String, Object> map = ImmutableMap.of("price", price);
        UserBiz userBiz = new UserBiz();

        userBiz.accountSettingSet(map).subscribe(new Subscriber<Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Shows the exception's text in a toast and stays on the screen.
                ToastAlone.showShort(e.toString());
            }

            @Override
            public void onNext(Result result) {
                // Parses the sent text into the cached Teacher and stores it, then closes this
                // screen.
                mTeacher.priceMin = Double.valueOf(price);

                UserManager.updateTeacher(mTeacher);

                ((AppBaseActivity) getActivity()).popBackStackFragment();
            }
        });
    }

}
