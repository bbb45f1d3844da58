// Stand-in for the Hyphenate IM SDK's DensityUtil (the SDK is not built here, see com.hyphenate.chat.EMClient):
// dp to pixels with the display density.
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
