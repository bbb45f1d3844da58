/*
 * Lets a student enter an exchange code and submit it together with their user id. A button click
 * trims and checks the input. exchange builds the request, runs it on the io scheduler and handles
 * the Result on the main thread. There it hides the loading indicator and toasts either the error
 * text or the success text; on success it also pops this fragment off the back stack.
 */
package cn.com.garlevel.app.student.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.param.CodeParamBean;
import cn.com.garlevel.app.presenter.CodePresenter;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.user.UserManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 兑换优惠码
 */
public class ExchangeCodeFragment extends AppBaseFragment {

    private EditText etCode;

    @Override
    public int getResId() {
        return R.layout.fragment_exchange_code;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        etCode = (EditText) view.findViewById(R.id.et_code);
        Button btnExchange = (Button) view.findViewById(R.id.btn_exchange);
        // The fragment itself is the click listener, so the tap arrives in onClick below.
        btnExchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_exchange) {
            // Trimming makes input of only spaces count as empty, so it is rejected with a toast
            // and no request is sent.
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastAlone.showShort(R.string.s_exchange_code_empty);
                return;
            }
            exchange(code);
        }
    }

    private void exchange(String code) {
        CodeParamBean paramBean = new CodeParamBean();
        // The request pairs the current user id with the code.
        paramBean.uid = UserManager.getUserId();
        paramBean.code = code;
        // Shown before subscribing and dismissed first thing in the result callback.
        showLoading();
        addSubscription(new CodePresenter().setCode(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<Void>>() {
            @Override
            public void call(Result<Void> result) {
                dismissLoading();
                // A server-side failure arrives as an error Result rather than an exception; its
                // text is shown and the page stays open for another try.
                if (result.isError()) {
                    ToastAlone.showShort(result.getErrorText());
                    return;
                }
                ToastAlone.showShort(R.string.s_exchange_code_success);
                // Leaves the page only after a successful exchange.
                popBackStackFragment();
            }
        }));
    }
}
