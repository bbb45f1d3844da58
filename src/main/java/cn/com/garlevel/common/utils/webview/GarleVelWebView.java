/*
 * Provides a WebView that can observe an Android lifecycle owner and ties its own state to that
 * owner's events. The observer receives events only after a caller adds it to a Lifecycle.
 * onStateChanged logs each event and dispatches to one private handler per event. Resume and pause
 * forward to the WebView's own resume/pause plus the timer controls. Destroy blanks the page,
 * clears history, detaches the view and destroys it.
 */
package cn.com.garlevel.common.utils.webview;

import android.annotation.TargetApi;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.garlevel.common.utils.log.YXLog;

/**
 * 连连WebView基类
 */

public class GarleVelWebView extends WebView implements GenericLifecycleObserver {
    private static final String TAG = "GarleVelWebView";

    public GarleVelWebView(Context context) {
        super(context);
    }

    public GarleVelWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GarleVelWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GarleVelWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * ON_ANY is routed to the same handler as ON_CREATE, which has an empty body, so both events
     * only log.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        YXLog.e(TAG, "onStateChanged() called with: source = [" + source + "], event = [" + event + "]");
        switch (event) {
            case ON_CREATE:
                YXLog.e(TAG, "ON_CREATE");
                ownerOnCreate();
                break;
            case ON_START:
                YXLog.e(TAG, "ON_START");
                ownerOnStart();
                break;
            case ON_RESUME:
                YXLog.e(TAG, "ON_RESUME");
                ownerOnResume();
                break;
            case ON_PAUSE:
                YXLog.e(TAG, "ON_PAUSE");
                ownerOnPause();
                break;
            case ON_STOP:
                YXLog.e(TAG, "ON_STOP");
                ownerOnStop();
                break;
            case ON_DESTROY:
                YXLog.e(TAG, "ON_DESTROY");
                ownerOnDestroy();
                break;
            case ON_ANY:
                YXLog.e(TAG, "ON_ANY");
                ownerOnCreate();
                break;
            default:
                YXLog.e(TAG, "default");
                break;
        }
    }

    //Activity LifeCycle

    private void ownerOnCreate() {
    }


    private void ownerOnStart() {
    }

    /**
     * resumeTimers and pauseTimers act on the timers of all WebViews in the process, not only this
     * instance.
     */
    private void ownerOnResume() {
        onResume();
        resumeTimers();
    }

    private void ownerOnPause() {
        onPause();
        pauseTimers();
    }

    private void ownerOnStop() {
    }

    /**
     * The steps run in this order: unload the content with an empty page, then drop history. After
     * that, the view is removed from its parent, and destroy is called last while nothing holds
     * the view in the hierarchy. The cast requires a ViewGroup parent to still be attached when
     * ON_DESTROY arrives.
     */
    private void ownerOnDestroy() {
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearHistory();
        ((ViewGroup) getParent()).removeView(this);
        destroy();
    }
}
