/*
 * First-run guide screen that pages through four welcome images and then leads to login or
 * registration. onCreate resolves the images by name, initView wraps each one in a full-size
 * ImageView for the pager adapter, and the activity listens to both page changes and the two
 * buttons. A swipe past the last page opens the combined login/register screen. Each button clears
 * the first-install flag, opens login or the register screen matching the package, and logs an
 * analytics event.
 */
package com.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.garlevel.user.ui.LoginAndRegisterActivity;
import cn.com.garlevel.user.ui.LoginActivity;
import cn.com.garlevel.user.ui.TeacherRegisterActivity;
import cn.com.garlevel.user.ui.StudentRegisterActivity;
import com.ll.CustomEventStrings;
import com.ll.activity.BaseActivity;
import com.ll.data.StatedPerference;
import com.ll.utils.MResource;
import com.ll.utils.R;
import com.ll.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuideViewPager extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private ArrayList<View> views;
    /**
     * Static, so the array set in onCreate is shared by every instance of this activity.
     */
    private static int[] guidePics ;
    private ViewPagerAdapter vpAdapter;
    private boolean misScrolled = false;
    private String packName;
    /**
     * Package name that sends the register button to teacher registration.
     */
    private String defaultName = "cn.com.garlevel.teacher";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Resolved by name against the running package, so the images come from whichever app
        // hosts this screen.
        int wq1 = MResource.getIdByName(getPackageName(),"drawable","wel1");
        int wq2 = MResource.getIdByName(getPackageName(),"drawable","wel2");
        int wq3 = MResource.getIdByName(getPackageName(),"drawable","wel3");
        int wq4 = MResource.getIdByName(getPackageName(),"drawable","wel4");

        // Pages follow this order, wel1 first and wel4 last; the last page is the one the exit
        // check in onPageScrollStateChanged looks for.
        guidePics = new int[]{wq1,wq2,wq3,wq4};
        initView();
    }

    protected void initView() {
        views = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.ac_guide_viewpager);

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // One page per image; the adapter's count follows this list.
        int size = guidePics.length;
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setBackgroundResource(guidePics[i]);
            views.add(imageView);
        }
        vpAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(this);

        initDot();

        ViewUtils.bindClickListenerOnViews(this, this,
                R.id.bt_register, R.id.bt_login);

    }

    private void initDot() {}

    class ViewPagerAdapter extends PagerAdapter {
        // 分屏页面集合
        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        // 获得页面的总数
        @Override
        public int getCount() {
            // A null list yields zero pages.
            return views != null ? views.size() : 0;
        }

        // 获得相应位置上的View
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // The view itself serves as the page key, which isViewFromObject compares by identity.
            return views.get(position);
        }

        // 判断视图是否等于对象
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Detaches the page view at that position when the pager releases it.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // misScrolled records whether the last gesture changed pages: DRAGGING clears it and
        // SETTLING sets it. Reaching IDLE with it still false on the last page therefore means a
        // drag that went nowhere, that is, a swipe past the end.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (viewPager.getCurrentItem() == vpAdapter.getCount() - 1
                        && !misScrolled) {
                    startActivity(new Intent(this, LoginAndRegisterActivity.class));
                    finish();
                }
                // Set after idle so that a later idle without a new drag does not exit.
                misScrolled = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                misScrolled = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                misScrolled = true;
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A selected page routes back into setCurrentItem through updateTabs.
        updateTabs(position);
    }

    private void updateTabs(int position) {
        if (position < 0 || position > views.size()) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        // Login marks the guide as seen and closes it; register marks it too but leaves the guide
        // on the back stack.
        if (v.getId() == R.id.bt_login) {
        	StatedPerference.getInstance().put("key_first_install", false);
            turnToActivity(LoginActivity.class);
            finish();
            // Analytics events use entries 0 and 2 of the shared event table.
            MobclickAgent.onEvent(this, CustomEventStrings.customEvents[0]);
        } else if (v.getId() == R.id.bt_register) {
        	StatedPerference.getInstance().put("key_first_install", false);
            packName = getPackageName();
            // The teacher package goes to teacher registration and any other package to student
            // registration.
            if (packName.equals(defaultName)){
                turnToActivity(TeacherRegisterActivity.class);
            }
            else {
                turnToActivity(StudentRegisterActivity.class);
            }
            MobclickAgent.onEvent(this, CustomEventStrings.customEvents[2]);
        }
    }

}
