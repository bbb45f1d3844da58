/*
 * Base listener for text-to-speech synthesis that writes its output to a file. Subclasses
 * implement only onCompleted(File), and the static helpers map a text to its .wav path so callers
 * can check for earlier output and reuse it. The completion callback rebuilds that same path from
 * the stored text, so the engine must have been told to write to filePath(text) for the file to
 * match.
 */
package cn.com.garlevel.xfyy;

import android.os.Bundle;
import android.os.Environment;

import cn.com.garlevel.common.utils.log.YXLog;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;

/**
 * 语音合成到文件的监听：合成结束时回调 onCompleted(File)。
 * 合成失败时文件不存在，交给播放方按播放失败处理。
 */
public abstract class SimpleSynthesizerListener implements SynthesizerListener {

    private static final String TAG = "SimpleSynthesizerLis";
    /**
     * source appears only in the error log line.
     */
    private String source;
    private String text;

    public SimpleSynthesizerListener(String source, String text) {
        this.source = source;
        this.text = text;
    }

    /**
     * 合成结束
     *
     * @param file 合成的语音文件
     */
    public abstract void onCompleted(File file);

    @Override
    public void onCompleted(SpeechError speechError) {
        if (speechError != null) {
            YXLog.d(TAG, "source:" + source + " text:" + text + " onCompleted() error: " + speechError);
        }
        // Runs whether or not speechError is set, and passes the path for this text in both cases.
        onCompleted(new File(filePath(text)));
    }

    /**
     * The remaining SynthesizerListener callbacks are empty, so subclasses only need to handle
     * completion.
     */
    @Override
    public void onSpeakBegin() {
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    @Override
    public void onSpeakPaused() {
    }

    @Override
    public void onSpeakResumed() {
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }

    /**
     * 该文本是否已合成过
     */
    public static boolean isExists(String text) {
        File file = new File(filePath(text));
        // A zero-length file counts as not synthesized, the same as a missing one.
        return file.exists() && file.length() > 0;
    }

    /**
     * 文本对应的合成语音文件路径
     */
    public static String filePath(String text) {
        // Creates the directory whenever it is missing, so isExists has this side effect too.
        File dir = new File(Environment.getExternalStorageDirectory() + "/garlevel/msc/tts");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // String.valueOf turns null into "null", and the hash is printed as unsigned hex: "a"
        // hashes to 97 and gives 61.wav, while a hash of -1 gives ffffffff.wav.
        return new File(dir, Integer.toHexString(String.valueOf(text).hashCode()) + ".wav").getAbsolutePath();
    }
}
