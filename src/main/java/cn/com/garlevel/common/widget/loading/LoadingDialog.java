/*
 * Shows a loading dialog with the loading layout and theme. Its show and dismiss also start and
 * stop the frame animation of its LoadingView. initView must have run before show, dismiss or
 * setLoadText, since they use the views it finds.
 */
package cn.com.garlevel.common.widget.loading;

import android.content.Context;
import android.widget.TextView;

import cn.com.garlevel.common.R;
import cn.com.garlevel.common.utils.dialog.BaseDialog;

public class LoadingDialog extends BaseDialog {

    private LoadingView loadingView;
    private TextView tvLoadingText;

    public LoadingDialog(Context context) {
        super(context, R.layout.ll_public_loading, R.style.ll_public_AppTheme_BaseDialog_Loading);
    }

    @Override
    protected void initView() {
        loadingView = $(R.id.loadingView);
        tvLoadingText = $(R.id.tvLoadingText);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void show() {
        loadingView.start();
        super.show();
    }

    @Override
    public void dismiss() {
        loadingView.stop();
        super.dismiss();
    }

    public void setLoadText(String text) {
        if (text == null) {
            // A null text falls back to the default loading string resource.
            tvLoadingText.setText(R.string.ll_public_default_loading);
        } else {
            tvLoadingText.setText(text);
        }

    }
}
