/*
 * Compound view for one top-up amount option that inflates its layout into itself. It then sets
 * the amount text and the check mark from the ca_amount and ca_choosed XML attributes, and callers
 * change both later through the two getters.
 */
package cn.com.garlevel.app.student.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garlevel.app.R;

/**
 * 充值金额选项：金额文字，选中时显示勾
 */
public class CustomAmount extends RelativeLayout {

    private TextView tvAmount;
    private ImageView ivChoosed;

    public CustomAmount(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_amount, this, true);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        ivChoosed = (ImageView) findViewById(R.id.iv_choosed);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomAmount);
        tvAmount.setText(arr.getString(R.styleable.CustomAmount_ca_amount));
        // The check mark is GONE when the attribute is absent.
        ivChoosed.setVisibility(arr.getBoolean(R.styleable.CustomAmount_ca_choosed, false) ? VISIBLE : GONE);
        // Returns the typed array for reuse; it must not be read after this.
        arr.recycle();
    }

    public TextView getTvAmount() {
        return tvAmount;
    }

    public ImageView getIvChoosed() {
        return ivChoosed;
    }
}
