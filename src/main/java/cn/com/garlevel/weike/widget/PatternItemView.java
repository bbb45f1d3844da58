/*
 * A vertical compound view for one study module: it inflates its own layout and takes its title
 * and icon from XML attributes. setStateBackground then switches the icon background, the done
 * marker, the enabled flag and the opacity for a given state code.
 */
package cn.com.garlevel.weike.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garlevel.weike.R;

/**
 * 预习主页的一个学习模块：图标、标题，图标背景随完成状态变化
 */
public class PatternItemView extends LinearLayout {

    private TextView tvTitle;
    private ImageView ivIcon;
    private ImageView ivState;

    public PatternItemView(Context context) {
        // Without attributes, no title or icon is read, so both stay unset.
        this(context, null);
    }

    public PatternItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.wk_pattern_item_view, this, true);
        tvTitle = (TextView) findViewById(R.id.tv_pattern_title);
        ivState = (ImageView) findViewById(R.id.iv_pattern_state);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PatternItemView);
        tvTitle.setText(arr.getString(R.styleable.PatternItemView_piv_title));
        ivIcon = (ImageView) findViewById(R.id.iv_pattern_icon);
        ivIcon.setImageDrawable(arr.getDrawable(R.styleable.PatternItemView_piv_icon));
        // The TypedArray must not be used after recycle, so both attributes are read before this.
        arr.recycle();
    }

    public String getTitle() {
        // Returns the text currently shown, as set from the piv_title attribute.
        return tvTitle.getText().toString();
    }

    /**
     * @param state 1 未完成，2 已完成，3 无此模块
     */
    public void setStateBackground(int state) {
        switch (state) {
            case 2:
                ivIcon.setBackgroundResource(R.drawable.wk_pattern_item_done);
                ivState.setVisibility(VISIBLE);
                setEnabled(true);
                setAlpha(1f);
                break;
            case 3:
                ivIcon.setBackgroundResource(R.drawable.wk_pattern_item_todo);
                ivState.setVisibility(GONE);
                setEnabled(false);
                setAlpha(0.4f);
                break;
            default:
                ivIcon.setBackgroundResource(R.drawable.wk_pattern_item_todo);
                ivState.setVisibility(GONE);
                setEnabled(true);
                setAlpha(1f);
                break;
        }
    }
}
