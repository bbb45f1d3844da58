/*
 * Copies a homework into the library. The user browses the library with an embedded
 * HomeworkLevelListFragment, and clicking a leaf node uploads the content string from the
 * arguments under that node's courseType and parentId. The child gets no arguments, so it cannot
 * open homework lists and has no edit or delete. On success it shows a toast and finishes the
 * activity. Back presses go to the child.
 */
package cn.com.garlevel.app.homework.fragment.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.event.HomeworkLibIndexItemClickEvent;
import cn.com.garlevel.app.http.bean.HomeworkLibLevelBean;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.utils.ToastAlone;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SyncHomework2LibFragment extends AppBaseFragment {

    private TextView tvPath;

    private FrameLayout flContent;

    private HomeworkLevelListFragment homeworkLevelListFragment;

    /**
     * Homework JSON to upload. initView reads it without a null check on getArguments, so
     * arguments are required.
     */
    private String content = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getResId() {

        return R.layout.fr_sync_homework_2_lib;
    }

    @Override
    public void initView(View root) {

        super.initView(root);

        tvPath = (TextView) root.findViewById(R.id.tvPath);
        flContent = (FrameLayout) root.findViewById(R.id.flContent);

        // The child is given no Bundle, so both of its flags stay false.
        homeworkLevelListFragment = new HomeworkLevelListFragment();
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.flContent, homeworkLevelListFragment)
                .commit();

        content = getArguments().getString("content", "");

    }

    /**
     * This fragment and the child both receive the same click event. Directory nodes (lastFlag 0)
     * are opened by the child, and only lastFlag 1 triggers an upload here.
     */
    public void onEvent(HomeworkLibIndexItemClickEvent event) {

        if (event.bean.lastFlag == 1) {
            uploadHomework2Lib(event.bean);
        }

    }

    private void uploadHomework2Lib(HomeworkLibLevelBean bean) {

        // The node's parentId goes in the courseId position, the same argument order
        // HomeworkLibHomeworkUpdateFragment uses when adding.
        new HomeworkPresenter().homeworkAdd2Lib(content, bean.courseType, bean.parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        ToastAlone.showLong("作业已经同步至作业库");
                        getActivity().finish();
                    }
                });

    }

    @Override
    protected boolean onKeyBack() {

        // Returns true while the child is above level 1, otherwise false so the host handles back.
        return homeworkLevelListFragment.onKeyBack();

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
