/*
 * Form for creating or editing one library homework: a title field plus an embedded
 * EditHomeworkItemFragment seeded with question JSON from the arguments. submit() checks the
 * input, then builds JSON from the title, teacher id, group 0 and the question list. It sends this
 * as an update of homeworkBankId or as an add under courseType and courseId, chosen by isUpdate.
 * On success the host activity finishes.
 */
package cn.com.garlevel.app.homework.fragment.lib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.fragment.EditHomeworkItemFragment;
import cn.com.garlevel.app.http.bean.HomeworkQuestionBean;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.user.UserManager;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更新/添加作业
 */
public class HomeworkLibHomeworkUpdateFragment extends AppBaseFragment {

    private EditHomeworkItemFragment editHomeworkItemFragment;

    private EditText etHomeworkTitle;

    private Button btnSubmit;

    private CustomBar cb_title;

    /**
     * Question list JSON from the arguments, handed unchanged to the child editor.
     */
    private String strData;

    private String homeworkTitle;

    //是否为更新作业
    private boolean isUpdate;

    //更新作业对应的作业库id
    private int homeworkBankId;

    private String pageTitle;

    //添加作业所需要的数据
    private int courseId;

    private int courseType;

    private HomeworkPresenter presenter;

    @Override
    public int getResId() {

        return R.layout.fr_homework_lib_homework_update;
    }

    @Override
    public void initView(View root) {

        super.initView(root);

        if (getArguments() != null) {
            // Missing string keys become empty strings, missing ints 0 and a missing isUpdate
            // false.
            strData = getArguments().getString("strData", "");
            homeworkTitle = getArguments().getString("homeworkTitle", "");
            isUpdate = getArguments().getBoolean("isUpdate");
            homeworkBankId = getArguments().getInt("homeworkBankId");
            courseId = getArguments().getInt("courseId");
            courseType = getArguments().getInt("courseType");
            pageTitle = getArguments().getString("pageTitle", "");
        }

        etHomeworkTitle = (EditText) root.findViewById(R.id.etHomeworkTitle);
        btnSubmit = (Button) root.findViewById(R.id.btnSubmit);
        cb_title = (CustomBar) root.findViewById(R.id.cb_title);

        cb_title.setTitle(pageTitle);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The child builds its editable questions from strData; submit() later reads them back
        // from it.
        editHomeworkItemFragment = new EditHomeworkItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("strData", strData);
        editHomeworkItemFragment.setArguments(bundle);

        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.flContent, editHomeworkItemFragment)
                .commit();

        etHomeworkTitle.setText(homeworkTitle);

    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty title, then no
     * questions, then a text question without content.
     */
    private void submit() {

        String title = etHomeworkTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastAlone.showLong("标题不可为空");
            return;
        }

        List<HomeworkQuestionBean> beans = editHomeworkItemFragment.getHomeworkData();
        // Both a null result and an empty list block submission.
        if (beans == null || beans.size() == 0) {
            ToastAlone.showLong("作业不可为空");
            return;
        }
        HomeworkQuestionBean entity = null;
        for (HomeworkQuestionBean bean : beans) {
            // Example: questions [type 1 with empty content, type 2] stop here, because any type 1
            // question needs text.
            if (bean.type == 1 && TextUtils.isEmpty(bean.content)) {
                entity = bean;
                break;
            }
        }
        if (entity != null) {
            ToastAlone.showLong("文字作业不可为空");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("teacherId", UserManager.getUserId());
        // groupId is always sent as 0 from this form.
        params.put("groupId", 0);
        params.put("questionList", beans);

        // Gson writes the map as one JSON object with the four keys and the question beans as an
        // array.
        String data = new Gson().toJson(params);

        if (isUpdate) {
            updateHomeworkLibHomework(data);
        } else {
            addHomeworkLibHomework(data);
        }


    }

    private void updateHomeworkLibHomework(String data) {

        // The presenter is created on first submit and reused for later attempts.
        if (presenter == null) {
            presenter = new HomeworkPresenter();
        }

        showLoading();

        presenter.homeworkLibUpdate(homeworkBankId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        dismissLoading();
                        // dismissLoading runs before finish, so the indicator is closed before the
                        // activity goes away.
                        getActivity().finish();
                    }
                });

    }

    private void addHomeworkLibHomework(String data) {

        if (presenter == null) {
            presenter = new HomeworkPresenter();
        }

        showLoading();

        // courseType and courseId come from the arguments and are only used by this add path.
        presenter.homeworkAdd2Lib(data, courseType, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        dismissLoading();
                        getActivity().finish();
                    }
                });

    }

}
