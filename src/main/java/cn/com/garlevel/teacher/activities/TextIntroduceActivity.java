/*
 * Edits the teacher's text introduction, up to 4000 characters, and saves it to the account
 * settings. A text watcher cuts input past the limit. It enables the title bar's right text only
 * when the trimmed input is non-empty and differs from the stored introduction. That enabled state
 * doubles as the unsaved-changes flag: while it is set, the back key and the left button ask
 * before discarding. The right text asks before saving, and the screen finishes once the save
 * delivers a result.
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

public class TextIntroduceActivity extends BaseActivity {

    private EditText et_introduce;
    private Dialog dialog;
    /**
     * Maximum length of the introduction, in characters.
     */
    private int num = 4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_introduce);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        et_introduce = (EditText) findViewById(R.id.et_input_introduce);
        et_introduce.addTextChangedListener(textWatcher);

        // The stored introduction pre-fills the field; setText runs the watcher, so the save state
        // is worked out from the pre-filled text.
        Teacher teacher = UserManager.getTeacher();
        String introduce = teacher == null ? "" : teacher.textIntroduce;
        if (introduce != null && introduce.length() != 0) {
            et_introduce.setText(introduce);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation only while the right text is enabled, meaning there are
        // unsaved edits; the key is then consumed so the screen stays until the user confirms.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && getTitleBar().getRightTitle().isEnabled()) {// 点击back时
            finishIntroduce();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 完成提示
     */
    private void finishIntroduce() {
        // Only the positive button finishes the screen, and the edits are dropped without saving.
        dialog = TeacherDialogUtil.initCenterDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    TextIntroduceActivity.this.finish();
                }
            }
        }, getString(R.string.t_edit_yes), getString(R.string.t_edit_cancel), getString(R.string.t_edit_give_up));
        dialog.show();
    }

    /**
     * 保存提示
     */
    private void saveIntroduce() {
        // The save is sent only after the positive button.
        dialog = TeacherDialogUtil.initCenterDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    introduceSave();
                }
            }
        }, getString(R.string.t_edit_yes), getString(R.string.t_edit_cancel), getString(R.string.t_edit_save_tip));
        dialog.show();
    }

    @Override
    public void onClickTopBarLeftBtn() {
        if (getTitleBar().getRightTitle().isEnabled()) {// 编辑状态
            finishIntroduce();
        } else {
            super.onClickTopBarLeftBtn();
        }
    }

    @Override
    public void onClickTopBarRightTxt() {
        saveIntroduce();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Kept for the length check in afterTextChanged.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行control */
            selectionStart = et_introduce.getSelectionStart();
            selectionEnd = et_introduce.getSelectionEnd();
            // Past the limit, the range from one before the cursor start up to the cursor end is
            // deleted, the text is set again and the cursor moves to the end. Example: with the
            // cursor at 4001 and no selection, delete(4000, 4001) removes the single character
            // before the cursor.
            if (temp.length() > num) {
                s.delete(selectionStart - 1, selectionEnd);
                et_introduce.setText("" + s);
                et_introduce.setSelection(s.length());
            }

            // The save state is recomputed from the trimmed text after every change, so
            // surrounding spaces alone never count as a change.
            String inputText = et_introduce.getText().toString().trim();
            TextView mTextView = getTitleBar().getRightTitle();
            if (TextUtils.isEmpty(inputText)) {
                mTextView.setTextColor(getResources().getColor(R.color.cb_other_title_txt_linear));
                mTextView.setEnabled(false);
            } else {
                LoginAccount loginAccount = UserManager.getLoginAccount();
                Teacher teacher = UserManager.getTeacher();
                String introduce = teacher == null ? "" : teacher.textIntroduce;
                // String.valueOf turns a null stored introduction into "null", which matches only
                // the literal input "null". With no login account the comparison is skipped, and
                // any non-empty text enables saving.
                if (loginAccount != null && inputText.equals(String.valueOf(introduce))) {
                    mTextView.setTextColor(getResources().getColor(R.color.cb_other_title_txt_linear));
                    mTextView.setEnabled(false);
                } else { // 内容有改变
                    mTextView.setTextColor(getResources().getColor(R.color.cb_other_title_txt_solid));
                    mTextView.setEnabled(true);
                }
            }
        }

        /** 记录输入前的文本 */
        private CharSequence temp;
        /** 光标开始位置 */
        private int selectionStart;
        /** 光标结束位置 */
        private int selectionEnd;
    };

    private void introduceSave() {
        String inputText = et_introduce.getText().toString().trim();
        // Empty or whitespace-only text is never sent.
        if (inputText == null || inputText.length() == 0) {
            return;
        }
        UserBiz userBiz = new UserBiz();
        // Only the textIntroduce key is sent. The screen finishes on the first result; an error is
        // shown as a toast and leaves the user on the screen.
        userBiz.accountSettingSet(ImmutableMap.of("textIntroduce", inputText))
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastAlone.showShort(e.toString());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Result result) {
                        finish();
                    }
                });
    }
}
