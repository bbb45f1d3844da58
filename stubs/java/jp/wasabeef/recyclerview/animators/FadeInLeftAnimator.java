// Stand-in for recyclerview-animators' FadeInLeftAnimator: the served 1.1.0 extends the RecyclerView.ItemAnimator
// of support 21 (animateAdd...), which support 27's RecyclerView no longer calls (AbstractMethodError on the
// first added item), and no later version for the support library is served. Items fade in and out.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class FadeInLeftAnimator extends DefaultItemAnimator {
}
