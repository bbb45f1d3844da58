/*
 * Lets a teacher edit a one-line declaration of up to 30 characters and save it. initView fills
 * the box from the cached Teacher. After every change, the text watcher updates the counter and
 * enables the title bar's right text only when the trimmed text is non-empty and differs from the
 * saved declaration. That enabled flag also serves as the unsaved-changes signal. The back key and
 * the left button ask before leaving, and the right text asks before saving through UserBiz. On
 * success, the save updates the cached Teacher and closes the screen.
 */
package cn.com.garlevel.teacher.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garlevel.app.utils.TeacherDialogUtil;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.teacher.R;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;
import cn.com.garlevel.user.bean.Teacher;
import cn.com.garlevel.user.bizlogic.UserBiz;

import com.ll.activity.BaseActivity;

import rx.Subscriber;

/**
 * 个人中心 一句话介绍
 */
public class PersonalDeclarationActivity extends BaseActivity {
    private EditText et_content;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_declaration);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        et_content = (EditText) findViewById(R.id.et_input_content);
        et_content.addTextChangedListener(textWatcher);
        tvCount = (TextView) findViewById(R.id.tv_content_count);
        Teacher teacher = UserManager.getTeacher();
        // A missing teacher is treated like an empty declaration, so the box starts blank.
        String description = teacher == null ? "" : teacher.declaration;
        if (description != null && description.length() != 0) {
            // The watcher is already attached, so this setText runs it and sets the counter and
            // save state from the loaded text right away.
            et_content.setText(description);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;//监听前的文本
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter shows the current length against the 30 limit, for example "12/30".
            tvCount.setText(s.length() + "/30");
            selectionStart = et_content.getSelectionStart();
            selectionEnd = et_content.getSelectionEnd();
            // Tests the text captured before the change. When it is over 30, this deletes from one
            // character before the cursor to the selection end, resets the text and moves the
            // cursor to the end. The reset runs this watcher again with the shortened text.
            if (temp.length() > 30) {
                s.delete(selectionStart - 1, selectionEnd);
                et_content.setText(s + "");
                et_content.setSelection(s.length());
            }
            String content = et_content.getText().toString().trim();
            TextView rightTitle = getTitleBar().getRightTitle();
            if (TextUtils.isEmpty(content)) {
                rightTitle.setTextColor(getResources().getColor(R.color.cb_other_title_txt_linear));
                rightTitle.setEnabled(false);
            } else {
                LoginAccount loginAccount = UserManager.getLoginAccount();
                Teacher teacher = UserManager.getTeacher();
                // Text equal to the saved declaration counts as unchanged and keeps save disabled.
                // This comparison needs a logged-in account; with none, any non-empty text enables
                // save.
                if (loginAccount != null && content.equals(String.valueOf(teacher == null ? "" : teacher.declaration))) {
                    rightTitle.setTextColor(getResources().getColor(R.color.cb_other_title_txt_linear));
                    rightTitle.setEnabled(false);
                } else {
                    rightTitle.setTextColor(getResources().getColor(R.color.cb_other_title_txt_solid));
                    rightTitle.setEnabled(true);
                }
            }
        }
    };

    private void declarationSave() {
        // Sent as typed, without trimming; an empty box returns without making a request.
        final String declaration = et_content.getText().toString();
        if (TextUtils.isEmpty(declaration)) {
            return;
        }
        new UserBiz().accountSettingSet(ImmutableMap.of("declaration", declaration)).subscribe(new Subscriber<Result>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure shows the exception text and leaves the screen open, so the edit is
                // kept.
                ToastAlone.showShort(e.toString());
            }

            @Override
            public void onNext(Result result) {
                // The cached teacher changes only after the server accepts the value, so later
                // comparisons see the new text. If no teacher is cached, the screen still closes.
                Teacher teacher = UserManager.getTeacher();
                if (teacher != null) {
                    teacher.declaration = declaration;
                    UserManager.updateTeacher(teacher);
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An enabled right text means unsaved changes, so back asks for confirmation and
            // consumes the key; otherwise the default back handling runs.
            if (getTitleBar().getRightTitle().isEnabled()) {
                finishIntroduce();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private Dialog dialog;

    private void finishIntroduce() {
        dialog = TeacherDialogUtil.initCenterDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button leaves the screen; any other choice keeps the edit.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    finish();
                }
            }
        }, getString(R.string.t_edit_yes), getString(R.string.t_edit_cancel), getString(R.string.t_edit_give_up));
        dialog.show();

    }

    private void saveIntroduce() {
        dialog = TeacherDialogUtil.initCenterDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The positive button saves; the screen closes only if the request succeeds.
                    declarationSave();
                }
            }
        }, getString(R.string.t_edit_yes), getString(R.string.t_edit_cancel), getString(R.string.t_edit_save_tip));
        dialog.show();
    }

    @Override
    public void onClickTopBarLeftBtn() {
        // Uses the same unsaved-changes test as the back key, so both exits behave alike.
        if (getTitleBar().getRightTitle().isEnabled()) {
            finishIntroduce();
        } else {
            super.onClickTopBarLeftBtn();
        }
    }

    @Override
    public void onClickTopBarRightTxt() {
        saveIntroduce();
    }
}
