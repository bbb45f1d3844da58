/*
 * Logging listener for an iFlytek speech evaluation session. Each callback builds a message from
 * the source and word passed to the constructor plus the callback arguments. Only onBeginOfSpeech
 * writes through YXLog; the others hand their text to the private log method, and volume changes
 * are ignored. Static helpers build the path of the saved evaluation audio under external storage.
 */
package cn.com.garlevel.xfyy;

import android.os.Bundle;
import android.os.Environment;

import cn.com.garlevel.common.utils.log.YXLog;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;

public class SimpleEvaluatorListener implements EvaluatorListener {

    /**
     * Default recording name; the two-argument XFYYUtils.evaluator records under this name, so
     * every such evaluation uses the same file path.
     */
    public static final String LAST_READ_VOICE_FILE_NAME = "last_read_voice";
    private static final String TAG = "SimpleEvaluatorLis";
    /**
     * source and word are used only to label the messages.
     */
    private String source;
    private String word;

    public SimpleEvaluatorListener(String source, String word) {
        this.source = source;
        this.word = word;
    }

    @Override
    public void onBeginOfSpeech() {
        YXLog.d(TAG, "source:" + source + " word:" + word+" onBeginOfSpeech() called");
    }


    @Override
    public void onEndOfSpeech() {
        log("source:" + source + " word:" + word+" onEndOfSpeech() called");
    }

    @Override
    public void onResult(EvaluatorResult result, boolean isLast) {
        log("source:" + source + " word:" + word+" onResult() called with: " + "result = [" + result + "], islast = [" + isLast + "]");
    }

    @Override
    public void onError(SpeechError speechError) {
        log("source:" + source + " word:" + word+" onError() called with: " + "speechError = [" + speechError + "]");
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        log("source:" + source + " word:" + word+" onEvent() called with: " + "eventType = [" + eventType + "], arg1 = [" + arg1 + "], " +
                "arg2 = [" + arg2 + "], obj = [" + obj + "]");
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
    }


    private void log(String s) {
    }

    public static String lastReadVoiceFilePath() {
        return readVoice(LAST_READ_VOICE_FILE_NAME);
    }

    public static String readVoice(String fileName) {
        // Example: readVoice("a") gives the external storage directory followed by
        // /garlevel/msc/a.wav.
        return Environment.getExternalStorageDirectory() + "/garlevel/msc/" + fileName + ".wav";
    }
}
