/*
 * Hosts DaysFragment, which reads teacherId and courseId from its arguments and builds one
 * AppointmentTeacherTimeListFragment per day for seven days, shown as tabs over a ViewPager. Each
 * page gets a 1-based index plus both ids, and its title is the "today" string for the first page
 * or the MM-dd date for the others. DaysFragment also listens on EventBus for
 * CancelAppointmentEvent and pops the top back-stack entry of its fragment manager when one
 * arrives.
 */
package cn.com.garlevel.app.student.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.SingleFragmentActivity;
import cn.com.garlevel.app.student.fragment.AppointmentTeacherTimeListFragment;
import cn.com.garlevel.app.student.fragment.AppointmentTeacherViewPagerData;
import cn.com.garlevel.common.event.CancelAppointmentEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 预约老师：未来七天，每天一页老师的可预约时间
 * 参数：teacherId（int）、courseId（String，可为空）
 */
public class AppointmentTeacherActivity extends SingleFragmentActivity {

    /**
     * Number of day pages; also the initial capacity of the page list.
     */
    public static final int DAYS = 7;

    @Override
    protected DaysFragment createFragment() {
        return new DaysFragment();
    }

    /**
     * 七天的标签页；取消预约的页面打开在它上面，取消后回到这里并刷新
     */
    public static class DaysFragment extends AppBaseFragment {

        private ViewPager viewPager;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The guard keeps a second onCreate on the same instance from registering twice with
            // EventBus.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        @Override
        public void onDestroy() {
            // Unregistering here pairs with the registration in onCreate, so the bus drops its
            // reference to this fragment.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            super.onDestroy();
        }

        @Override
        public int getResId() {
            return R.layout.ac_appointment_teacher;
        }

        @Override
        public void initView(View view) {
            super.initView(view);
            TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
            viewPager = (ViewPager) view.findViewById(R.id.viewPager);
            // Without arguments, teacherId falls back to 0 and courseId to "", and both are passed
            // unchanged to every day page.
            int teacherId = getArguments() == null ? 0 : getArguments().getInt("teacherId");
            String courseId = getArguments() == null ? "" : getArguments().getString("courseId", "");

            final List<AppointmentTeacherViewPagerData> pages = new ArrayList<>(DAYS);
            DateTime today = DateTime.now();
            // i runs from 1 to 7, so page i covers today plus i - 1 days: page 2 is titled with
            // tomorrow's MM-dd and page 7 with the date six days ahead.
            for (int i = 1; i <= DAYS; i++) {
                AppointmentTeacherViewPagerData page = new AppointmentTeacherViewPagerData();
                page.title = i == 1 ? getString(R.string.s_appointment_today) : today.plusDays(i - 1).toString("MM-dd");
                Bundle bundle = new Bundle();
                // index is 1-based, matching the loop counter, not the 0-based pager position.
                bundle.putInt("index", i);
                bundle.putInt("teacherId", teacherId);
                bundle.putString("courseId", courseId);
                page.fragment = new AppointmentTeacherTimeListFragment();
                page.fragment.setArguments(bundle);
                pages.add(page);
            }
            // Keeps one page on each side of the visible one alive.
            viewPager.setOffscreenPageLimit(1);
            // getItem returns the fragment already created above for that position instead of
            // creating one, and titles come from the same list.
            viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return pages.get(position).fragment;
                }

                @Override
                public int getCount() {
                    return pages.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return pages.get(position).title;
                }
            });
            // The tabs take their labels from the adapter's getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        }

        /**
         * 取消预约成功：关掉取消页面
         */
        public void onEvent(CancelAppointmentEvent event) {
            // getFragmentManager can return null once the fragment is detached. With no back-stack
            // entries nothing is popped, so an event that arrives while no cancel page is open
            // does nothing.
            FragmentManager manager = getFragmentManager();
            if (manager != null && manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
            }
        }
    }
}
