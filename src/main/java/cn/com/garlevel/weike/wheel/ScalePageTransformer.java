/*
 * Shrinks ViewPager pages as they move off centre: the position is clamped to the range -1 to 1,
 * turned into a closeness factor that is 1 at the centre and 0 one page away, and that factor is
 * mapped linearly onto a scale between MIN_SCALE and MAX_SCALE.
 */
package cn.com.garlevel.weike.wheel;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.3f;
    public static final float MAX_SCALE = 1f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        float colorX;
        if (position < 0) {
            colorX = position + 1f;
        } else {
            colorX = 1 - position;
        }

        // Example: position -0.5 gives colorX 0.5 and scale 0.3 + 0.7 * 0.5 = 0.65, while the
        // centred page at position 0 gets scale 1.
        float scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * colorX;
        page.setScaleX(scale);
        page.setScaleY(scale);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            page.getParent().requestLayout();
        }
    }
}
