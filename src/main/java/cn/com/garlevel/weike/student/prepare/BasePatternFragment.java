/*
 * Base class for question fragments. It holds the question bean passed in through setData, plays
 * the right or wrong sound cue on the UI thread, and schedules a delayed auto-play. The delayed
 * auto-play goes through a handler that only calls the overridable automaticallyPlay hook.
 * Subclasses must implement onFinish.
 */
package cn.com.garlevel.weike.student.prepare;

import android.os.Handler;
import android.os.Message;

import cn.com.garlevel.common.media.SimpleCallback;
import cn.com.garlevel.common.media.YxMediaUtil;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseFragment;
import cn.com.garlevel.weike.http.result.CoursePreviewResultBean;

import java.lang.ref.WeakReference;

public abstract class BasePatternFragment extends WKBaseFragment {

    protected CoursePreviewResultBean data;
    /**
     * One handler per fragment instance, so removeMessages in cancelDelayAutomaticallyPlay only
     * clears this fragment's pending auto-play.
     */
    protected Handler mHandler = new PatternHandler(this);

    /**
     * FillFragment reads this after a wrong answer to label the commit button "完成" instead of
     * "下一题".
     */
    public boolean isLatest = false;

    public CoursePreviewResultBean getData() {
        return data;
    }

    public void setData(CoursePreviewResultBean data) {
        this.data = data;
    }

    public abstract void onFinish();

    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void playRight() {
        playRightError(R.raw.right);
    }

    protected void playError() {
        playRightError(R.raw.error);
    }

    /**
     * Returns silently when the fragment is detached; otherwise the play call is posted to the UI
     * thread, where getActivity is read again.
     */
    protected void playRightError(final int resId) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YxMediaUtil.getInstance().play(new SimpleCallback(getActivity(), resId));
            }
        });
    }

    /**
     * Releases the shared YxMediaUtil singleton that playRightError plays through.
     */
    protected void stopRightError() {
        YxMediaUtil.getInstance().release();
    }

    protected static final int AUTOMATICALLY_PLAY = 10001;

    /**
     * Each call queues another message 500 ms ahead, so repeated calls can trigger
     * automaticallyPlay more than once unless cancelled in between.
     */
    public void delayAutomaticallyPlay() {
        mHandler.sendEmptyMessageDelayed(AUTOMATICALLY_PLAY, 500);
    }

    public void cancelDelayAutomaticallyPlay() {
        mHandler.removeMessages(AUTOMATICALLY_PLAY);
    }

    // 子类判断自己是否自动播放
    public void automaticallyPlay() {
    }

    /**
     * Static, with only a weak reference, so a queued message does not keep a destroyed fragment
     * reachable.
     */
    private static class PatternHandler extends Handler {
        private WeakReference<BasePatternFragment> fragmentRef;

        PatternHandler(BasePatternFragment mContext) {

            fragmentRef = new WeakReference<>(mContext);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has already been collected, the message is dropped.
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            BasePatternFragment fragment = fragmentRef.get();
            if (msg.what == AUTOMATICALLY_PLAY) {
                fragment.automaticallyPlay();
            }
        }
    }
}
