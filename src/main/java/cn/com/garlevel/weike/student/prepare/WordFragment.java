/*
 * Runs a single-word pronunciation exercise. It shows the word, an optional image, a phonetic hint
 * and a translation, plays a synthesized model reading, records and scores the learner, and
 * replays that recording. Three audio sources are involved: the evaluator for recording and
 * scoring, the synthesizer plus YxMediaUtil for model audio, and the MediaPlayer from
 * MediaPlayerManager for user playback. A non-null evaluator, synthesizer or player field marks
 * that source as active. Most handlers first stop the other sources through resetEvaluation,
 * resetSynthesizer and resetPlayer. Scoring sets result, which the commit button posts in a
 * TopicDoneEvent unless onFinish has switched its label to "完成".
 */
package cn.com.garlevel.weike.student.prepare;

import android.graphics.drawable.LevelListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.garlevel.common.media.SimpleCallback;
import cn.com.garlevel.common.media.YxMediaUtil;
import cn.com.garlevel.common.rxbus.RxBus;
import cn.com.garlevel.common.utils.MediaPlayerManager;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.activities.prepare.TopicDoneEvent;
import cn.com.garlevel.weike.utils.SharedpreferencesUtils;
import cn.com.garlevel.xfyy.SimpleEvaluatorListener;
import cn.com.garlevel.xfyy.SimpleSynthesizerListener;
import cn.com.garlevel.xfyy.XFYYUtils;
import cn.com.garlevel.xfyy.result.Result;
import cn.com.garlevel.xfyy.result.xml.XmlResultParser;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechSynthesizer;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WordFragment extends BasePatternFragment {
    private static final String TAG = "WordFragment";
    TextView tv_translate;
    TextView tv_tip;
    Button commit;
    ImageButton play;
    ImageButton user_play;
    ImageButton record;
    TextView tv_word;
    ImageView iv_image;
    TextView tv_score;
    TextView tv_symbol;
    ProgressBar progressBar;
    ImageView iv_avatar;
    /**
     * Pass or fail of the last evaluation; it stays false until a recording scores 60 or more.
     */
    private boolean result;

    private SpeechEvaluator evaluator;
    private SpeechSynthesizer synthesizer;
    MediaPlayer player;

    @Override
    public int getResId() {
        return R.layout.fragment_pattern_word;
    }

    @Override
    public void initView(View that) {
        tv_translate = (TextView) $(that, R.id.tv_translate);
        tv_tip = (TextView) $(that, R.id.tv_tip);
        commit = (Button) $(that, R.id.btn_commit);
        play = (ImageButton) $(that, R.id.ib_play);
        user_play = (ImageButton) $(that, R.id.ib_user_play);
        record = (ImageButton) $(that, R.id.ib_record);
        tv_word = (TextView) $(that, R.id.tv_word);
        iv_image = (ImageView) $(that, R.id.iv_image);
        tv_score = (TextView) $(that, R.id.tv_score);
        tv_symbol = (TextView) $(that, R.id.tv_symbol);
        progressBar = (ProgressBar) $(that, R.id.progressBar);
        iv_avatar = (ImageView) $(that, R.id.iv_avatar);

        // Starts the score background at level 59, one below the passing score of 60 used in
        // evaluation.
        LevelListDrawable drawable = (LevelListDrawable) tv_score.getBackground();
        drawable.setLevel(59);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindEvent();
        initData();
    }

    private void initData() {
        if (data == null) {
            return;
        }
        LoginAccount loginAccount = UserManager.getLoginAccount();
        String ava = loginAccount == null ? null : loginAccount.avatarOri;
        // Appends a fixed sizing query to the avatar URL; avatar stays null when no account is
        // logged in.
        String avatar = ava == null ? null : ava + "?imageView2/1/w/150/h/150";
        Glide.with(getContext()).load(avatar).into(iv_avatar);

        tv_word.setText(data.question);
        // The image is hidden when data.img is null or its string form is empty.
        if (data.img == null || TextUtils.isEmpty(data.img.toString())) {
            iv_image.setVisibility(View.GONE);
        } else {
            iv_image.setVisibility(View.VISIBLE);
            // Clearing first cancels any earlier load into this view before the new request
            // starts.
            Glide.clear(iv_image);
            Glide.with(getActivity()).load(data.img + "?imageView2/1/w/400/h/400/format/jpg")
                    .bitmapTransform(new RoundedCornersTransformation(getContext(), ScreenUtils.dp2px(getContext(), 4), 0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_image);
        }

        // hint[0] is shown in tv_symbol. hint[1] goes to tv_translate only when the list has
        // exactly two entries.
        ArrayList<String> hint = (ArrayList<String>) data.hint;
        if (hint == null || hint.size() < 1) {
            return;
        }
        tv_symbol.setText(hint.get(0));
        if (hint.size() == 2) {
            tv_translate.setText(hint.get(1));
        }
    }

    private void bindEvent() {
        // The tip shows until a 3-second timer fires; the "pattern_tip" preference is then saved
        // as true, so the tip does not appear again.
        if (!SharedpreferencesUtils.getInstance().get(getContext(), "pattern_tip", false)) {
            tv_tip.setVisibility(View.VISIBLE);
            addSubscription(Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            SharedpreferencesUtils.getInstance().put(getContext(), "pattern_tip", true);
                            tv_tip.setVisibility(View.GONE);
                        }
                    }));
        }
        addSubscription(RxView.clicks(record).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                stopRightError();
                cancelDelayAutomaticallyPlay();
                resetSynthesizer();
                resetPlayer();
                // A non-null evaluator means a recording is in progress, so this click ends it.
                // stopEvaluating lets a result arrive, and record stays disabled until onResult
                // re-enables it.
                if (evaluator != null) {// 录制
                    record.setEnabled(false);
                    evaluator.stopEvaluating();
                } else {
                    evaluation(tv_word.getText().toString().trim());
                }
            }
        }));

        // throttleFirst drops further taps within one second of the first, so the model reading is
        // not restarted in quick succession.
        addSubscription(RxView.clicks(play).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                stopRightError();
                cancelDelayAutomaticallyPlay();

                resetEvaluation();
                resetPlayer();
                speech(tv_word.getText().toString().trim());
            }
        }));

        addSubscription(RxView.clicks(user_play).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                stopRightError();
                cancelDelayAutomaticallyPlay();

                // With a player already set, the click toggles playback. The finally block clears
                // player in both branches, so the next click starts fresh through
                // MediaPlayerManager.
                if (player != null) {
                    try {
                        if (player.isPlaying()) {
                            player.stop();
                            user_play.setImageResource(R.mipmap.wk_practice_play2);
                        } else {
                            user_play.setImageResource(R.mipmap.wk_practice_suspend2);
                            player.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        player = null;
                    }
                    return;
                }

                resetSynthesizer();
                resetEvaluation();

                user_play.setImageResource(R.mipmap.wk_practice_suspend2);
                // Replays the file of the learner's most recent recording; the callbacks restore
                // the icon and clear player when playback ends or fails.
                MediaPlayerManager.getInstance().playSound(SimpleEvaluatorListener.lastReadVoiceFilePath(), getContext(),
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                user_play.setImageResource(R.mipmap.wk_practice_play2);
                                player = null;
                            }
                        }, new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                user_play.setImageResource(R.mipmap.wk_practice_play2);
                                player = null;
                                return false;
                            }
                        });
                // The player is fetched after playSound so that the toggle branch above and
                // resetPlayer can control this playback.
                player = MediaPlayerManager.getInstance().getPlayer();
            }
        }));

        addSubscription(RxView.clicks(commit).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                stopRightError();
                resetEvaluation();
                resetSynthesizer();
                resetPlayer();
                if (commit.getText().equals("完成")) {
                    finish();
                } else {
                    RxBus.post(new TopicDoneEvent(result));
                }
            }
        }));
    }

    /**
     * Releases every audio source when the fragment leaves the foreground, so nothing keeps
     * playing or recording in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        resetEvaluation();
        resetSynthesizer();
        resetPlayer();
    }

    /**
     * cancel() discards the recording without delivering a result, unlike the stopEvaluating call
     * in the record handler.
     */
    private void resetEvaluation() {
        if (evaluator != null) {
            progressBar.setVisibility(View.GONE);
            record.setEnabled(true);
            evaluator.cancel();
            evaluator = null;
        }
    }

    private void resetSynthesizer() {
        if (synthesizer != null) {
            play.setImageResource(R.mipmap.wk_practice_play2);
            synthesizer.stopSpeaking();
            synthesizer = null;
        }
        // Releases YxMediaUtil even when synthesizer is null, which also stops playback of a
        // cached file started through playVoiceFile.
        YxMediaUtil.getInstance().release();
    }

    private void resetPlayer() {
        // With user_play null only the player is stopped and released. Otherwise the icon is
        // reset, and player is cleared whenever it was set.
        if (user_play == null) {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                    player.release();
                }
            }
            return;
        }
        user_play.setImageResource(R.mipmap.wk_practice_play2);
        if (player == null) {
            return;
        }
        try {
            if (player.isPlaying()) {
                user_play.setImageResource(R.mipmap.wk_practice_play2);
                player.stop();
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            player = null;
        }
    }

    private void evaluation(String word) {
        evaluator = XFYYUtils.evaluator(getActivity(), "read_word");
        // Wraps the word in the evaluator's word-mode marker, e.g. "apple" becomes "[word]apple".
        String fixedWord = String.format("[word]%s", word);
        evaluator.startEvaluating(fixedWord, null, new SimpleEvaluatorListener(TAG, word) {
            @Override
            public void onResult(EvaluatorResult result, boolean isLast) {
                super.onResult(result, isLast);
                // Intermediate results are ignored; only the final one is scored.
                if (!isLast) {
                    return;
                }
                // Clearing evaluator lets the next record click start a new evaluation rather than
                // stop one.
                evaluator = null;
                record.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                String s = result.getResultString();
                if (!TextUtils.isEmpty(s)) {
                    XmlResultParser resultParser = new XmlResultParser();
                    Result result1 = resultParser.parse(s);
                    YXLog.d(TAG, "startEvaluating Result -> " + result1, true);
                    // Scales the parsed total score by 20 and truncates it, clamping negatives to
                    // 0. For example, 3.25 gives 65, a pass, and 2.5 gives 50, a fail.
                    int score = (int) (result1.total_score * 20);
                    score = score < 0 ? 0 : score;
                    // On a fail the score text is blanked, but the background level below still
                    // takes the numeric score.
                    if (score < 60) {
                        WordFragment.this.result = false;
                        tv_score.setText("");
                        playError();
                    } else {
                        WordFragment.this.result = true;
                        tv_score.setText(score + "");
                        playRight();
                    }
                    // The replay, avatar and commit controls appear only after a result has been
                    // parsed.
                    user_play.setVisibility(View.VISIBLE);
                    iv_avatar.setVisibility(View.VISIBLE);
                    commit.setVisibility(View.VISIBLE);
                    LevelListDrawable drawable = (LevelListDrawable) tv_score.getBackground();
                    drawable.setLevel(score);
                    tv_score.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEndOfSpeech() {
                super.onEndOfSpeech();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onBeginOfSpeech() {
                super.onBeginOfSpeech();
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void speech(String word) {
        play.setImageResource(R.mipmap.wk_practice_suspend2);

        // Audio synthesized for a word is cached at filePath(word) and reused. Otherwise it is
        // synthesized to that path and played on completion, with loading shown only on this path.
        if (SimpleSynthesizerListener.isExists(word)) {
            playVoiceFile(new File(SimpleSynthesizerListener.filePath(word)));
        } else {
            showLoading();
            synthesizer = XFYYUtils.speech(getActivity());
            synthesizer.synthesizeToUri(word, SimpleSynthesizerListener.filePath(word), new SimpleSynthesizerListener("wordFragment", word) {
                @Override
                public void onCompleted(File file) {
                    playVoiceFile(file);
                }
            });
        }
    }

    /**
     * Both completion and error dismiss the loading indicator and restore the play icon.
     */
    private void playVoiceFile(File file) {
        YxMediaUtil.getInstance().play(new SimpleCallback(getActivity(), Uri.fromFile(file)) {
            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoading();
                play.setImageResource(R.mipmap.wk_practice_play2);
                YXLog.d(TAG, "onStop() called");
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                dismissLoading();
                YXLog.d(TAG, "onError() called");
                play.setImageResource(R.mipmap.wk_practice_play2);
            }
        });
    }

    @Override
    public void onFinish() {
        // After this, a commit click calls finish() instead of posting a TopicDoneEvent.
        commit.setText("完成");
    }

    @Override
    public void automaticallyPlay() {
        super.automaticallyPlay();

        // Stops recording and user playback before the model reading starts; a failure in speech
        // is logged rather than thrown.
        resetEvaluation();
        resetPlayer();
        try {
            speech(tv_word.getText().toString().trim());
        } catch (Exception e) {
            YXLog.e(TAG, "automaticallyPlay -> " + e.getMessage(), true);
        }
    }
}
