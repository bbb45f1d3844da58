/*
 * Asks a student for sex and then age band, and sends both to the server. onClick saves the sex in
 * ConfigManager and opens an age list; picking an item saves the age and calls setChooseInfo. That
 * method sends sex and age through SetChooseInfoBiz and, only if this succeeds, marks the
 * evaluation finished. On any error it shows the message in a toast; on success it opens the
 * screen registered as app_StudentMainActivity in a cleared task and closes itself.
 */
package cn.com.garlevel.common.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.com.garlevel.app.presenter.SetChooseInfoBiz;
import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.R;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.db.config.ConfigManager;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.user.UserManager;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 学生第一次登录（未测评）时选择性别和年龄阶段：提交后完成测评，进入学生主界面
 */
public class ChooseSexActivity extends BaseActivity implements View.OnClickListener {

    private SetChooseInfoBiz setChooseInfoBiz = new SetChooseInfoBiz();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_choose_sex);
        findViewById(R.id.btn_choose_male).setOnClickListener(this);
        findViewById(R.id.btn_choose_female).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 性别：1男 2女；再选年龄阶段
        ConfigManager.getInstance().setChooseSex(v.getId() == R.id.btn_choose_male ? 1 : 2);
        new AlertDialog.Builder(this)
                .setTitle(R.string.common_choose_age_title)
                .setItems(R.array.common_choose_age, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 年龄阶段：1起，按选项顺序
                        ConfigManager.getInstance().setChooseAge(which + 1);
                        setChooseInfo();
                    }
                })
                .show();
    }

    private void setChooseInfo() {
        showLoading();
        // Sex and age are read back from ConfigManager rather than passed in, so the values saved
        // by the two clicks are what is sent; the third argument is an empty string.
        setChooseInfoBiz.setChooseInfo(ConfigManager.getInstance().getChooseSex(), ConfigManager.getInstance().getChooseAge(),
                "", UserManager.getUserId())
                .flatMap(new Func1<Result<Void>, Observable<Result<Void>>>() {
                    @Override
                    public Observable<Result<Void>> call(Result<Void> result) {
                        // An error result passes through unchanged so the subscriber handles
                        // errors from both steps in one place; finishedEvaluation runs only after
                        // the first call succeeded.
                        return result.isError() ? Observable.just(result) : setChooseInfoBiz.finishedEvaluation();
                    }
                })
                .subscribe(new Action1<Result<Void>>() {
                    @Override
                    public void call(Result<Void> result) {
                        // Loading is dismissed before the result is checked, so it closes on both
                        // success and error.
                        dismissLoading();
                        if (result.isError()) {
                            ToastAlone.showShort(result.getErrorText());
                            return;
                        }
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so pressing
                        // back does not return here.
                        ComponentManager.getInstance().startActivity(ChooseSexActivity.this, "app_StudentMainActivity",
                                null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finish();
                    }
                });
    }
}
