/*
 * Runs a practice set one question at a time. onCreate first lets the base class call
 * onCreateView, which reads course, type and source from the Intent, then subscribes to
 * TopicDoneEvent and fetches the questions. Each question gets a fragment chosen by type. Each
 * TopicDoneEvent records the answer and shows the next question; after the last one the
 * module-finished event is posted once, and finish opens YXStudyCompleteActivity with the counts.
 */
package cn.com.garlevel.weike.activities.prepare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.garlevel.common.rxbus.RxBus;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.activities.bundling.BundleStudyFinishEvent;
import cn.com.garlevel.weike.http.param.CourseQuestionParamBean;
import cn.com.garlevel.weike.http.result.CoursePreviewResultBean;
import cn.com.garlevel.weike.presenter.CoursePatternPresenter;
import cn.com.garlevel.weike.student.prepare.BasePatternFragment;
import cn.com.garlevel.weike.student.prepare.FillFragment;
import cn.com.garlevel.weike.student.prepare.SelectFragment;
import cn.com.garlevel.weike.student.prepare.SelectFragment2;
import cn.com.garlevel.weike.student.prepare.TranslateFragment;
import cn.com.garlevel.weike.student.prepare.WordFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 练习题页面：按题型逐题作答（5 单词跟读，3 记住模式：选择/连词成句，4 连词成句，6 听写填空），
 * 全部作答后显示完成页
 */
public class PatternActivity extends WKBaseActivity {

    protected static final String PARAM_COURSE_ID = "courseId";
    protected static final String PARAM_TYPE_ID = "typeId";
    /**
     * start puts 1 here; any other value, including the default 0, makes postModuleFinish post
     * BundleStudyFinishEvent and changes the exit dialog text.
     */
    protected static final String PARAM_SOURCE = "source";

    /**
     * 预习主页的“选择”模块
     */
    public static void startFromYXStudyMainPage(Context context, int courseId) {
        // Type 3 selects the remember-mode branch in createFragment and module 2 in
        // postModuleFinish.
        start(context, PatternActivity.class, courseId, 3);
    }

    /**
     * cls lets subclasses such as YXStudyListenAndWriteActivity reuse the same extras.
     */
    protected static void start(Context context, Class<? extends PatternActivity> cls, int courseId, int typeId) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(PARAM_COURSE_ID, courseId);
        intent.putExtra(PARAM_TYPE_ID, typeId);
        intent.putExtra(PARAM_SOURCE, 1);
        context.startActivity(intent);
    }

    private ProgressBar progressBar;
    private TextView tv_progress;
    private CoursePatternPresenter presenter = new CoursePatternPresenter();
    private List<CoursePreviewResultBean> questions = new ArrayList<>();
    private BasePatternFragment current;
    /**
     * -1 until the first question is shown; onTopicDone ignores events while it is negative.
     */
    private int index = -1;
    /**
     * Question indices already scored, so a repeated event for the same question is not counted
     * twice.
     */
    private HashSet<Integer> answered = new HashSet<>();
    private int rightCount;
    /**
     * Set once the last question is answered; makes finish open the completion page and backTips
     * skip the dialog.
     */
    private boolean allDone;
    /**
     * True after a wrong last answer has shown its answer, so the next event closes the page.
     */
    private boolean finishShown;
    private int courseId;
    private int typeId;
    private int source;

    @Override
    public void onCreateView() {
        setContentView(R.layout.activity_pattern);
        courseId = getIntent().getIntExtra(PARAM_COURSE_ID, 0);
        typeId = getIntent().getIntExtra(PARAM_TYPE_ID, 0);
        source = getIntent().getIntExtra(PARAM_SOURCE, 0);
        progressBar = $(R.id.progressBar);
        tv_progress = $(R.id.tv_progress);
        $(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backTips();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come first: it calls onCreateView, which sets the fields that getCourseQuestion
        // reads.
        super.onCreate(savedInstanceState);
        // Added through addSubscription so it is dropped in onDestroy; events are handled on the
        // main thread alongside the question list.
        addSubscription(RxBus.obtainEvent(TopicDoneEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TopicDoneEvent>() {
                    @Override
                    public void call(TopicDoneEvent event) {
                        onTopicDone(event.result);
                    }
                }));
        getCourseQuestion();
    }

    private void getCourseQuestion() {
        CourseQuestionParamBean paramBean = new CourseQuestionParamBean();
        paramBean.courseId = courseId;
        paramBean.typeId = typeId;
        paramBean.source = source;
        showLoading();
        addSubscription(presenter.getCourseQuestion(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CoursePreviewResultBean>>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the list stays empty, so index remains -1 and backTips closes
                        // without asking.
                        dismissLoading();
                    }

                    @Override
                    public void onNext(List<CoursePreviewResultBean> list) {
                        questions.clear();
                        if (list != null) {
                            questions.addAll(list);
                        }
                        // Floors the max at 1: with no questions the bar gets max 1 rather than 0.
                        progressBar.setMax(Math.max(questions.size(), 1));
                        if (!questions.isEmpty()) {
                            showQuestion(0);
                        }
                    }
                }));
    }

    private void showQuestion(int position) {
        index = position;
        CoursePreviewResultBean bean = questions.get(position);
        BasePatternFragment fragment = createFragment(bean);
        fragment.setData(bean);
        // Tells the fragment it shows the final question, e.g. position 4 of 5.
        fragment.isLatest = position == questions.size() - 1;
        if (current != null) {
            // Stops the outgoing fragment's pending autoplay before it is replaced.
            current.cancelDelayAutomaticallyPlay();
        }
        current = fragment;
        // commitAllowingStateLoss lets the swap happen even if the result arrives after the state
        // was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_pattern_container, fragment).commitAllowingStateLoss();
        fragment.delayAutomaticallyPlay();
        // Progress counts answered questions: showing position 2 of 5 sets it to 2, and it reaches
        // 5 only when the last one is done.
        progressBar.setProgress(position);
        tv_progress.setText(String.format(Locale.CHINA, "%d/%d", position + 1, questions.size()));
    }

    private BasePatternFragment createFragment(CoursePreviewResultBean bean) {
        switch (typeId) {
            case 5:
                return new WordFragment();
            case 3:
                // 记住模式：答案是选项序号时为选择题（选项是图片时看图选择，否则选词），否则为连词成句
                if (!String.valueOf(bean.answer).matches("\\d+")) {
                    return new TranslateFragment();
                }
                // An info list whose first element's text starts with "http" is taken as image
                // options.
                if (bean.info instanceof List<?> && !((List<?>) bean.info).isEmpty()
                        && String.valueOf(((List<?>) bean.info).get(0)).startsWith("http")) {
                    return new SelectFragment();
                }
                return new SelectFragment2();
            case 4:
                return new TranslateFragment();
            // Any other type, including 6 and 0, uses the fill-in fragment.
            default:
                return new FillFragment();
        }
    }

    /**
     * 一道题作答完成：下一题，或最后一题时完成本模块
     */
    private void onTopicDone(boolean result) {
        if (index < 0) {
            return;
        }
        // add returns false for an index already in the set, so only the first event of a question
        // can count, and only if it is right.
        if (answered.add(index) && result) {
            rightCount++;
        }
        // Not the last question: advance and stop here.
        if (index < questions.size() - 1) {
            showQuestion(index + 1);
            return;
        }
        progressBar.setProgress(questions.size());
        // Posts the module event once even if the last question's event repeats.
        if (!allDone) {
            allDone = true;
            postModuleFinish();
        }
        // A wrong last answer sets finishShown and calls onFinish to show the answer; the next
        // event then closes the page.
        if (result || finishShown) {
            finish();
        } else {
            // 答错时先显示答案，再次点击“完成”时结束
            finishShown = true;
            current.onFinish();
        }
    }

    private void postModuleFinish() {
        // Source 1 maps the type to a preview module (5 to 1, 3 to 2, others to 7); any other
        // source reports state 2 for this course and type.
        if (source == 1) {
            int module;
            switch (typeId) {
                case 5:
                    module = 1;
                    break;
                case 3:
                    module = 2;
                    break;
                default:
                    module = 7;
                    break;
            }
            RxBus.post(new ModuleFinishEvent(module));
        } else {
            RxBus.post(new BundleStudyFinishEvent(courseId, typeId, 2));
        }
    }

    @Override
    public void finish() {
        // isFinishing keeps a second finish call from opening another completion page.
        if (allDone && !isFinishing()) {
            Intent intent = new Intent(this, YXStudyCompleteActivity.class);
            intent.putExtra(PARAM_COURSE_ID, courseId);
            intent.putExtra(PARAM_TYPE_ID, typeId);
            intent.putExtra(PARAM_SOURCE, source);
            // rightCount counts distinct questions whose first event was a right answer.
            intent.putExtra("right_question_num", rightCount);
            intent.putExtra("question_num", questions.size());
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        backTips();
    }

    private void backTips() {
        // Nothing to lose when all done or no questions loaded, so close without the dialog.
        if (allDone || questions.isEmpty()) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(source == 1 ? "退出后预习进度将会消失" : "退出后课程进度将会消失")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }
}
