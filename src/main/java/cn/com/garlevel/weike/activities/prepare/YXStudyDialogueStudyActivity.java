/*
 * A sentence follow-reading screen: each listed sentence can be played as a demo, read aloud by
 * the learner and scored. onCreateView reads course id, type and source from the intent and builds
 * the list with FollowAdapter, whose three callbacks drive demo playback, replay of the learner's
 * recording, and recording with speech evaluation. It then loads the questions through the
 * presenter. All callbacks share mViewHolder, the row last touched, and the fields mEvaluator,
 * mSynthesizer and mVoicePlayFlag show what is running, so most actions first reset the others.
 * Once every row has a score, the finish button becomes enabled; pressing it posts a completion
 * event and opens the completion screen.
 */
package cn.com.garlevel.weike.activities.prepare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.com.garlevel.common.media.SimpleCallback;
import cn.com.garlevel.common.media.YxMediaUtil;
import cn.com.garlevel.common.rxbus.RxBus;
import cn.com.garlevel.common.utils.MediaPlayerManager;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.activities.bundling.BundleStudyFinishEvent;
import cn.com.garlevel.weike.adapter.FollowAdapter;
import cn.com.garlevel.weike.http.param.CourseQuestionParamBean;
import cn.com.garlevel.weike.http.result.CoursePreviewResultBean;
import cn.com.garlevel.weike.presenter.CoursePatternPresenter;
import cn.com.garlevel.xfyy.SimpleEvaluatorListener;
import cn.com.garlevel.xfyy.SimpleSynthesizerListener;
import cn.com.garlevel.xfyy.XFYYUtils;
import cn.com.garlevel.xfyy.result.Result;
import cn.com.garlevel.xfyy.result.entity.Sentence;
import cn.com.garlevel.xfyy.result.entity.Word;
import cn.com.garlevel.xfyy.result.xml.XmlResultParser;

import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechSynthesizer;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 课程题目学习界面
 *
 */
public class YXStudyDialogueStudyActivity extends WKBaseActivity {
    /**
     * Used as the log tag and passed to the synthesizer listener.
     */
    private static final String TAG = "YXStudyDialogueStudyActivity";


    /**
     * Always starts with type 2 and source 1 (preview), so finishing posts ModuleFinishEvent(3)
     * and the exit dialog speaks of preview progress.
     */
    public static void startFromYXStudyMainPage(Context context, int courseId) {
        Intent intent = new Intent(context, YXStudyDialogueStudyActivity.class);
        intent.putExtra(PARAM_COURSE_ID, courseId);
        intent.putExtra(PARAM_TYPE_ID, 2);
        intent.putExtra(PARAM_SOURCE, 1);
        context.startActivity(intent);
    }


    // 课程id
    private static final String PARAM_COURSE_ID = "courseId";
    // 课程类型
    private static final String PARAM_TYPE_ID = "typeId";
    // 1:预习; 其他:课程学习
    private static final String PARAM_SOURCE = "source";

    private ImageView iv_close;//关闭
    private ProgressBar progressBar;//分进度条
    private ListView lv_follow_list;//列表
    private Button btn_finish;//完成

    private FollowAdapter mFollowAdapter;
    /**
     * Row that last received a click; null until the first click, so the reset methods, speech and
     * evaluation return early until then.
     */
    private FollowAdapter.ViewHolder mViewHolder;
    /**
     * Non-null only while an evaluation is running; onClickRecord uses it to choose between
     * stopping and starting, so it must be cleared on the last result or on reset.
     */
    private SpeechEvaluator mEvaluator;
    /**
     * Set only when text had to be synthesized and not cleared on completion, so a later
     * resetSynthesizer still stops that row's animation.
     */
    private SpeechSynthesizer mSynthesizer;

    /**
     * Set only on the hint-audio path; a second tap on play while it is true stops the hint
     * instead of restarting it.
     */
    private boolean mVoicePlayFlag; // 提示语语音是否正在播放
    private CoursePatternPresenter presenter = new CoursePatternPresenter();
    /**
     * Shared with the adapter; its size is the question count, the progress maximum and the score
     * count needed to enable finishing.
     */
    private ArrayList<CoursePreviewResultBean> list = new ArrayList<>();
    private int courseId;
    private int typeId;
    private int source;
    /**
     * Number of rows scored 60 or more, passed to the completion screen.
     */
    private int rightCount;

    @Override
    public void onCreateView() {
        setContentView(R.layout.activity_follow_list);

        // Missing extras default to 0, which is not the preview source, so such a launch counts as
        // course study.
        courseId = getIntent().getIntExtra(PARAM_COURSE_ID, 0);
        typeId = getIntent().getIntExtra(PARAM_TYPE_ID, 0);
        source = getIntent().getIntExtra(PARAM_SOURCE, 0);

        iv_close = $(R.id.iv_close);
        progressBar = $(R.id.progressBar);
        lv_follow_list = $(R.id.lv_follow_list);
        btn_finish = $(R.id.btn_finish);
        // Enabled only in evaluation, once the adapter's score count equals the list size.
        btn_finish.setEnabled(false);
        mFollowAdapter = new FollowAdapter(this, list, new FollowAdapter.OnClickCallBack() {
            @Override
            public void onClickPlay(FollowAdapter.ViewHolder holder) {
                // Stops any evaluation and resets the replay icon; synthesis is not reset here.
                resetEvaluation();
                resetPlayer();
                mViewHolder = holder;

                // The question is picked by the adapter's show position, not by the clicked
                // holder.
                CoursePreviewResultBean bean = list.get(mFollowAdapter.getShowPosition());
                // A non-empty hint is played as a URI; otherwise the row's sentence text is spoken
                // through speech synthesis.
                if (bean.hint!=null && !TextUtils.isEmpty(String.valueOf(bean.hint))){
                    if (mVoicePlayFlag) {
                        mViewHolder.play.stop();
                        mViewHolder.play.selectDrawable(0);
                        MediaPlayerManager.getInstance().stop();
                        mVoicePlayFlag = false;
                    } else {
                        mViewHolder.play.start();
                        YxMediaUtil.getInstance().play(new SimpleCallback(YXStudyDialogueStudyActivity.this, Uri.parse(bean.hint + "")) {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                mViewHolder.play.stop();
                                mViewHolder.play.selectDrawable(0);
                                mVoicePlayFlag = false;
                            }

                            @Override
                            public void onError(Exception e) {
                                super.onError(e);
                                mViewHolder.play.stop();
                                mViewHolder.play.selectDrawable(0);
                                mVoicePlayFlag = false;
                            }
                        });
                        // Set right after starting playback; onComplete and onError clear it and
                        // return the animation to its first frame.
                        mVoicePlayFlag = true;
                    }
                }else {
                    speech(mViewHolder.tv_follow_sentence.getText().toString());
                }

            }

            @Override
            public void onClickUserPlay(FollowAdapter.ViewHolder holder) {
                resetSynthesizer();
                resetEvaluation();
                mViewHolder = holder;
                // Plays the recording saved under the show position, the same key evaluation
                // passes to XFYYUtils.evaluator, so replay finds the latest attempt for that row.
                YxMediaUtil.getInstance().play(new SimpleCallback(YXStudyDialogueStudyActivity.this, Uri.fromFile(new File(SimpleEvaluatorListener.readVoice(mFollowAdapter.getShowPosition() + "")))) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The icon switches to pause while playing and back to play on completion.
                        mViewHolder.ib_user_play.setImageResource(R.mipmap.group_task_suspend);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mViewHolder.ib_user_play.setImageResource(R.mipmap.group_task_play);
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                    }
                });
            }

            @Override
            public void onClickRecord(FollowAdapter.ViewHolder holder) {
                // Stops all playback and synthesis before recording starts.
                YxMediaUtil.getInstance().release();
                resetSynthesizer();
                resetPlayer();

                mViewHolder = holder;
                // A second tap during an evaluation disables the record button and stops
                // recording; the final onResult re-enables it.
                if (mEvaluator != null) {
                    mViewHolder.ib_record.setEnabled(false);
                    mEvaluator.stopEvaluating();
                } else {
                    evaluation(mViewHolder.tv_follow_sentence.getText().toString().trim());
                }
            }
        });
        lv_follow_list.setAdapter(mFollowAdapter);
        // Choosing a row stops every running action and then makes it the shown row, whose
        // position the callbacks later read.
        lv_follow_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mFollowAdapter != null) {
                    if (mVoicePlayFlag) {
                        // mVoicePlayFlag is only set after mViewHolder is assigned, so the holder
                        // is non-null here.
                        mViewHolder.play.stop();
                        mViewHolder.play.selectDrawable(0);
                        MediaPlayerManager.getInstance().stop();
                        mVoicePlayFlag = false;
                    }
                    YxMediaUtil.getInstance().release();
                    resetEvaluation();
                    resetSynthesizer();
                    resetPlayer();
                    mFollowAdapter.setShowPlay(position);
                }
            }
        });
        //绑定事件
        bindEvent();
        // Called last, after the adapter exists, so onNext can pass the loaded list to it.
        getCourseQuestion(courseId, typeId, source);

    }


    private void bindEvent() {
        // The close icon asks for confirmation rather than finishing at once.
        addSubscription(RxView.clicks(iv_close).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                backTips();
            }
        }));

        // 完成
        addSubscription(RxView.clicks(btn_finish).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Source 1 means preview and posts ModuleFinishEvent(3); any other source posts
                // BundleStudyFinishEvent with course id, type id and 2.
                if (source == 1) {//预习
                    RxBus.post(new ModuleFinishEvent(3));
                } else {//课程学习
                    RxBus.post(new BundleStudyFinishEvent(courseId, typeId, 2));
                }
                Intent intent = new Intent();
                intent.setClass(YXStudyDialogueStudyActivity.this, YXStudyCompleteActivity.class);
                intent.putExtra(PARAM_COURSE_ID, courseId);
                intent.putExtra(PARAM_TYPE_ID, typeId);
                intent.putExtra(PARAM_SOURCE, source);
                // The completion screen receives the right count and total, e.g. 4 of 5.
                intent.putExtra("right_question_num",rightCount);
                intent.putExtra("question_num",list.size());
                startActivity(intent);
                finish();

            }
        }));
    }


    /**
     * Confirming only finishes the activity and posts no completion event, so progress on this
     * screen is lost.
     */
    private void backTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(source == 1 ? "退出后预习进度将会消失" : "退出后课程进度将会消失");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }


    /**
     * 获取课程练习题
     */
    private void getCourseQuestion(int courseId, int typeId, int source) {
        CourseQuestionParamBean paramBean = new CourseQuestionParamBean();
        paramBean.courseId = courseId;
        paramBean.typeId = typeId;
        paramBean.source = source;

        // The request runs on the io scheduler and results arrive on the main thread; errors and
        // completion are ignored.
        addSubscription(presenter.getCourseQuestion(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CoursePreviewResultBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<CoursePreviewResultBean> response) {
                        // A null or empty response leaves the current list, adapter and progress
                        // bar unchanged.
                        if (response == null || response.size() == 0) {
                            return;
                        }
                        // Clearing before addAll makes a repeated emission replace the questions
                        // rather than append them.
                        if (list.size() > 0) {
                            list.clear();
                        }
                        list.addAll(response);
                        if (mFollowAdapter != null) {
                            mFollowAdapter.setDatas(list);
                        }
                        // Progress counts scored rows, starting at 0 for each new list.
                        progressBar.setMax(list.size());
                        progressBar.setProgress(0);

                    }
                }));

    }

    /**
     * 重置评分
     */
    private void resetEvaluation() {
        // Viewholder为空时不处理
        if (mViewHolder == null) {
            return;
        }
        // cancel discards the running evaluation; the spinner is hidden and the record button
        // re-enabled because onResult will not reset them.
        if (mEvaluator != null) {
            mViewHolder.progressBar.setVisibility(View.GONE);
            mViewHolder.ib_record.setEnabled(true);
            mEvaluator.cancel();
            mEvaluator = null;
        }
    }

    /**
     * 重置个人跟读
     */
    private void resetPlayer() {
        if (mViewHolder == null) {
            return;
        }
        // Only restores the replay icon; audio is stopped by the callers' release calls.
        mViewHolder.ib_user_play.setImageResource(R.mipmap.group_task_play);
    }

    /**
     * 演示朗读
     */
    private void speech(String text) {

        if (mViewHolder == null) {
            return;
        }
        // The animation starts before either path and is stopped by the playVoiceFile callbacks.
        mViewHolder.play.start();


        // Synthesized audio is cached in a file keyed by the text, so repeating a sentence skips
        // synthesis.
        if (SimpleSynthesizerListener.isExists(text)) {
            playVoiceFile(new File(SimpleSynthesizerListener.filePath(text)));
        } else {
            showLoading();
            mSynthesizer = XFYYUtils.speech(this);
            // Synthesizes straight to the cache path and plays the file once done, with a loading
            // indicator in between.
            mSynthesizer.synthesizeToUri(text, SimpleSynthesizerListener.filePath(text), new SimpleSynthesizerListener(TAG, text) {
                @Override
                public void onCompleted(File file) {
                    dismissLoading();
                    playVoiceFile(file);
                }
            });
        }

    }

    /**
     * 播放语音文件
     */
    private void playVoiceFile(File file) {
        // The callbacks stop the animation on whatever row mViewHolder points to when playback
        // ends.
        YxMediaUtil.getInstance().play(new SimpleCallback(this, Uri.fromFile(file)) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mViewHolder.play.stop();
                mViewHolder.play.selectDrawable(0);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                mViewHolder.play.stop();
                mViewHolder.play.selectDrawable(0);

            }
        });
    }

    /**
     * 重置语音合成
     */
    private void resetSynthesizer() {
        if (mViewHolder == null) {
            return;
        }
        // Does nothing unless synthesis was started by speech.
        if (mSynthesizer != null) {
            mViewHolder.play.stop();
            mViewHolder.play.selectDrawable(0);
            mSynthesizer.stopSpeaking();
            mSynthesizer = null;
        }
    }

    /**
     * 语音评分
     */
    private void evaluation(String text) {
        if (mViewHolder == null) {
            return;
        }
        // The evaluator is bound to the show position, which is also the key of the saved
        // recording.
        mEvaluator = XFYYUtils.evaluator(this, "read_sentence", mFollowAdapter.getShowPosition() + "");

        mEvaluator.startEvaluating(text, null, new SimpleEvaluatorListener("FollowActivity", text) {
            @Override
            public void onResult(EvaluatorResult result, boolean isLast) {
                super.onResult(result, isLast);
                // Intermediate results are ignored; only the last one ends the evaluation and
                // updates the row.
                if (!isLast) {
                    return;
                }
                mEvaluator = null;
                // 测评结束，设置视图可用
                mViewHolder.ib_record.setEnabled(true);
                mViewHolder.progressBar.setVisibility(View.GONE);
                String resultString = result.getResultString();
                // With an empty result the button is re-enabled but the row gets no score and
                // progress does not move.
                if (!TextUtils.isEmpty(resultString)) {
                    XmlResultParser resultParser = new XmlResultParser();
                    Result resultObject = resultParser.parse(resultString);
                    YXLog.d(TAG, "startEvaluating Result -> " + resultObject, true);
                    // The total score is multiplied by 20 and truncated, e.g. 3.5 gives 70 and
                    // passes, while 2.99 gives 59 and fails, clearing the score text.
                    int score = (int) (resultObject.total_score * 20);
                    if (score < 60) {
                        mViewHolder.tv_score.setText("");
                        playError();
                    } else {

                        // Counted only when the adapter's isScore() is false.
                        rightCount = mFollowAdapter.isScore() ? rightCount :rightCount + 1;

                        mViewHolder.tv_score.setText(score + "");
                        playRight();
                    }

                    // 显示头像
                    mViewHolder.iv_avatar.setVisibility(View.VISIBLE);
                    mViewHolder.ib_user_play.setVisibility(View.VISIBLE);

                    // 显示评分
                    LevelListDrawable drawable = (LevelListDrawable) mViewHolder.tv_score.getBackground();
                    drawable.setLevel(score);
                    mViewHolder.tv_score.setVisibility(View.VISIBLE);
                    // Words from every sentence are flattened so checkSentence can mark the whole
                    // row.
                    ArrayList<Word> words = new ArrayList<Word>();
                    for (Sentence sentence : resultObject.sentences) {
                        words.addAll(sentence.words);
                    }
                    mFollowAdapter.checkSentence(mViewHolder, words, score);

                    // Progress follows the adapter's score count; with 5 questions, the fifth
                    // scored row enables the finish button.
                    progressBar.setProgress(mFollowAdapter.getScoreCount());
                    //评分完成 完成按钮变亮
                    if (mFollowAdapter.getScoreCount() == list.size()) {
                        btn_finish.setEnabled(true);
                    }
                }
            }

            @Override
            public void onEndOfSpeech() {
                super.onEndOfSpeech();
                // The spinner shows from the beginning of speech until its end.
                mViewHolder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onBeginOfSpeech() {
                super.onBeginOfSpeech();
                mViewHolder.progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels evaluation and synthesis and resets the replay icon.
        resetEvaluation();
        resetSynthesizer();
        resetPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared media player is released only when the activity is destroyed.
        YxMediaUtil.getInstance().release();
    }

    /**
     * Right and error sounds come from raw resources and play through the same shared media player
     * as other playback.
     */
    protected void playRight() {
        YxMediaUtil.getInstance().play(new SimpleCallback(this, R.raw.right));
    }

    protected void playError() {
        YxMediaUtil.getInstance().play(new SimpleCallback(this, R.raw.error));
    }
}
