// Stand-in for EaseUI's EaseSwitchButton (the Easemob UI kit, not served): an on/off switch; the kit draws
// it with its own images, here it is shown as selected when open.
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EaseSwitchButton extends FrameLayout {
    private boolean open;

    public EaseSwitchButton(Context context) {
        super(context);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwitchOpen() {
        return open;
    }

    public void openSwitch() {
        open = true;
        setSelected(true);
    }

    public void closeSwitch() {
        open = false;
        setSelected(false);
    }
}
