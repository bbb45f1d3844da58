/*
 * Shows a dialog built from the wk_dialog_yixi_tip layout, whose btn_confirm view only dismisses
 * it. It keeps no state and returns nothing to the caller, and the layout must contain
 * btn_confirm.
 */
package cn.com.garlevel.weike.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import cn.com.garlevel.weike.R;

/**
 * 易习在线专区提示：专区课程只对易习在线的学员开放
 */
public class YiXiTipDialog extends Dialog {

    public YiXiTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wk_dialog_yixi_tip);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
