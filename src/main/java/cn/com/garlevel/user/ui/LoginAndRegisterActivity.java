/*
 * Shows an entry screen with login and register buttons over a full-screen background image that
 * pans sideways in a loop while the screen is visible. onResume sets isCanRunAnim and schedules
 * the pan after 500 ms. Each pass lasts 40 seconds out and back. When a pass ends, the next one
 * starts after 100 ms, but only if the flag is still set, so onPause or either button stops the
 * loop after the current pass. Both buttons store first-install status "1" before opening login or
 * the teacher or student registration screen.
 */
package cn.com.garlevel.user.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.garlevel.common.preference.AppPreferences;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.umeng.UmengAnalyticsUtil;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.user.R;
import cn.com.garlevel.user.UserBaseActivity;
import cn.com.garlevel.user.UserManager;

public class LoginAndRegisterActivity extends UserBaseActivity implements View.OnClickListener {

    /**
     * Duration in milliseconds of one full out-and-back pass.
     */
    private static final int ANIM_TIME = 40000;
    private Button bt_register;
    private Button bt_login;
    private ImageView ac_guide_viewpager1;
    private ObjectAnimator toLeftAndRightAnim;
    private ObjectAnimator toLeftAnim;
    private ObjectAnimator toRightAnim;
    // 判断是否循环动画
    private boolean isCanRunAnim = false;

    //    ----------------------------------------------------------------------------------------------
    // 模板方法
    //    ----------------------------------------------------------------------------------------------

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.ac_login_register;
    }

    @Override
    protected void initView() {
        bt_register = (Button) findViewById(R.id.bt_register);
        bt_login = (Button) findViewById(R.id.bt_login);
        ac_guide_viewpager1 = (ImageView) $(R.id.ac_guide_viewpager1);

        bt_register.setOnClickListener(this);
        bt_login.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        ac_guide_viewpager1.setImageResource(R.drawable.user_login_reg_bg);
        ac_guide_viewpager1.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    private void startBgAnimation() {

        // The 500 ms delay runs on the handler of the thread calling onResume, which is the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bgToLeftAndRight();
            }
        }, 500);

    }

    /**
     * 背景左右循环移动
     */
    private void bgToLeftAndRight() {

        // Built once and reused on later passes. The image is treated as 1.8 times the screen
        // height wide. Example: on a 1080x1920 screen, width = 3456, so translationX goes 0 →
        // -2376 → 0, and the right edge lines up with the screen at the far point.
        if (toLeftAndRightAnim == null) {

            int screenWidth = ScreenUtils.getScreenWidth(this);
            int screenHeight = ScreenUtils.getScreenHeight(this);

            int width = (int) (1.8 * screenHeight);

            toLeftAndRightAnim = ObjectAnimator.ofFloat(ac_guide_viewpager1, "translationX", 0, -width + screenWidth,
                    0);
            toLeftAndRightAnim.setDuration(ANIM_TIME);

            toLeftAndRightAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The pause of 100 ms before the next pass gives onPause or a click time to
                    // clear the flag; the flag is read only when the runnable fires.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (isCanRunAnim) {
                                bgToLeftAndRight();
                            }
                        }
                    }, 100);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }

        // onResume may come again during a pass; this check keeps a running animator from being
        // restarted midway.
        if (!toLeftAndRightAnim.isStarted()) {
            toLeftAndRightAnim.start();
        }

    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.bt_login) {

            UmengAnalyticsUtil.event(this, "v3_register_and_login_event_statistics",
                    ImmutableMap.of("action_name", "引导页点击登录"));

            // 进入登录界面
            isCanRunAnim = false;
            // Marks the app as already opened, the same as the register branch does.
            PreferencesManager.getPreference(AppPreferences.class).setAppFirstInstallStatus("1");
            LoginActivity.start(this);

        }

        if (i == R.id.bt_register) {

            // 进入注册界面
            isCanRunAnim = false;
            PreferencesManager.getPreference(AppPreferences.class).setAppFirstInstallStatus("1");
            if (UserManager.isTeacherApp()) {
                TeacherRegisterActivity.start(this);
            } else {
                StudentRegisterActivity.start(this);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 再次进入后可以执行当前动画
        isCanRunAnim = true;
        startBgAnimation();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止循环动画
        isCanRunAnim = false;

    }
}
