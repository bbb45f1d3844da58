/*
 * Shows a fixed tip layout in a dialog whose confirm button only closes it.
 */
package cn.com.garlevel.weike.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.com.garlevel.weike.R;

/**
 * 套餐课程未购买时的提示
 */
public class BuyTipClassDialog extends Dialog {

    /**
     * @param comboTypeId 套餐类型
     */
    public BuyTipClassDialog(Context context, int comboTypeId) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set in onCreate, which runs when the dialog is first shown, so the
        // confirm button exists only from then on.
        setContentView(R.layout.wk_dialog_buy_tip);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
