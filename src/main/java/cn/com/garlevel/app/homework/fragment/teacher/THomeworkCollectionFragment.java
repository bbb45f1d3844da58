/*
 * Hosts two tabs, "my homework" and "all homework". Their fragments are loaded by id from
 * ComponentManager, and each is given a Bundle holding this fragment's group_id. Selecting a tab,
 * or calling refreshFragment, reloads only the visible child, which is tracked in mPageType. The
 * top bar's right text opens PublishHomeworkWayDialog, whose callbacks start EditHomeworkActivity
 * for a new homework or HomeworkLibActivity to pick one from the library.
 */
package cn.com.garlevel.app.homework.fragment.teacher;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.activity.EditHomeworkActivity;
import cn.com.garlevel.app.homework.activity.HomeworkLibActivity;
import cn.com.garlevel.app.homework.adapter.THomeworkCollectionAdapter;
import cn.com.garlevel.app.widget.PublishHomeworkWayDialog;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.widget.NoScrollViewPagerView;

import java.util.ArrayList;

/*
 * ========================
 * class introduce: 作业管理-作业集合（老师）
 * ========================
 */
public class THomeworkCollectionFragment extends AppBaseFragment
        implements PublishHomeworkWayDialog.PublishHomeworkWayDialogCallback {


    private THomeworkCollectionAdapter mTHomeworkCollectionAdapter;
    private int mGroupId;
    /**
     * Index of the selected tab: 0 is the my-homework page, and any other value is the
     * all-homework page.
     */
    private int mPageType;
    private PublishHomeworkWayDialog publishHomeworkWayDialog;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    private TabLayout tabLayout;
    private Fragment myHWPublishFragment;
    private Fragment allHWPublishFragment;
    private NoScrollViewPagerView viewPager;

    private static final String FRAGMENT_ID_MY_HOMEWORK = "app_MyHWPublishFragment";
    private static final String FRAGMENT_ID_ALL_HOMEWORK = "app_AllHWPublishFragment";

    @Override
    public int getResId() {
        return R.layout.homework_t_collection_fragment;
    }

    @Override
    public void initView(View view) {

        super.initView(view);

        //主要：过去服务器班级ID
        Bundle bundle = getArguments();
        // getArguments must be non-null here. A missing "group_id" gives 0, which is then passed
        // on to both tabs and both activities.
        mGroupId = bundle.getInt("group_id");

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (NoScrollViewPagerView) view.findViewById(R.id.viewPager);

        // With two pages, a limit of 2 keeps both fragments attached while the other tab is shown.
        viewPager.setOffscreenPageLimit(2);

        // One Bundle instance is shared by both child fragments.
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putInt("group_id",mGroupId);
        myHWPublishFragment = ComponentManager.getInstance().loadFragment(FRAGMENT_ID_MY_HOMEWORK);//我的作业
        myHWPublishFragment.setArguments(fragmentBundle);
        fragments.add(myHWPublishFragment);

        allHWPublishFragment = ComponentManager.getInstance().loadFragment(FRAGMENT_ID_ALL_HOMEWORK);//所有作业
        allHWPublishFragment.setArguments(fragmentBundle);
        fragments.add(allHWPublishFragment);

        // Titles are added in the same order as the fragments, so tab i labels page i.
        titles.add(getString(R.string.homework_my_publish));
        titles.add(getString(R.string.homework_all_publish));

        // Uses the child fragment manager because the pages are nested inside this fragment.
        mTHomeworkCollectionAdapter = new THomeworkCollectionAdapter(getChildFragmentManager());
        mTHomeworkCollectionAdapter.setData(fragments, titles);

        viewPager.setAdapter(mTHomeworkCollectionAdapter);

        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The page is reloaded on every selection, so switching tabs always fetches its
                // data again.
                mPageType = position;

                if (mPageType == 0) {
                    if (myHWPublishFragment instanceof AppBaseFragment) {
                        ((AppBaseFragment) myHWPublishFragment).refreshFragment();
                    }
                } else {
                    if (allHWPublishFragment instanceof AppBaseFragment) {
                        ((AppBaseFragment) allHWPublishFragment).refreshFragment();
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onClickTopBarRightTxt() {
        super.onClickTopBarRightTxt();

        // The dialog is created on the first tap and then reused; the callback is set again before
        // each show.
        if (publishHomeworkWayDialog == null) {
            publishHomeworkWayDialog = new PublishHomeworkWayDialog(getActivity());
        }

        publishHomeworkWayDialog.setCallback(this);
        publishHomeworkWayDialog.show();
    }

    @Override
    public void refreshFragment() {

        super.refreshFragment();

        // Refreshes only the tab that is showing; the hidden tab reloads when it is next selected.
        if (mPageType == 0) {
            if (myHWPublishFragment instanceof AppBaseFragment && myHWPublishFragment != null) {
                ((AppBaseFragment) myHWPublishFragment).refreshFragment();
            }
        } else {
            if (allHWPublishFragment instanceof AppBaseFragment && allHWPublishFragment != null) {
                ((AppBaseFragment) allHWPublishFragment).refreshFragment();
            }
        }
    }

    @Override
    public void fromNewHomework() {//新建作业
        // Passes false as the fourth argument, where the modify path in MyHWPublishFragment passes
        // true, along with an empty title, an empty question list and id 0.
        EditHomeworkActivity.start(getActivity(), "发布作业", mGroupId, false, "", "", true, 0, 0, 1);
    }

    @Override
    public void fromHomeworkLib() {//从作业库取作业
        HomeworkLibActivity.start(getActivity(), 1, mGroupId);
    }

}
