/*
 * Shows one homework's detail page. Header fields come straight from the fragment arguments.
 * Questions, answers and comments come from a detail request made at the end of initView. A
 * nonzero homework_student_id means that student's work is being viewed, so the title becomes the
 * student's name and that id is sent instead of the current user's. The response is kept in
 * mHomeworkStudentDetailV2ResultBean, which shareHomework and refreshFragment read, and is laid
 * out into child OnlyShowHomeworkFragments plus two comment lists. The bottom button opens the
 * homework editor, warning first when an answer panel is already shown.
 */
package cn.com.garlevel.app.homework.fragment.student;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.activity.EditHomeworkActivity;
import cn.com.garlevel.app.homework.adapter.SHomeworkCommonAdapter;
import cn.com.garlevel.app.homework.fragment.OnlyShowHomeworkFragment;
import cn.com.garlevel.app.homework.helper.VoicePlayHelper;
import cn.com.garlevel.app.http.param.HomeworkStudentDetailParamBean;
import cn.com.garlevel.app.http.result.HomeworkStudentDetailV2ResultBean;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.utils.ShareUtil;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.CommonListView;
import cn.com.garlevel.user.UserManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SHomeworkDetailsFragment extends AppBaseFragment {

    private ImageView iv_homework_icon;
    private ImageView iv_accomplish;
    private TextView tv_homework_title;
    private TextView tv_homework_publish_name;
    private TextView tv_homework_publish_time;
    private TextView tv_homework_details_title;
    private HomeworkPresenter presenter = new HomeworkPresenter();
    private int homeworkId;
    private int studentId;
    private String studentName;
    /**
     * Child fragment in f_homework_details that shows the homework's own questions. It is created
     * on the first response that has questions and refreshed after that.
     */
    private OnlyShowHomeworkFragment homeworkFragment;
    private LinearLayout f_homework_details;
    private LinearLayout ll_homework_my;
    /**
     * Child fragment in f_homework_my for the first type 1 item of a response; answerFragment2
     * holds later ones in f_homework_my2. Each is created once and then refreshed with new JSON.
     */
    private OnlyShowHomeworkFragment answerFragment1;
    private Button btn_all_write;
    private View ll_bottom_btn;
    private RoundedCornersTransformation transformation;
    private View scroll_view;
    private LinearLayout ll_homework_my2;
    private OnlyShowHomeworkFragment answerFragment2;
    /**
     * Latest detail response. It stays null until the first onNext, and that null check gates both
     * sharing and refreshFragment.
     */
    private HomeworkStudentDetailV2ResultBean mHomeworkStudentDetailV2ResultBean;
    private int groupId;
    private CommonListView clv_comment1;
    private CommonListView clv_comment2;
    private SHomeworkCommonAdapter mCommonAdapter1;
    private SHomeworkCommonAdapter mCommonAdapter2;
    private View shareView;

    @Override
    public int getResId() {
        return R.layout.homework_s_details_fragment;
    }

    @Override
    public void initView(View parent) {
        super.initView(parent);

        // The top bar's right image acts as the share button.
        shareView = mTopBar.getRightImage();
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareHomework();

            }
        });

        // All of these are read through getArguments, so the fragment must be created with a
        // bundle carrying keys such as homework_id and group_id.
        homeworkId = getArguments().getInt("homework_id");
        groupId = getArguments().getInt("group_id");
        studentId = getArguments().getInt("homework_student_id");
        studentName = getArguments().getString("homework_student_name");
        //判断是老师查看作业，显示学生名字
        if (studentId != 0) {
            setTopBarTitle(studentName);
        }

        transformation = new RoundedCornersTransformation(getContext(), ScreenUtils.dp2px(getContext(), 4), 0);
        iv_homework_icon = (ImageView) parent.findViewById(R.id.iv_homework_icon);
        Glide.clear(iv_homework_icon);
        // Loads the header cover from the homework_icon argument with the same size suffix and 4dp
        // rounding as the list rows, so it can show before the detail request returns.
        Glide.with(getActivity()).load(getArguments().getString("homework_icon") + "?imageView2/1/w/128/h/128/format/jpg").error(R.mipmap.group_task_photo_aa).
                bitmapTransform(transformation).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_homework_icon);
        tv_homework_title = (TextView) parent.findViewById(R.id.tv_homework_title);
        tv_homework_title.setText(getArguments().getString("homework_title"));
        tv_homework_publish_name = (TextView) parent.findViewById(R.id.tv_homework_publish_name);
        tv_homework_publish_name.setText(getArguments().getString("homework_publish_name"));
        tv_homework_publish_time = (TextView) parent.findViewById(R.id.tv_homework_publish_time);
        tv_homework_publish_time.setText(getArguments().getString("homework_publish_time"));
        tv_homework_details_title = (TextView) parent.findViewById(R.id.tv_homework_details_title);
        tv_homework_details_title.setText(getArguments().getString("homework_title"));

        iv_accomplish = (ImageView) parent.findViewById(R.id.iv_accomplish);
        ll_bottom_btn = parent.findViewById(R.id.ll_bottom_btn);
        btn_all_write = (Button) parent.findViewById(R.id.btn_all_write);
        // Clicks go to this fragment's onClick override.
        btn_all_write.setOnClickListener(this);

        f_homework_details = (LinearLayout) parent.findViewById(R.id.f_homework_details);
        ll_homework_my = (LinearLayout) parent.findViewById(R.id.ll_homework_my);
        ll_homework_my2 = (LinearLayout) parent.findViewById(R.id.ll_homework_my2);
        clv_comment1 = (CommonListView) parent.findViewById(R.id.clv_comment1);
        mCommonAdapter1 = new SHomeworkCommonAdapter(getActivity());
        clv_comment1.setAdapter(mCommonAdapter1);
        clv_comment2 = (CommonListView) parent.findViewById(R.id.clv_comment2);
        mCommonAdapter2 = new SHomeworkCommonAdapter(getActivity());
        clv_comment2.setAdapter(mCommonAdapter2);

        scroll_view = parent.findViewById(R.id.scroll_view);
        // Started last because onNext uses the views and adapters looked up above.
        getHomeworkStudentDetail_V2(homeworkId);
    }

    //分享作业
    private void shareHomework() {
        // nothing to share until the details have loaded
        if (mHomeworkStudentDetailV2ResultBean == null || mHomeworkStudentDetailV2ResultBean.homework == null) {
            return;
        }

        // text1 and text2 take the content of the first type 1 and the first type 2 question whose
        // content is non-empty. Example: questions of type 2 "x", type 1 "" and type 1 "y" give
        // text1 "y" and text2 "x". The empty text1 left by the blank question lets the later type
        // 1 question fill it.
        String title = mHomeworkStudentDetailV2ResultBean.homework.title;
        String text1 = "";
        String text2 = "";
        for (HomeworkStudentDetailV2ResultBean.HomeworkBean.QuestionListBean bean : mHomeworkStudentDetailV2ResultBean.homework.questionList) {
            if (1 == bean.type && TextUtils.isEmpty(text1)) {
                text1 = bean.content;
            }

            if (2 == bean.type && TextUtils.isEmpty(text2)) {
                text2 = bean.content;
            }
        }

        // The homework id and the current user id are passed as strings, along with the title and
        // the two texts.
        ShareUtil.getInstance(getActivity()).studentShareHomework(getActivity(),
                title,
                text1,
                text2,
                String.valueOf(homeworkId),
                String.valueOf(UserManager.getUserId()));
    }


    /**
     * Requests one student's answers to the given homework, on the IO scheduler with results on
     * the main thread. It is called from initView and again from refreshFragment.
     */
    private void getHomeworkStudentDetail_V2(int id) {
        HomeworkStudentDetailParamBean paramBean = new HomeworkStudentDetailParamBean();
        // A nonzero studentId from the arguments takes priority; otherwise the current user's own
        // answers are requested.
        paramBean.studentId = studentId != 0 ? studentId : UserManager.getUserId();
        paramBean.homeworkId = id;
        addSubscription(presenter.getHomeworkStudentDetail_V2(paramBean).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<HomeworkStudentDetailV2ResultBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the error message is shown as a toast and the whole scroll
                        // area is hidden.
                        ToastAlone.showShort(e.getMessage());
                        scroll_view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(HomeworkStudentDetailV2ResultBean result) {
                        // Stored before anything else, so sharing and refreshFragment work as soon
                        // as a response arrives.
                        mHomeworkStudentDetailV2ResultBean = result;
                        // isCanWriteNew 代表能不能填写作业
                        ll_bottom_btn.setVisibility(result.isCanWriteNew ? View.VISIBLE : View.GONE);

                        // One transaction collects every child fragment added below and is
                        // committed once after the loop. Fragments that already exist are
                        // refreshed with new JSON rather than added again.
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        // With no questions, the homework child is neither added nor refreshed, so
                        // any earlier content stays.
                        if (result.homework != null && result.homework.questionList != null && result.homework.questionList.size() > 0) {
                            if (homeworkFragment != null) {
                                homeworkFragment.refreshFragment(new Gson().toJson(result.homework.questionList));
                            } else {
                                homeworkFragment = new OnlyShowHomeworkFragment();
                                Bundle bundle = new Bundle();
                                // Children receive their content under the showData key, as the
                                // question list serialized to JSON with Gson.
                                bundle.putString("showData", new Gson().toJson(result.homework.questionList));
                                homeworkFragment.setArguments(bundle);
                                transaction.add(R.id.f_homework_details, homeworkFragment, "homework");
                            }
                        }
                        List<List<HomeworkStudentDetailV2ResultBean.ListBean.QuestionListBean>> otherJson1 = new ArrayList<>();
                        List<List<HomeworkStudentDetailV2ResultBean.ListBean.QuestionListBean>> otherJson2 = new ArrayList<>();

                        // Routing depends on which panels are visible at the moment each item is
                        // processed. Example, first load with both panels hidden and item types 1,
                        // 2, 1, 2: the first item fills panel 1, the second goes to list 1, the
                        // third fills panel 2, and the fourth goes to list 2.
                        if (result.list != null && result.list.size() > 0) {
                            for (HomeworkStudentDetailV2ResultBean.ListBean item : result.list) {
                                String json = new Gson().toJson(item.questionList);
                                // Type 1 items are shown as full question lists in a panel. Type 2
                                // items are grouped into the two comment adapters.
                                if (item.type == 1) {
                                    // The first type 1 item goes to panel 1 while that panel is
                                    // still hidden. Once panel 1 is visible, every later type 1
                                    // item goes to panel 2.
                                    if (ll_homework_my.getVisibility() == View.GONE) {
                                        if (answerFragment1 != null) {
                                            answerFragment1.refreshFragment(json);
                                        } else {
                                            answerFragment1 = new OnlyShowHomeworkFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("showData", json);
                                            answerFragment1.setArguments(bundle);
                                            transaction.add(R.id.f_homework_my, answerFragment1, "homeworkAnswer1");
                                        }
                                        ll_homework_my.setVisibility(View.VISIBLE);
                                    } else {
                                        if (answerFragment2 != null) {
                                            answerFragment2.refreshFragment(json);
                                        } else {
                                            answerFragment2 = new OnlyShowHomeworkFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("showData", json);
                                            answerFragment2.setArguments(bundle);
                                            transaction.add(R.id.f_homework_my2, answerFragment2, "homeworkAnswer1");
                                        }
                                        ll_homework_my2.setVisibility(View.VISIBLE);
                                    }


                                } else if (item.type == 2) {
                                    if (ll_homework_my2.getVisibility() == View.VISIBLE) {
                                        otherJson2.add(item.questionList);
                                    } else {
                                        otherJson1.add(item.questionList);
                                    }


                                }
                            }

                        }
                        // Committed even when nothing was added, and before the comment lists are
                        // filled.
                        transaction.commit();

                        // Each comment list is shown only when at least one type 2 group was
                        // routed to it. Otherwise it is hidden, so a reload with no such groups
                        // hides the list.
                        if (otherJson1.size() > 0) {
                            clv_comment1.setVisibility(View.VISIBLE);
                            mCommonAdapter1.setDatas(otherJson1);
                        } else {
                            clv_comment1.setVisibility(View.GONE);
                        }

                        if (otherJson2.size() > 0) {
                            clv_comment2.setVisibility(View.VISIBLE);
                            mCommonAdapter2.setDatas(otherJson2);
                        } else {
                            clv_comment2.setVisibility(View.GONE);
                        }

                    }
                }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_all_write:
                //全部作答
                if (ll_homework_my.getVisibility() == View.VISIBLE) { // show mine homework
                    // When an answer panel is already visible, a dialog appears first and the
                    // editor opens only from its positive button. Otherwise the editor opens
                    // straight away with the same arguments, including groupId and homeworkId.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(getResources().getString(R.string.homework_write_tip));
                    builder.setTitle(getResources().getString(R.string.homework_del_dialog_title));
                    builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            EditHomeworkActivity.start(getActivity(), "写作业", groupId, false, "", "", false, homeworkId);
                        }
                    });
                    builder.create().show();
                } else {
                    EditHomeworkActivity.start(getActivity(), "写作业", groupId, false, "", "", false, homeworkId);
                }


                break;
        }
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // Does nothing before the first response. After that it reloads the cover and repeats the
        // detail request, whose onNext refreshes the existing child fragments in place.
        if (mHomeworkStudentDetailV2ResultBean != null) {
            Glide.clear(iv_homework_icon);
            Glide.with(getActivity()).load(getArguments().getString("homework_icon") + "?imageView2/1/w/128/h/128/format/jpg").error(R.mipmap.group_task_photo_aa).
                    bitmapTransform(transformation).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_homework_icon);
            getHomeworkStudentDetail_V2(homeworkId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls destroy on the shared VoicePlayHelper instance when this fragment is destroyed.
        VoicePlayHelper.getInstance().destroy();
    }

}
