// Stand-in for the iFlytek SDK's SpeechEvaluator (not served): keeps the parameters, and since there is no
// iFlytek cloud here, every evaluation ends with a SpeechError on the main thread; it never invents a score.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startEvaluating(String text, String param, final EvaluatorListener listener) {
        cancel();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                listener.onError(new SpeechError(SpeechError.ERROR_ENGINE_NOT_AVAILABLE, "speech evaluation is not available"));
            }
        };
        handler.post(pending);
        return SpeechError.ERROR_ENGINE_NOT_AVAILABLE;
    }

    public void stopEvaluating() {
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
