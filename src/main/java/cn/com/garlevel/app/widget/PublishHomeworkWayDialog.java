/*
 * Shows a dialog with three choices and reports the chosen one through a callback that the caller
 * sets. Every click closes the dialog first. The new-homework and homework-library choices then
 * call the matching callback method.
 */
package cn.com.garlevel.app.widget;

import android.content.Context;
import android.view.View;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.utils.dialog.BaseDialog;

/**
 * 发布作业的方式：新建作业，或从作业库选择
 */
public class PublishHomeworkWayDialog extends BaseDialog implements View.OnClickListener {

    private PublishHomeworkWayDialogCallback callback;

    public PublishHomeworkWayDialog(Context context) {
        super(context, R.layout.dia_publish_homework_way);
    }

    @Override
    protected void initView() {
        // All three options go to onClick below, which tells them apart by view id.
        $(R.id.tvNewHomework).setOnClickListener(this);
        $(R.id.tvHomeworkLib).setOnClickListener(this);
        $(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    public void setCallback(PublishHomeworkWayDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the null check closes the dialog on any click, even when no callback
        // is set. The cancel id matches neither branch, so cancel only closes.
        dismiss();
        if (callback == null) {
            return;
        }
        if (v.getId() == R.id.tvNewHomework) {
            callback.fromNewHomework();
        } else if (v.getId() == R.id.tvHomeworkLib) {
            callback.fromHomeworkLib();
        }
    }

    public interface PublishHomeworkWayDialogCallback {
        void fromNewHomework();

        void fromHomeworkLib();
    }
}
