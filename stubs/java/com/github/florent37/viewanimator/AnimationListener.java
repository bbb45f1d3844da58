// Stand-in for florent37 ViewAnimator's AnimationListener (not served): told when an animation has ended.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Stop {
        void onStop();
    }
}
