// Stand-in for florent37's ViewAnimator (not served): collects property animations of views
// (animate(views).translationY(...).andAnimate(other)...) and plays them together with android.animation.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which also offers alpha, scale, rotation and more, only translationY is
 * built here; all animators collected across andAnimate calls play together in one AnimatorSet.
 */
public class ViewAnimator {
    private final List<Animator> animators = new ArrayList<>();
    private View[] views;
    private long duration = 3000;
    private AnimationListener.Stop stopListener;

    private ViewAnimator(View... views) {
        this.views = views;
    }

    public static ViewAnimator animate(View... views) {
        return new ViewAnimator(views);
    }

    public ViewAnimator andAnimate(View... views) {
        this.views = views;
        return this;
    }

    public ViewAnimator translationY(float... y) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, "translationY", y));
        }
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    public ViewAnimator start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        set.start();
        return this;
    }
}
