/*
 * Lets the user pick a library homework to publish to a group. It embeds a
 * HomeworkLevelListFragment that may open homework lists but has no edit or delete. When a
 * HomeworkLibHomeworkItemClickEvent arrives, it fetches that homework, opens EditHomeworkActivity
 * filled with its title and questions for the group, and finishes. Back presses go to the child.
 */
package cn.com.garlevel.app.homework.fragment.lib;

import android.os.Bundle;
import android.view.View;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.activity.EditHomeworkActivity;
import cn.com.garlevel.app.homework.event.HomeworkLibHomeworkItemClickEvent;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.common.http.LLObserver;

import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 从作业库选择作业
 */
public class HomeworkSelectFromLibFragment extends AppBaseFragment {

    private HomeworkLevelListFragment homeworkLevelListFragment;

    /**
     * Target group id. initView reads it without a null check on getArguments, so this fragment
     * needs arguments.
     */
    private int mGroupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getResId() {

        return R.layout.fr_homework_select_from_lib;
    }

    @Override
    public void initView(View root) {

        super.initView(root);

        mGroupId = getArguments().getInt("groupId", 0);

        homeworkLevelListFragment = new HomeworkLevelListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCanRequestHomeworkList", true);
        // isCanUpdateAndDelete is not set, so the child shows items without update or delete.
        homeworkLevelListFragment.setArguments(bundle);

        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.flContent, homeworkLevelListFragment)
                .commit();

    }

    public void onEvent(HomeworkLibHomeworkItemClickEvent event) {

        // No loading indicator is shown while this request runs.
        new HomeworkPresenter().getHomeworkFromLibById(event.bean.parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject response) {
                        if (response == null) {
                            return;
                        }

                        String title = "";
                        String questionList = "";
                        // If the content part is not a JSON object, the activity opens with an
                        // empty title and question list.
                        if (response.isJsonObject() && response.get("homeworkQuestionBankContent").isJsonObject()) {
                            title = response.getAsJsonObject("homeworkQuestionBankContent").get("title").getAsString();
                            questionList = response.getAsJsonObject("homeworkQuestionBankContent").get("questionList").toString();
                        }

                        // Passes the title "发布作业", the group id and the fetched homework, with the
                        // remaining literal values as they stand.
                        EditHomeworkActivity.start(
                                getActivity(),
                                "发布作业",
                                mGroupId,
                                false, title, questionList, true, 0, 0, 2);
                        // Finishing removes the picker, so back from the editor does not return
                        // here.
                        getActivity().finish();
                    }
                });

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

        return homeworkLevelListFragment.onKeyBack();

    }

}
