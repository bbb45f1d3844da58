/*
 * Progress dialog for an upload; its only content is a text line set through setText.
 */
package cn.com.garlevel.app.widget;

import android.content.Context;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.utils.dialog.BaseDialog;

/**
 * 上传话题
 */
public class UploadTalkVoiceFileDialog extends BaseDialog {
    private TextView tvText;

    public UploadTalkVoiceFileDialog(Context context) {
        super(context, R.layout.dia_upload_talk_voice_file);
    }

    @Override
    protected void initView() {
        tvText = (TextView) $(R.id.tvText);
    }

    @Override
    protected void initData() {
        tvText.setText("");
    }

    public void setText(int current, int max, int txtSize) {
        // For example, current 2, max 5 and txtSize 40 show "上传中2/5(40%)" followed by a second
        // line asking the user to wait.
        tvText.setText("上传中" + current + "/" + max + "(" + txtSize + "%)" + "\n请耐心等待");
    }
}
