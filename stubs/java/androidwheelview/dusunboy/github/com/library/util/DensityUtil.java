// Stand-in for the androidwheelview library's DensityUtil (not served): dp to pixels.
package androidwheelview.dusunboy.github.com.library.util;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
