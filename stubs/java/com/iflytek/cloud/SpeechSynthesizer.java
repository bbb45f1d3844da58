// Stand-in for the iFlytek SDK's SpeechSynthesizer (not served): keeps the parameters, and since there is no
// iFlytek cloud here, every synthesis ends with onCompleted(SpeechError) on the main thread; no file is written.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int synthesizeToUri(String text, String uri, final SynthesizerListener listener) {
        stopSpeaking();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                listener.onCompleted(new SpeechError(SpeechError.ERROR_ENGINE_NOT_AVAILABLE, "speech synthesis is not available"));
            }
        };
        handler.post(pending);
        return SpeechError.ERROR_ENGINE_NOT_AVAILABLE;
    }

    public void stopSpeaking() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
