/*
 * Shows one student's homework as a single scrolling list. The list holds the assignment header
 * and questions, then each attempt's answers, then a teacher comment block for each comment. One
 * server response becomes a flat list of typed rows in detailList, and a full copy is kept in
 * oldList. Tapping an attempt title posts a ShrinkHomeworkEvent, and expandItem or shrinkItem then
 * rebuilds detailList from oldList. dispatch pushes each change to the adapter through DiffUtil.
 * The bottom button and the UpdateHomeworkEvent open EditHomeworkActivity. The update path uses
 * the answer JSON and answerId kept from the latest attempt that has no comment.
 */
package cn.com.garlevel.app.homework.fragment.student;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.activity.EditHomeworkActivity;
import cn.com.garlevel.app.homework.adapter.StudentHomeworkDetailsAdapter;
import cn.com.garlevel.app.homework.bean.StudentHomeworkDetailBean;
import cn.com.garlevel.app.homework.bean.StudentHomeworkDetailShrinkTitleBean;
import cn.com.garlevel.app.homework.bean.StudentHomeworkDetailTitleBean;
import cn.com.garlevel.app.homework.event.ShrinkHomeworkEvent;
import cn.com.garlevel.app.homework.event.UpdateHomeworkEvent;
import cn.com.garlevel.app.homework.helper.VoicePlayHelper;
import cn.com.garlevel.app.http.bean.HomeworkQuestionBean;
import cn.com.garlevel.app.http.param.HomeworkStudentDetailParamBean;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.utils.ShareUtil;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.user.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Row type codes used across this class: 100 big title, 200 small title, 300 text, 400 voice, 500
 * image, 600 divider, 700 collapsible attempt or comment title, 800 edit row. The number passed to
 * the bean constructor is 0 for shared rows, 1 for the first attempt and 2 for the second. The
 * collapse code groups rows by their level field.
 */
public class SHomeworkDetailsFragment2 extends AppBaseFragment {

    private static final String TAG = "SHomeworkDetailsFragmen";
    private HomeworkPresenter presenter = new HomeworkPresenter();
    private int groupId;
    private View shareView;
    /**
     * Questions of the assignment itself, parsed with Gson from homework.questionList;
     * shareHomework reads them to pick media URLs.
     */
    private ArrayList<HomeworkQuestionBean> shareData;
    private int homeworkId;
    /**
     * Rows currently shown. Loading, expanding and collapsing all clear and refill this same list
     * instead of replacing it.
     */
    private ArrayList<StudentHomeworkDetailBean> detailList;
    /**
     * Full, uncollapsed copy of the rows from the last load; expandItem takes hidden rows back
     * from here. It is null until the first successful load, and refreshFragment relies on that.
     */
    private ArrayList<StudentHomeworkDetailBean> oldList;
    private StudentHomeworkDetailsAdapter detailsAdapter;
    private RecyclerView recyclerView;
    private View ll_bottom_btn;
    private Button btn_all_write;
    private int studentId;
    private String studentName;
    /**
     * Question list of the latest attempt without comments, as a JSON string, handed to the editor
     * on UpdateHomeworkEvent.
     */
    private String waitUpdateHomework = "";
    private boolean isCanWriteNew;
    /**
     * answerId of that same attempt; stays 0 if no load has found an attempt without comments.
     */
    private int homeworkAnswerId = 0;

    @Override
    public int getResId() {
        return R.layout.homework_s_details_fragment_2;
    }

    /**
     * Reads the ids from the arguments, builds the list and starts the first load. The load runs
     * before the bottom button's listener is set, but its result arrives later on the main thread.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        shareView = mTopBar.getRightImage();
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHomework();
            }
        });

        homeworkId = getArguments().getInt("homework_id");
        groupId = getArguments().getInt("group_id");
        studentId = getArguments().getInt("homework_student_id");
        studentName = getArguments().getString("homework_student_name");
        //如果把studentId传给Fragment标题就是学生名字，没有说明是自己
        if (0 != studentId) {
            // A non-zero studentId means a teacher or parent is viewing someone else's work, so
            // the student's name replaces the default title.
            setTopBarTitle(studentName);
        }

        ll_bottom_btn = rootView.findViewById(R.id.ll_bottom_btn);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        detailList = new ArrayList<>();
        // The adapter gets the fragment and the very list that later loads and diffs change in
        // place.
        detailsAdapter = new StudentHomeworkDetailsAdapter(this,detailList);
        recyclerView.setAdapter(detailsAdapter);

        getHomeworkStudentDetail_V237(homeworkId);


        btn_all_write = (Button) rootView.findViewById(R.id.btn_all_write);
        // The fragment itself handles the click in onClick below.
        btn_all_write.setOnClickListener(this);
        //注册eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The last row's level tells whether the latest group is the first attempt. With only a
        // first attempt (last row level 1), a tip dialog appears first. When a second attempt
        // exists the last row has level 2, and the editor opens directly.
        if (v.getId() == R.id.btn_all_write) {
            //这是修改作业过的
            if (detailList.get(detailList.size() - 1).level == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getResources().getString(R.string.homework_write_tip));
                builder.setTitle(getResources().getString(R.string.homework_del_dialog_title));
                // The editor is opened only from the positive button, after the dialog is
                // dismissed.
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        //任务，写作业修改
                        EditHomeworkActivity.start(getActivity(), "写作业", groupId, false, "", "",
                                false, homeworkId);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            //这是没修改过的
            } else {
                EditHomeworkActivity.start(getActivity(), "写作业", groupId, false, "", "",
                        false, homeworkId);
            }

        }
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        //已加载过数据时重新刷新
        if (null != oldList) {
            // Before the first successful load oldList is null, so a refresh at that point does
            // nothing rather than send a second request.
            getHomeworkStudentDetail_V237(homeworkId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared voice player so no audio keeps playing after the page is gone.
        VoicePlayHelper.getInstance().destroy();
        //注销eventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //分享作业
    // homeworkTitle	作业标题
    // homeworkContent	作业内容
    // homeworkId	作业ID
    // studentId	当前用户的ID（不是学生id）
    private void shareHomework() {
        // The title comes from the arguments, not from the server response.
        String homeworkTitle = getArguments().getString("homework_title");

        // shareData stays null until a response holds homework.questionList; an empty list then
        // shares with both URLs left empty.
        if (null == shareData) {
            shareData = new ArrayList<>();
        }

        String homeworkVoiceUrl = "";
        String homeworkImgUrl = "";
        // Only the first content of type 1 and the first of type 2 are used. For questions of
        // types [2, 1, 2] the voice slot gets the second item and the image slot the first.
        for (HomeworkQuestionBean bean : shareData) {
            if (1 == bean.type) {
                if (TextUtils.isEmpty(homeworkVoiceUrl)) {
                    homeworkVoiceUrl = bean.content;
                }
            }
            if (2 == bean.type) {
                if (TextUtils.isEmpty(homeworkImgUrl)) {
                    homeworkImgUrl = bean.content;
                }
            }
        }
        // The current user's id is shared, even when studentId points to another student.
        ShareUtil.getInstance(getActivity()).studentShareHomework(getActivity(),homeworkTitle,homeworkVoiceUrl,homeworkImgUrl,
                String.valueOf(homeworkId),String.valueOf(UserManager.getUserId()));
    }

    //获取学生作业详情 参数* studentId 学生ID homeworkId 作业ID
    private void getHomeworkStudentDetail_V237(int homeworkId) {
        // studentId 0 falls back to the logged-in user's id, so a student sees their own work.
        HomeworkStudentDetailParamBean bean = new HomeworkStudentDetailParamBean();
        bean.studentId = studentId != 0 ?  studentId : UserManager.getUserId();
        bean.homeworkId = homeworkId;
        // The request runs on the IO scheduler and onNext runs on the main thread, where the list
        // and views can be changed.
        Subscription subscribe = presenter.getHomeworkStudentDetail_V237(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (null == jsonObject) {
                            ToastAlone.showLong("数据解析错误");
                            return;
                        }
                        YXLog.d(TAG,jsonObject.toString());
                        if (null == detailList) {
                            detailList = new ArrayList<>();
                        }
                        detailList.clear();

                        if (jsonObject.has("homework")) {
                            StudentHomeworkDetailBean titleTypeBean = new StudentHomeworkDetailBean(0);
                            StudentHomeworkDetailTitleBean titleBean = new StudentHomeworkDetailTitleBean();
                            // Title row data comes from the fragment arguments; the response only
                            // decides whether the header is shown.
                            titleBean.pic = getArguments().getString("homework_icon");
                            titleBean.publishTime = getArguments().getString("homework_publish_time");
                            titleBean.teacherName = getArguments().getString("homework_publish_name");
                            titleBean.title = getArguments().getString("homework_title");
                            titleTypeBean.bigTitle = titleBean;
                            titleTypeBean.type = 100;
                            detailList.add(titleTypeBean);

                            StudentHomeworkDetailBean smallTypeBean = new StudentHomeworkDetailBean(0);
                            String smallTitle = getArguments().getString("homework_title");
                            smallTypeBean.smallTitle = smallTitle;
                            smallTypeBean.type = 200;
                            detailList.add(smallTypeBean);

                            // Assignment questions are added as level-0 rows right after the two
                            // header rows.
                            if (jsonObject.get("homework").getAsJsonObject().has("questionList")) {
                                JsonArray jsonArray = jsonObject.get("homework").getAsJsonObject().getAsJsonArray("questionList");
                                jsonArray2DataList(jsonArray, 0);
                            }

                            //记录homework下的questionList,分享的数据
                            if (jsonObject.get("homework").getAsJsonObject().has("questionList")) {
                                if (null == shareData) {
                                    shareData = new ArrayList<>();
                                }
                                shareData.clear();
                                JsonArray jsonArray2 = jsonObject.get("homework").getAsJsonObject().getAsJsonArray("questionList");
                                Type collectionType = new TypeToken<ArrayList<HomeworkQuestionBean>>() {
                                }.getType();
                                shareData = new Gson().fromJson(jsonArray2, collectionType);
                            }
                        }

                        //先处理theFirstTime
                        StudentHomeworkDetailBean dividerOne = new StudentHomeworkDetailBean(0);
                        // This divider is always added, even when the response has no homework or
                        // theFirstTime.
                        dividerOne.type = 600;
                        detailList.add(dividerOne);

                        if (jsonObject.has("theFirstTime")) {
                            StudentHomeworkDetailBean firstTitleTypeBean = new StudentHomeworkDetailBean(1);
                            StudentHomeworkDetailShrinkTitleBean shrinkTitleBean1 = new StudentHomeworkDetailShrinkTitleBean();
                            // Attempt titles start expanded; comment titles below start collapsed.
                            shrinkTitleBean1.isExpansion = true;
                            shrinkTitleBean1.homeworkNum = "第一次作业";
                            shrinkTitleBean1.whoHomework = "我的作业";
                            shrinkTitleBean1.level = 1;
                            firstTitleTypeBean.shrinkTitleBean = shrinkTitleBean1;
                            firstTitleTypeBean.type = 700;
                            detailList.add(firstTitleTypeBean);

                            // When answer is missing, no answer rows are added, but the branch
                            // below still reads answer when listComment is absent.
                            if (jsonObject.get("theFirstTime").getAsJsonObject().has("answer")) {
                                JsonArray jsonArray = jsonObject.get("theFirstTime").getAsJsonObject().get("answer").getAsJsonObject().getAsJsonArray("questionList");
                                jsonArray2DataList(jsonArray, 1);
                            }

                            // An attempt with no comments gets an edit row (type 800) and becomes
                            // the source for waitUpdateHomework and homeworkAnswerId.
                            if (!jsonObject.get("theFirstTime").getAsJsonObject().has("listComment")){
                                StudentHomeworkDetailBean editTypeBean = new StudentHomeworkDetailBean(1);
                                editTypeBean.type = 800;
                                detailList.add(editTypeBean);
                                //jsonArray 转string
                                waitUpdateHomework = jsonObject.get("theFirstTime").getAsJsonObject().get("answer").getAsJsonObject().getAsJsonArray("questionList").toString();
                                //修改需要的ID
                                homeworkAnswerId  = jsonObject.get("theFirstTime").getAsJsonObject().get("answer").getAsJsonObject().get("answerId").getAsInt();
                            }

                            if (jsonObject.get("theFirstTime").getAsJsonObject().has("listComment")) {
                                JsonArray commentArray = jsonObject.get("theFirstTime").getAsJsonObject().get("listComment").getAsJsonArray();
                                // Each comment becomes a collapsed level-1 title followed by that
                                // comment's question rows.
                                for (JsonElement comment : commentArray) {
                                    StudentHomeworkDetailBean secondTitleTypeBean = new StudentHomeworkDetailBean(1);
                                    StudentHomeworkDetailShrinkTitleBean shrinkTitleBean2 = new StudentHomeworkDetailShrinkTitleBean();
                                    shrinkTitleBean2.isExpansion = false;
                                    shrinkTitleBean2.whoHomework = "作业评语";
                                    shrinkTitleBean2.homeworkNum = "";
                                    shrinkTitleBean2.level = 1;
                                    secondTitleTypeBean.shrinkTitleBean = shrinkTitleBean2;
                                    secondTitleTypeBean.type = 700;
                                    detailList.add(secondTitleTypeBean);

                                    //comment里面就是questionList
                                    JsonArray commentListArray = comment.getAsJsonObject().get("questionList").getAsJsonArray();
                                    jsonArray2DataList(commentListArray, 1);
                                }
                            }
                        }

                        //在处理theSecondTime
                        if (jsonObject.has("theSecondTime")) {
                            // The second attempt gets its own divider and level-2 rows, built the
                            // same way as the first.
                            StudentHomeworkDetailBean dividerTwo = new StudentHomeworkDetailBean(0);
                            dividerTwo.type = 600;
                            detailList.add(dividerTwo);

                            StudentHomeworkDetailBean theSecondTypeBean = new StudentHomeworkDetailBean(2);
                            StudentHomeworkDetailShrinkTitleBean shrinkTitleBean3 = new StudentHomeworkDetailShrinkTitleBean();
                            shrinkTitleBean3.isExpansion = true;
                            shrinkTitleBean3.homeworkNum = "第二次作业";
                            shrinkTitleBean3.whoHomework = "我的作业";
                            shrinkTitleBean3.level = 2;
                            theSecondTypeBean.shrinkTitleBean = shrinkTitleBean3;
                            theSecondTypeBean.type = 700;
                            detailList.add(theSecondTypeBean);

                            if (jsonObject.get("theSecondTime").getAsJsonObject().has("answer")) {
                                JsonArray jsonArray = jsonObject.get("theSecondTime").getAsJsonObject().get("answer").getAsJsonObject().getAsJsonArray("questionList");
                                jsonArray2DataList(jsonArray, 2);
                            }

                            // Runs after the first-attempt block, so an uncommented second attempt
                            // overwrites the first attempt's JSON and answerId: the editor always
                            // gets the latest one.
                            if (!jsonObject.get("theSecondTime").getAsJsonObject().has("listComment")){
                                StudentHomeworkDetailBean editTypeBean = new StudentHomeworkDetailBean(2);
                                editTypeBean.type = 800;
                                detailList.add(editTypeBean);
                                waitUpdateHomework = jsonObject.get("theSecondTime").getAsJsonObject().get("answer").getAsJsonObject().getAsJsonArray("questionList").toString();
                                //修改需要的ID
                                homeworkAnswerId  = jsonObject.get("theSecondTime").getAsJsonObject().get("answer").getAsJsonObject().get("answerId").getAsInt();
                            }

                            if (jsonObject.get("theSecondTime").getAsJsonObject().has("listComment")) {
                                JsonArray commentArray = jsonObject.get("theSecondTime").getAsJsonObject().get("listComment").getAsJsonArray();
                                for (JsonElement comment : commentArray) {
                                    StudentHomeworkDetailBean secondTitleTypeBean = new StudentHomeworkDetailBean(2);
                                    StudentHomeworkDetailShrinkTitleBean shrinkTitleBean4 = new StudentHomeworkDetailShrinkTitleBean();
                                    shrinkTitleBean4.isExpansion = false;
                                    shrinkTitleBean4.homeworkNum = "";
                                    shrinkTitleBean4.whoHomework = "作业评语";
                                    shrinkTitleBean4.level = 2;
                                    secondTitleTypeBean.shrinkTitleBean = shrinkTitleBean4;
                                    secondTitleTypeBean.type = 700;
                                    detailList.add(secondTitleTypeBean);

                                    JsonArray commentListArray = comment.getAsJsonObject().get("questionList").getAsJsonArray();
                                    jsonArray2DataList(commentListArray, 2);
                                }
                            }
                        }

                        // A missing key keeps the previous value, which starts as false and hides
                        // the bottom button.
                        if (jsonObject.has("isCanWriteNew")) {
                            isCanWriteNew = jsonObject.get("isCanWriteNew").getAsBoolean();
                        }

                        // The copy holds the same bean objects, not clones, so changing
                        // isExpansion on a row also changes it in oldList.
                        if (null == oldList) {
                            oldList = new ArrayList<>();
                        }
                        oldList.clear();
                        //保存完整数据，展开时使用
                        oldList.addAll(detailList);
                        //只收缩一级
                        if (2 == detailList.get(detailList.size() - 1).level) {
                            // With a second attempt present (last row level 2), the first attempt
                            // is collapsed to its first level-1 row, the "第一次作业" title, marked
                            // collapsed. For level-1 rows [title, text, comment title, comment
                            // text] only the title stays, and all level-0 and level-2 rows are
                            // kept in order.
                            ArrayList<StudentHomeworkDetailBean> tempList = new ArrayList<>();
                            int tag = -1;
                            for (StudentHomeworkDetailBean detailBean : detailList) {
                                if (1 == detailBean.level) {
                                    if (-1 == tag) {
                                        //显示的是收缩状况
                                        detailBean.shrinkTitleBean.isExpansion = false;
                                        tempList.add(detailBean);
                                    }
                                    //一级只显示第一个收缩标题
                                    if (detailBean.level == 1) {
                                        tag = 0;
                                    }
                                } else {
                                    tempList.add(detailBean);
                                }
                            }
                            detailList.clear();
                            detailList.addAll(tempList);
                        }
                        // A full refresh rather than a diff, because the whole list is new after
                        // each load.
                        detailsAdapter.setData(detailList);
                        detailsAdapter.notifyDataSetChanged();
                        //是否显示底部按钮
                        ll_bottom_btn.setVisibility(isCanWriteNew ? View.VISIBLE : View.GONE);
                    }
                });
        addSubscription(subscribe);
    }

    /**
     * Appends one row per question to the end of detailList with the given group number. It maps
     * question type 1 to text (300), 2 to image (500) and 3 to voice (400). Other types leave the
     * row type as the constructor set it, and each element must hold content and type.
     */
    private void jsonArray2DataList(JsonArray jsonArray,int position) {
        for (JsonElement jsonElement : jsonArray) {
            JsonObject itemObj = jsonElement.getAsJsonObject();
            StudentHomeworkDetailBean itemTypeBean = new StudentHomeworkDetailBean(position);
            HomeworkQuestionBean questionBean = new HomeworkQuestionBean();
            questionBean.content = itemObj.get("content").getAsString();
            questionBean.type = itemObj.get("type").getAsInt();
            switch (questionBean.type){
                case 1:
                    //text
                    itemTypeBean.type = 300;
                    break;
                case 2:
                    //image
                    itemTypeBean.type = 500;
                    break;
                case 3:
                    //voice
                    itemTypeBean.type = 400;
                    break;
                default:break;
            }
            itemTypeBean.homeworkItem = questionBean;
            detailList.add(itemTypeBean);
        }
    }

    /**
     * EventBus 2 delivers to methods named onEvent by parameter type; event.num is the level of
     * the title that was tapped.
     */
    public void onEvent(ShrinkHomeworkEvent event) {
        expandOrShrinkItem(event.num);
    }

    /**
     * Opens the editor in update mode with the stored question JSON and answerId; the trailing 0
     * is passed as it stands.
     */
    public void onEvent(UpdateHomeworkEvent event) {
        EditHomeworkActivity.start(getActivity(), "更新作业", groupId,
                true, getArguments().getString("homework_title"),
                waitUpdateHomework,
                false, homeworkId, homeworkAnswerId, 0);
    }


    //展开或者收缩一种的所有标题
    private void expandOrShrinkItem(int level) {
        // The first row with the given level is that group's attempt title, since each attempt
        // block starts with it. Its isExpansion picks the action, and the loop stops there.
        for (StudentHomeworkDetailBean bean : detailList) {
            if (bean.level == level) {
                if (bean.shrinkTitleBean.isExpansion) {
                    //收缩 收缩到直接能看到二级的收缩标题
                    shrinkItem(level);
                } else {
                    //展开全部
                    expandItem(level);
                }
                break;
            }
        }
    }

    //展开
    private void expandItem(int level) {
        // The group must be collapsed to its single title row for this to work. Every other row of
        // that level is taken from oldList and inserted right after the title. For level 1 stored
        // as [title, text, image, comment title, comment text], the four rows after the title come
        // back, and comment titles keep the collapsed state they were built with.
        ArrayList<StudentHomeworkDetailBean> newList = new ArrayList<>();

        //原始
        ArrayList<StudentHomeworkDetailBean> tempList = new ArrayList<>();
        for (StudentHomeworkDetailBean bean : oldList) {
            if (bean.level == level) {
                tempList.add(bean);
            }
        }
        //第一个是标题本身，detailList里已有
        tempList.remove(0);

        // Rows of other levels keep their place, so the other attempt stays expanded or collapsed
        // as it is.
        for (StudentHomeworkDetailBean detailBean : detailList) {
            if (detailBean.level == level) {
                //收缩或扩展的标题父Bean
                detailBean.shrinkTitleBean.isExpansion = true;
                newList.add(detailBean);
                newList.addAll(tempList);
            } else {
                newList.add(detailBean);
            }
        }
        dispatch(newList);
    }

    //收缩
    private void shrinkItem(int level) {
        // Keeps only the first row of the level, the attempt title, and marks it collapsed. tag
        // drops every later row of that level, including comment titles and their content.
        ArrayList<StudentHomeworkDetailBean> newList = new ArrayList<>();
        int tag = -1;
        for (StudentHomeworkDetailBean bean : detailList) {
            if (level == bean.level) {
                if (-1 == tag) {
                    bean.shrinkTitleBean.isExpansion = false;
                    newList.add(bean);
                }
                tag = 0;
            } else {
                newList.add(bean);
            }
        }
        dispatch(newList);
    }

    private void dispatch(ArrayList<StudentHomeworkDetailBean> newList) {
        // The diff compares the rows now in detailList with newList, so detailList must keep its
        // old contents until the updates are sent. detectMoves is true.
        DiffCallBack diffCallBack = new DiffCallBack(detailList,newList);
        DiffUtil.DiffResult dr = DiffUtil.calculateDiff(diffCallBack,true);
        dr.dispatchUpdatesTo(detailsAdapter);
        // Cleared and refilled in place because the adapter was built with this list object.
        detailList.clear();
        detailList.addAll(newList);
    }

    /**
     * Tells DiffUtil how rows match between the shown list and the rebuilt one, using the row type
     * codes.
     */
    private class DiffCallBack extends DiffUtil.Callback {

        ArrayList<StudentHomeworkDetailBean> mOldDatas;
        ArrayList<StudentHomeworkDetailBean> mNewDatas;

        public DiffCallBack(ArrayList<StudentHomeworkDetailBean> oldDatas, ArrayList<StudentHomeworkDetailBean> newDatas) {
            mOldDatas = oldDatas;
            mNewDatas = newDatas;
        }

        @Override
        public int getOldListSize() {
            return mOldDatas != null ? mOldDatas.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return mNewDatas != null ? mNewDatas.size() : 0;
        }

        /**
         * Rows of different types never match. The single title rows (100, 200) always match their
         * own type, and question rows match when HomeworkQuestionBean.equals says so. Every other
         * type (600, 700, 800) matches any row of the same type.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            StudentHomeworkDetailBean oldBean = mOldDatas.get(oldItemPosition);
            StudentHomeworkDetailBean newBean = mNewDatas.get(newItemPosition);
            if (null == oldBean || null == newBean) {
                return false;
            }
            if (oldBean.type != newBean.type) {
                return false;
            }
            switch (oldBean.type) {
                case 100:
                    return true;
                case 200:
                    return true;
                case 300:
                case 400:
                case 500:
                    return oldBean.homeworkItem.equals(newBean.homeworkItem);
            }
            // Dividers, attempt or comment titles and edit rows reach this line.
            return true;
        }
        /**
         * Decides if a matched row must be rebound. Titles compare their text, question and
         * divider rows never need it, and type 700 always returns false so the adapter redraws the
         * expanded or collapsed state.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            StudentHomeworkDetailBean oldBean = mOldDatas.get(oldItemPosition);
            StudentHomeworkDetailBean newBean = mNewDatas.get(newItemPosition);
            if (null == oldBean || null == newBean) {
                return false;
            }
            if (oldBean.type != newBean.type) {
                return false;
            }
            switch (oldBean.type) {
                case 100:
                    return oldBean.bigTitle.title.equals(newBean.bigTitle.title);
                case 200:
                    return oldBean.smallTitle.equals(newBean.smallTitle);
                case 300:
                case 400:
                case 500:
                case 600:
                    return true;
                //收缩标题总是重新绑定，以刷新展开状态
                case 700:
                    return false;
            }
            // Edit rows (800) and any other type are treated as unchanged.
            return true;
        }
    }
}
