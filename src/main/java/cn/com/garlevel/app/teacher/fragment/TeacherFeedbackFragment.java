/*
 * Collects free-text feedback from a teacher and sends it through FeedbackPresenter when the
 * submit button is tapped. initView finds the input and routes the submit button's clicks to
 * onClick. onClick trims and checks the text, hides the keyboard, shows the loading indicator and
 * subscribes on the io scheduler with results delivered on the main thread. Both the success and
 * error callbacks dismiss the loading indicator; success also shows a toast and pops this
 * fragment.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.presenter.FeedbackPresenter;
import cn.com.garlevel.app.utils.ViewUtils;
import cn.com.garlevel.common.utils.ToastAlone;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 教师意见反馈
 */
public class TeacherFeedbackFragment extends AppBaseFragment {

    private EditText et_feedback;

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_feedback;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        et_feedback = (EditText) view.findViewById(R.id.et_feedback);
        ViewUtils.bindClickListenerOnViews(view, this, R.id.btn_submit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btn_submit) {
            return;
        }
        // Trimming makes input of only spaces count as empty, so it is rejected below; the trimmed
        // text is what gets sent.
        String content = et_feedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastAlone.showShort(R.string.t_input_not_legal);
            return;
        }
        hideKeyboard(et_feedback);
        showLoading();
        // The subscription is handed to the base fragment through addSubscription rather than kept
        // in a field here.
        addSubscription(new FeedbackPresenter().sendFeedback(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastAlone.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        // The loading indicator shown before subscribing must be dismissed in both
                        // outcomes. onCompleted does nothing, so the fragment leaves on the first
                        // emitted item.
                        dismissLoading();
                        ToastAlone.showShort(R.string.t_feedback_success);
                        popBackStackFragment();
                    }
                }));
    }
}
