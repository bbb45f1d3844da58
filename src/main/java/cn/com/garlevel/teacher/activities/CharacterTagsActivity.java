/*
 * Lets a teacher choose up to four trait tags. The choices come from a JSON list stored in user
 * preferences, and one CheckBox per choice is added to a LinearLayout. Boxes whose text appears in
 * the comma-separated goodAtString extra start checked. The title bar's left image closes the
 * screen, and its right title saves: the checked texts are joined with commas and sent through
 * TeacherPresenter. On success the cached teacher's tags are updated before finishing; on error
 * the message is shown and the screen stays open.
 */
package cn.com.garlevel.teacher.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.preference.UserPreferences;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.teacher.R;
import cn.com.garlevel.teacher.http.param.GoodAtParamBean;
import cn.com.garlevel.teacher.presenter.TeacherPresenter;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.Teacher;
import cn.com.garlevel.weike.http.result.LoginResultBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 教师的特质标签：最多选4个，可选的标签是登录时服务器给的 teacherGoodat
 * 参数：goodAtString，当前的标签，逗号分隔
 */
public class CharacterTagsActivity extends BaseActivity {

    /**
     * The limit is enforced by reverting the check that would exceed it.
     */
    private static final int MAX_TAGS = 4;

    /**
     * Kept in display order, so the saved string lists tags in the order of the stored choices,
     * not the order in which they were ticked.
     */
    private final List<CheckBox> mTagViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_character_tags);

        CustomBar cbTitle = (CustomBar) findViewById(R.id.cb_title);
        cbTitle.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cbTitle.getRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        String goodAtString = getIntent().getStringExtra("goodAtString");
        // Matching is by exact text: "a, b" yields " b", which does not match a choice named "b".
        List<String> selected = TextUtils.isEmpty(goodAtString)
                ? new ArrayList<String>() : Arrays.asList(goodAtString.split(","));
        LinearLayout llTags = (LinearLayout) findViewById(R.id.ll_tags);
        String goodAt = PreferencesManager.getPreference(UserPreferences.class).getUserChooseTeacherGoodAt();
        List<LoginResultBean.TeacherGoodatEntity> choices = new Gson().fromJson(goodAt,
                new TypeToken<List<LoginResultBean.TeacherGoodatEntity>>() {
                }.getType());
        for (LoginResultBean.TeacherGoodatEntity choice : choices) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(choice.propertyValue);
            // Set before the listener is attached, so initial states are not checked against the
            // limit. If more than four tags in the extra match, they all start checked.
            checkBox.setChecked(selected.contains(choice.propertyValue));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The count includes the box just checked, so a fifth check sees 5 > 4 and is
                    // undone. The undo fires this listener again with isChecked false, which does
                    // nothing.
                    if (isChecked && getSelectedTags().size() > MAX_TAGS) {
                        buttonView.setChecked(false);
                        ToastAlone.showShort(R.string.t_character_tags_max);
                    }
                }
            });
            llTags.addView(checkBox);
            mTagViews.add(checkBox);
        }
    }

    /**
     * Reads every box's current state on each call, so the limit check and the save see the same
     * selection.
     */
    private List<String> getSelectedTags() {
        List<String> tags = new ArrayList<>();
        for (CheckBox checkBox : mTagViews) {
            if (checkBox.isChecked()) {
                tags.add(checkBox.getText().toString());
            }
        }
        return tags;
    }

    private void save() {
        // Final so the subscriber can assign this exact list to the teacher after the request
        // succeeds.
        final List<String> tags = getSelectedTags();
        GoodAtParamBean paramBean = new GoodAtParamBean();
        paramBean.uid = UserManager.getUserId();
        // An empty selection sends an empty string.
        paramBean.goodats = TextUtils.join(",", tags);
        showLoading();
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // loading dialog and views are updated.
        addSubscription(new TeacherPresenter().setGoodat(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The screen stays open so the user can try again.
                        dismissLoading();
                        ToastAlone.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoading();
                        // The local copy changes only after the server accepts the update. If no
                        // teacher is cached, the screen still finishes.
                        Teacher teacher = UserManager.getTeacher();
                        if (teacher != null) {
                            teacher.goodatLabers = tags;
                            UserManager.updateTeacher(teacher);
                        }
                        finish();
                    }
                }));
    }
}
