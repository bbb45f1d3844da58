/*
 * Asks for confirmation before publishing homework, with an optional checkbox to also sync it to
 * the homework library. _show sets the checkbox's visibility, clears it and shows the dialog. OK
 * dismisses the dialog and passes the sync choice to the callback set with setCallback; cancel
 * only dismisses.
 */
package cn.com.garlevel.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.utils.dialog.BaseDialog;

/**
 * 确认发布作业，可选同时同步到作业库
 */
public class PublishHomeworkTipDialog extends BaseDialog {

    private CheckBox cbSyncLib;
    private PublishHomeworkTipDialogCallback callback;

    public PublishHomeworkTipDialog(Context context) {
        super(context, R.layout.dia_publish_homework_tip);
    }

    @Override
    protected void initView() {
        cbSyncLib = (CheckBox) $(R.id.cbSyncLib);
        $(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        $(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Without a callback, OK just closes the dialog.
                if (callback != null) {
                    // The flag is true only when the checkbox was shown and ticked, so a hidden
                    // checkbox never reports true.
                    callback.confirmPublishHomework(cbSyncLib.getVisibility() == View.VISIBLE && cbSyncLib.isChecked());
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    public void setCallback(PublishHomeworkTipDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * @param canSyncLib 是否可以选择同步到作业库
     */
    public void _show(boolean canSyncLib) {
        cbSyncLib.setVisibility(canSyncLib ? View.VISIBLE : View.GONE);
        // The checkbox is cleared on every show so that a tick from an earlier showing does not
        // carry over.
        cbSyncLib.setChecked(false);
        show();
    }

    public interface PublishHomeworkTipDialogCallback {
        void confirmPublishHomework(boolean isSyncHomeworkLib);
    }
}
