/*
 * Shows a draggable floating button over other apps for as long as the service lives, and opens a
 * translation screen when the button is tapped. onCreate builds the overlay through the window
 * manager and registers the service itself as its touch listener. onTouch then sends down, move
 * and up events to dragging, edge snapping or tapping, each of which edits the shared wmParams and
 * pushes it back with updateViewLayout. onDestroy removes the overlay that onCreate added, and
 * binding returns a binder whose getService hands back this instance.
 */
package cn.com.garlevel.common.utils;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.garlevel.common.R;

public class FxService extends Service implements View.OnTouchListener {
    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;
    LinearLayout mFloatLayout;
    ImageView mFloatView;
    private boolean canClick;
    float mTouchX;
    float mTouchY;
    float x;
    float y;
    float mStartX;
    float mStartY;
    /**
     * Binder returned to every client from onBind; it exposes this same service object.
     */
    private final IBinder mBinder = new ServiceBinder();

    public class ServiceBinder extends Binder {
        public FxService getService() {
            return FxService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createFloatView();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }

    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        getApplication();
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        // A phone-type window with FLAG_NOT_FOCUSABLE floats above other apps without taking key
        // focus from them.
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, x and y are pixel offsets from the screen's top-left corner, so
        // the button starts at the right edge, a third of the way down.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = DeviceUtil.getDeviceWidth();
        wmParams.y = DeviceUtil.getDeviceHeight() / 3;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        mFloatLayout = (LinearLayout) inflater.inflate(
                R.layout.float_layout, null);
        mWindowManager.addView(mFloatLayout, wmParams);
        mFloatView = (ImageView) mFloatLayout.findViewById(R.id.iv_flow_fx);
        // Measuring with UNSPECIFIED specs gives the layout its natural wrap-content size.
        mFloatLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        mFloatLayout.setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // mTouchX and mTouchY are coordinates inside the view, while x and y hold the raw screen
        // point captured on ACTION_DOWN.
        mTouchX = event.getX();
        mTouchY = event.getY();
        Log.i("currP", "currX" + x + "====currY" + y + " x" + event.getX() + "  " + event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getRawX();
                y = event.getRawY();
                Log.i("currP", "mTouchX" + mTouchX + "====mTouchY" + mTouchY);
                // The down position is the reference that updateViewPosition subtracts on every
                // move.
                mStartX = mTouchX;
                mStartY = mTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // A release within 4 pixels of the down point on both axes counts as a tap: down
                // at (100,200) and up at (103,198) opens the screen, while up at (110,200) snaps
                // to a side.
                if ((Math.abs(x - event.getRawX()) < 5 && Math.abs(y - event.getRawY()) < 5)) {
                    performClick();
                } else {
                    stopToSide();
                }
                mTouchY = mTouchX = 0;
                break;
        }
        // Returning true consumes the whole gesture, so move and up events keep arriving.
        return true;
    }

    private void stopToSide() {
        int mid = DeviceUtil.getDeviceWidth();
        // Snaps to the nearer edge by comparing twice x with the width: with width 1080, x=600
        // gives 1200>1080 and moves to 1080, while x=500 moves to 0.
        wmParams.x = wmParams.x*2>mid?DeviceUtil.getDeviceWidth():0;
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
    }

    private void updateViewPosition() {
        // Adds the offset of the current touch point from the down point to the window position,
        // truncated to int.
        wmParams.x += (int) (mTouchX - mStartX);
        wmParams.y += (int) (mTouchY - mStartY);
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
    }

    /**
     * Returns early when the translation screen is already the current activity; otherwise loads
     * its class by name and starts it.
     */
    private void performClick() {
        String workerClassName="cn.com.garlevel.student.modules.home.TranslationActivity";
        String currName = StrUtil.getCurrentActivityName(this);
        if (StrUtil.notEmptyOrNull(currName)&&currName.equalsIgnoreCase(workerClassName)){
            return;
        }
        try {
            Class<?> workerClass = Class.forName(workerClassName);
            if (workerClass!=null){
                Intent newIntent = new Intent(this, workerClass);
                // NEW_TASK is required to start an activity from a Service context;
                // EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(newIntent);
            }
        } catch (ClassNotFoundException er) {
            er.printStackTrace();
        }
    }
    /**
     * dp转成px
     */
    public static int dip2px(Context context, float dpValue) {
        // Multiplies by display density and adds 0.5 before truncating, which rounds: 10dp at
        // density 2.75 gives 27.5+0.5, which becomes 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate never set the layout.
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }
}
