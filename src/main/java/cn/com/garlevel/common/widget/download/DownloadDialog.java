/*
 * Shows a dialog whose title text and horizontal bar report a percentage, with a hidden retry
 * button. A static Handler holds the dialog through a weak reference, adds 0.005 to mProgress
 * every 5 ms through setProgress, and dismisses the dialog once the value reaches 1. mProgress is
 * shared by setProgress, the button listener and that loop. initView must run before initData or
 * setProgress, because both use the views it looks up.
 */
package cn.com.garlevel.common.widget.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.garlevel.common.R;
import cn.com.garlevel.common.utils.dialog.BaseDialog;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class DownloadDialog extends BaseDialog {


    private TextView tvTitle;

    private HorizontalProgressBar soundmarkBar;

    private Button btnReAction;

    private DownloadHandler mDownloadHandler;

    float mProgress;


    /**
     * Formats with one decimal place, so a progress of 12.34 is shown as "12.3".
     */
    DecimalFormat df = new DecimalFormat("0.0");

    public DownloadDialog(Context context) {
        super(context, R.layout.ll_public_diglog_download);
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tvTitle);
        soundmarkBar = findViewById(R.id.soundmarkBar);
        btnReAction = findViewById(R.id.btnReAction);
    }

    @Override
    protected void initData() {
        tvTitle.setText("课程已下载 0%");
        soundmarkBar.setProgress(0f);
        btnReAction.setVisibility(View.INVISIBLE);
        btnReAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only resets the field; the bar and title keep their old values until the next
                // setProgress.
                mProgress = 0f;
            }
        });
    }

    private void startDownload(String url) {
        mProgress = 0f;
        show();
        if (mDownloadHandler == null) {
            mDownloadHandler = new DownloadHandler(this);
        }
        // Message 0 is the first tick; each tick posts the next one itself.
        mDownloadHandler.sendEmptyMessage(0);
    }

    private float getProgress() {
        return mProgress;
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(float progress) {
        mProgress = progress;
        // The bar expects a fraction, so a progress of 50 is drawn as 0.5 of the width.
        soundmarkBar.setProgress(mProgress / 100f);
        tvTitle.setText("课程已下载 " + df.format(progress) + "%");
    }


    /**
     * Static and weakly referencing the dialog, so queued messages do not keep a dismissed dialog
     * in memory.
     */
    private static class DownloadHandler extends Handler {
        private WeakReference<DownloadDialog> dialogRef;

        public DownloadHandler(DownloadDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogRef == null || dialogRef.get() == null) {
                return;
            }
            DownloadDialog dialog = dialogRef.get();
            if (dialog.getProgress() >= 1f) {
                dialog.dismiss();
                return;
            }
            // The next tick is queued before the update, and the check above ends the chain.
            // Starting from 0, about 200 ticks of 0.005 bring the value to 1.
            sendEmptyMessageDelayed(0, 5);
            dialog.setProgress(dialog.getProgress() + 0.005f);

        }
    }


}
