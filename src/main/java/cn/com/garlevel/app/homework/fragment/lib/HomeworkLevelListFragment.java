/*
 * Shows one level of a tree-shaped homework library in a swipe-menu list and lets the user move
 * down into a node and back up again. Item clicks arrive as EventBus events. They set
 * currentLevelBean and currentType, and request() then fetches that node's children, stores them
 * per level in data and swaps them into the adapter. onKeyBack walks that cache back toward level
 * 1. Delete and edit events from list items open a confirm dialog, or fetch the full homework and
 * hand it to the edit activity. request() also posts whether an add action applies, and host
 * fragments listen for that.
 */
package cn.com.garlevel.app.homework.fragment.lib;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.activity.HomeworkLibUpdateHomeworkActivity;
import cn.com.garlevel.app.homework.adapter.HomeworkLibLevelListAdapter;
import cn.com.garlevel.app.homework.event.HomeworkLibHomeworkItemDeleteEvent;
import cn.com.garlevel.app.homework.event.HomeworkLibHomeworkItemUpdateEvent;
import cn.com.garlevel.app.homework.event.HomeworkLibHomeworkShowAddHomeworkEvent;
import cn.com.garlevel.app.homework.event.HomeworkLibIndexItemClickEvent;
import cn.com.garlevel.app.http.bean.HomeworkLibLevelBean;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.smrv.SwipeMenuRecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 作业库等级列表
 */
public class HomeworkLevelListFragment extends AppBaseFragment {

    private SwipeMenuRecyclerView recyclerView;

    private HomeworkLibLevelListAdapter adapter;

    private HomeworkPresenter presenter = new HomeworkPresenter();

    /**
     * Level whose child list is on screen. It starts at 1, is set to the requested bean's level
     * after each successful load, and drops by one per handled back press.
     */
    private int currentLevel;

    // 0：目录层级，1：作业列表
    private int currentType;

    /**
     * Child lists keyed by the level of the bean they were loaded for. Going back can then show
     * the parent's list again without a new request.
     */
    private ArrayMap<Integer, ArrayList<HomeworkLibLevelBean>> data;

    /**
     * Node whose children are requested by request(); HomeworkLibFragment reads it to decide where
     * a new homework is added.
     */
    private HomeworkLibLevelBean currentLevelBean;

    /**
     * When false, clicks on nodes whose lastFlag is not 0 are ignored, so the list never opens a
     * homework list.
     */
    private boolean isCanRequestHomeworkList = false;

    /**
     * Only forwarded to the adapter, which decides whether items offer update and delete.
     */
    private boolean isCanUpdateAndDelete = false;

    private HomeworkLibHomeworkUpdateFragment updateFragment;

    public HomeworkLibLevelBean getCurrentLevelBean() {
        return currentLevelBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering this instance twice when onCreate runs again on the same
        // object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getResId() {

        return R.layout.fr_homework_level_list;
    }

    @Override
    public void initView(View root) {

        super.initView(root);

        if (getArguments() != null) {
            // Both flags default to false when the key is absent. SyncHomework2LibFragment passes
            // no arguments, so both stay false there.
            isCanRequestHomeworkList = getArguments().getBoolean("isCanRequestHomeworkList", false);
            isCanUpdateAndDelete = getArguments().getBoolean("isCanUpdateAndDelete", false);
        }

        recyclerView = (SwipeMenuRecyclerView) root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HomeworkLibLevelListAdapter();
        adapter.setCanUpdateAndDelete(isCanUpdateAndDelete);
        recyclerView.setAdapter(adapter);

        data = new ArrayMap<>();
        currentLevel = 1;
        // Placeholder root node with MIN_VALUE ids and an empty name. The first request() sends
        // it, and its level 1 keys the top list in data.
        currentLevelBean = new HomeworkLibLevelBean(Integer.MIN_VALUE, Integer.MIN_VALUE, "", currentLevel);
        currentType = 0;

    }

    /**
     * Loads the current node, then tells listeners to show the add action only when currentType is
     * 1, meaning the node is a homework list.
     */
    private void request() {

        requestLevelData(currentLevelBean, currentType);

        EventBus.getDefault().post(new HomeworkLibHomeworkShowAddHomeworkEvent(
                currentType == 1));

    }

    private void requestLevelData(final HomeworkLibLevelBean bean, final int type) {

        // The loading indicator is hidden in doOnCompleted, which runs after the stream completes
        // normally.
        showLoading();

        presenter.getHomeworkLibLevel(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        dismissLoading();
                    }
                })
                .subscribe(new LLObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject response) {
                        if (response != null && response.isJsonObject()) {
                            // Expects the children under a "list" array. Each parsed bean is
                            // tagged with the request type (0 directory, 1 homework list) before
                            // it is shown.
                            JsonArray jsonArray = response.get("list").getAsJsonArray();
                            Type listType = new TypeToken<ArrayList<HomeworkLibLevelBean>>() {
                            }.getType();
                            Gson gson = new Gson();
                            ArrayList<HomeworkLibLevelBean> beans = gson.fromJson(jsonArray, listType);
                            for (HomeworkLibLevelBean temp : beans) {
                                temp.dataType = type;
                            }
                            // Any earlier list stored for this level is replaced, for example when
                            // a delete reloads the same node.
                            if (data.containsKey(bean.level)) {
                                data.remove(bean.level);
                            }
                            data.put(bean.level, beans);
                            adapter.setData(beans);
                            adapter.notifyDataSetChanged();

                            // currentLevel moves only after a successful parse, so a failed load
                            // leaves the shown list and back navigation unchanged.
                            currentLevel = bean.level;
                        } else {
                            ToastAlone.showLong("数据解析异常");
                        }
                    }
                });

    }

    @Override
    protected boolean onKeyBack() {
        // The add action is hidden on every back press, including at level 1 where the press is
        // not consumed.
        EventBus.getDefault().post(new HomeworkLibHomeworkShowAddHomeworkEvent(false));
        // Example: at level 3, back removes data[3], shows data[2], sets currentLevel to 2 and
        // returns true. At level 1 it returns false so the host handles back itself.
        if (currentLevel > 1) {
            data.remove(currentLevel);
            adapter.setData(data.get(currentLevel - 1));
            adapter.notifyDataSetChanged();
            currentLevel--;
            return true;
        } else {
            return false;
        }
    }

    public void onEvent(HomeworkLibIndexItemClickEvent event) {
        // lastFlag 0 loads the node as another directory level. Any other value loads it as a
        // homework list, but only if isCanRequestHomeworkList was passed as true.
        if (event.bean.lastFlag == 0) {
            currentLevelBean = event.bean;
            currentType = 0;
            request();
        } else if (isCanRequestHomeworkList) {
            currentLevelBean = event.bean;
            currentType = 1;
            request();
        }

    }

    /**
     * Asks for confirmation first; only the positive button calls delete, with the item's parentId
     * as the library id.
     */
    public void onEvent(final HomeworkLibHomeworkItemDeleteEvent event) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.homework_del_dialog_tip));
        builder.setTitle(getResources().getString(R.string.homework_del_dialog_title));
        builder.setPositiveButton(getResources().getString(R.string.homework_del_dialog_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                delete(event.bean.parentId);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.homework_del_dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * When the server answers, the current node is requested again so the list reflects the
     * removal.
     */
    private void delete(int bankId) {

        showLoading();

        new HomeworkPresenter().homeworkLibDelete(bankId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        HomeworkLevelListFragment.this.request();
                    }
                });

    }

    /**
     * Fetches the full homework by the item's parentId and opens the update activity with its
     * title, question list JSON and library id.
     */
    public void onEvent(final HomeworkLibHomeworkItemUpdateEvent event) {

        showLoading();

        new HomeworkPresenter().getHomeworkFromLibById(event.bean.parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject response) {
                        dismissLoading();
                        if (response == null) {
                            return;
                        }

                        String title = "";
                        String questionList = "";
                        // If either part is not a JSON object, title and questionList stay empty
                        // and the id stays 0, and the activity still opens with those values.
                        if (response.isJsonObject() && response.get("homeworkQuestionBankContent").isJsonObject()) {
                            title = response.getAsJsonObject("homeworkQuestionBankContent").get("title").getAsString();
                            questionList = response.getAsJsonObject("homeworkQuestionBankContent").get("questionList").toString();
                        }

                        int homeworkBankId = 0;
                        if (response.isJsonObject() && response.get("homeworkQuestionBank").isJsonObject()) {
                            homeworkBankId = response.getAsJsonObject("homeworkQuestionBank").get("id").getAsInt();
                        }
                        HomeworkLibUpdateHomeworkActivity.update(getActivity(), questionList, title, homeworkBankId);
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current node on every resume, so changes made in an opened activity show up
        // when the user returns.
        request();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so no events reach a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
