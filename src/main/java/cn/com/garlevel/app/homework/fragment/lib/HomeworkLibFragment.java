/*
 * Library home screen. It embeds a HomeworkLevelListFragment that may open homework lists and edit
 * or delete items, and puts an add action in the title bar. The action stays hidden until the
 * child posts HomeworkLibHomeworkShowAddHomeworkEvent with isShow true. When clicked, it reads the
 * child's current node to open the add-homework activity for that node. Back presses are passed to
 * the child.
 */
package cn.com.garlevel.app.homework.fragment.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.activity.HomeworkLibUpdateHomeworkActivity;
import cn.com.garlevel.app.homework.event.HomeworkLibHomeworkShowAddHomeworkEvent;
import cn.com.garlevel.app.http.bean.HomeworkLibLevelBean;
import cn.com.garlevel.common.widget.custom.CustomBar;

import de.greenrobot.event.EventBus;

/**
 * 作业库首页
 */
public class HomeworkLibFragment extends AppBaseFragment {

    private CustomBar cb_title;

    private HomeworkLevelListFragment homeworkLevelListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getResId() {

        return R.layout.fr_homework_lib;
    }

    @Override
    public void initView(View root) {

        super.initView(root);

        homeworkLevelListFragment = new HomeworkLevelListFragment();
        Bundle bundle = new Bundle();
        // Both capabilities are turned on here, unlike in the select and sync screens.
        bundle.putBoolean("isCanRequestHomeworkList", true);
        bundle.putBoolean("isCanUpdateAndDelete", true);
        homeworkLevelListFragment.setArguments(bundle);

        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.flContent, homeworkLevelListFragment)
                .commit();

        cb_title = (CustomBar) root.findViewById(R.id.cb_title);

        cb_title.getRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the node the child last loaded, so the new homework goes under the homework
                // list currently on screen.
                HomeworkLibLevelBean bean = homeworkLevelListFragment.getCurrentLevelBean();
                HomeworkLibUpdateHomeworkActivity.add(getActivity(), bean.parentId, bean.courseType);
            }
        });

        cb_title.getRightTitle().setTextColor(Color.parseColor("#494D55"));
        // INVISIBLE rather than GONE keeps the title bar layout fixed while the action toggles.
        cb_title.getRightTitle().setVisibility(View.INVISIBLE);

    }

    /**
     * Runs whenever the child requests a node or handles back, keeping the action in step with the
     * type of the shown list.
     */
    public void onEvent(HomeworkLibHomeworkShowAddHomeworkEvent event) {
        cb_title.getRightTitle().setVisibility(event.isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected boolean onKeyBack() {

        // Returns the child's result, which is true while it is above level 1 and so consumes the
        // press.
        return homeworkLevelListFragment.onKeyBack();

    }

}
