// Stand-in for the iFlytek SDK's SpeechSynthesizer (not served): keeps the parameters; since there is no iFlytek
// cloud here, synthesizeToUri writes a plain placeholder to the file asked for: a wav of silence (16 kHz, 16-bit
// mono) lasting 80 ms per character of the text, then reports onCompleted(null) on the main thread (a
// SpeechError when the file can't be written).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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
        int length = text.length() * 1280 * 2;  // 80 ms of 16-bit samples at 16 kHz a character
        ByteBuffer wav = ByteBuffer.allocate(44 + length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(length);
        SpeechError error = null;
        try {
            FileOutputStream out = new FileOutputStream(uri);
            try {
                out.write(wav.array());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            error = new SpeechError(SpeechError.ERROR_FILE_ACCESS, String.valueOf(e.getMessage()));
        }
        final SpeechError result = error;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                listener.onCompleted(result);
            }
        };
        handler.post(pending);
        return error == null ? 0 : error.getErrorCode();
    }

    public void stopSpeaking() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
