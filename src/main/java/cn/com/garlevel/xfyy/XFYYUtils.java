/*
 * Builds iFlytek speech objects. speech lazily creates one shared SpeechSynthesizer, with a fixed
 * voice, the cloud engine, volume 80, the music stream, audio focus and WAV output, and returns
 * that same instance on later calls. evaluator builds a fresh SpeechEvaluator on every call for US
 * English scoring of a sentence or a word, saving the recording as WAV at the path from
 * SimpleEvaluatorListener.readVoice.
 */
package cn.com.garlevel.xfyy;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.StringDef;

import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechSynthesizer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class XFYYUtils {

    /**
     * Source-retained marker that lets lint limit category arguments to SENTENCE or WORD.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SENTENCE, WORD})
    public @interface EVALUATOR{}

    public static final String SENTENCE = "read_sentence";
    public static final String WORD = "read_word";
    /**
     * Holds the synthesizer shared by all callers; it is set on the first call to speech and is
     * not reset in this class.
     */
    private static SpeechSynthesizer 破bug不会改 = null;

    public static SpeechSynthesizer speech(Context context) {
        if (XFYYUtils.破bug不会改 == null) {
            // The synthesizer is created with the first caller's Context; contexts passed on later
            // calls are not used.
            SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(context, null);
            mTts.setParameter("voice_name", "henry");
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("volume", "80");
            mTts.setParameter("stream_type", String.valueOf(AudioManager.STREAM_MUSIC));
            mTts.setParameter("request_audio_focus", "true");
            mTts.setParameter("audio_format", "wav");
            XFYYUtils.破bug不会改 = mTts;
        } else {
            XFYYUtils.破bug不会改.getParameter("");
        }
        return XFYYUtils.破bug不会改;
    }

    /**
     * Records to lastReadVoiceFilePath, so each evaluation made through this overload uses the
     * same file.
     */
    public static SpeechEvaluator evaluator(Context context, @EVALUATOR String category) {
        return evaluator(context, category, SimpleEvaluatorListener.LAST_READ_VOICE_FILE_NAME);
    }

    public static SpeechEvaluator evaluator(Context context, @EVALUATOR String category, String readVoice) {
        // Unlike speech, nothing is cached here: each call configures and returns a new evaluator.
        SpeechEvaluator mIse = SpeechEvaluator.createEvaluator(context, null);
        // 设置评测语言
        mIse.setParameter("language", "en_us");
        // 设置评测题型参数
        mIse.setParameter("category", category);
        // 设置文本编码
        mIse.setParameter("text_encoding", "utf-8");
        // 设置等待用户开始说话的静音时长
        mIse.setParameter("vad_bos", "10000");
        // 设置静音多长时间后取消录音。
        mIse.setParameter("vad_eos", "10000");
        // 设置最长录音时间
        mIse.setParameter("speech_timeout", "-1");
        // 设置结果等级
        mIse.setParameter("result_level", "complete");
        // 设置音频保存格式
        mIse.setParameter("audio_format", "wav");
        // 设置音频保存路径
        mIse.setParameter("ise_audio_path", SimpleEvaluatorListener.readVoice(readVoice));
        return mIse;
    }
}
