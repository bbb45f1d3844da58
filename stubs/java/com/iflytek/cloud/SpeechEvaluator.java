// Stand-in for the iFlytek SDK's SpeechEvaluator (not served; there is no iFlytek cloud here). startEvaluating
// records the microphone into the file that the "ise_audio_path" parameter names (with the MP3Recorder stand-in,
// i.e. MediaRecorder); stopEvaluating ends the recording and hands the listener, on the main thread, an evaluation
// xml in iFlytek's shape built from the text it was given (its sentences and words) and from that recording.
// How the score is made: the recording is read as the wav the project asks for ("audio_format" wav, 16-bit PCM
// after the 44-byte header) and its samples are shared out equally among the words of the text; a word's score
// is the signal level (RMS) of its share, -50 dBFS or less giving 0 and -10 dBFS or more 5 (iFlytek's five-point
// scale for English), and the total is the mean of the words' scores. No recording, or one without samples, is
// rejected (is_rejected true) with every score 0. (MediaRecorder can't write PCM: its AAC would be read as samples;
// under Robolectric it writes nothing, so a test puts the microphone's wav in place while recording.)
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechEvaluator {
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MP3Recorder recorder;
    private String text;
    private EvaluatorListener listener;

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
        File file = new File(params.get("ise_audio_path"));
        file.delete();
        file.getParentFile().mkdirs();
        recorder = new MP3Recorder(file);
        try {
            recorder.start();
        } catch (final IOException | RuntimeException e) {
            recorder = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError(SpeechError.ERROR_AUDIO_RECORD, String.valueOf(e.getMessage())));
                }
            });
            return SpeechError.ERROR_AUDIO_RECORD;
        }
        this.text = text;
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        return 0;
    }

    public void stopEvaluating() {
        if (recorder == null) {
            return;
        }
        recorder.stop();
        recorder = null;
        final EvaluatorResult result = new EvaluatorResult(evaluate(text, new File(params.get("ise_audio_path"))));
        final EvaluatorListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onEndOfSpeech();
                target.onResult(result, true);
            }
        });
    }

    public void cancel() {
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /** the evaluation xml of the text read into the recording */
    private String evaluate(String text, File recording) {
        short[] samples = samples(recording);
        // the text without iFlytek's markers ("[word]", "[content]"): a sentence a line or up to . ! ?
        List<List<String>> sentences = new ArrayList<>();
        int count = 0;
        for (String part : text.replaceAll("\\[\\w+\\]", "\n").split("[.!?\\n]+")) {
            List<String> words = new ArrayList<>();
            Matcher m = Pattern.compile("[\\p{L}\\p{N}']+").matcher(part);
            while (m.find()) {
                words.add(m.group().toLowerCase(Locale.US));
            }
            if (!words.isEmpty()) {
                sentences.add(words);
                count += words.size();
            }
        }
        StringBuilder body = new StringBuilder();
        StringBuilder content = new StringBuilder();
        float total = 0;
        int index = 0;
        for (int s = 0; s < sentences.size(); s++) {
            List<String> words = sentences.get(s);
            StringBuilder sentence = new StringBuilder();
            float sentenceTotal = 0;
            for (int w = 0; w < words.size(); w++, index++) {
                float score = level(samples, index * samples.length / count, (index + 1) * samples.length / count);
                sentenceTotal += score;
                sentence.append(String.format(Locale.US, "<word content=\"%s\" dp_message=\"0\" global_index=\"%d\""
                        + " index=\"%d\" total_score=\"%f\"/>", words.get(w), index, w, score));
            }
            total += sentenceTotal;
            String joined = TextUtils.join(" ", words);
            content.append(s == 0 ? "" : " ").append(joined);
            body.append(String.format(Locale.US, "<sentence content=\"%s\" index=\"%d\" total_score=\"%f\">%s</sentence>",
                    joined, s, sentenceTotal / words.size(), sentence));
        }
        boolean rejected = samples.length == 0;
        String category = params.get("category");
        return String.format(Locale.US, "<?xml version=\"1.0\" ?><xml_result><%s lan=\"%s\" type=\"study\">"
                        + "<rec_paper><read_chapter content=\"%s\" except_info=\"%d\" is_rejected=\"%b\""
                        + " total_score=\"%f\" word_count=\"%d\">%s</read_chapter></rec_paper></%s></xml_result>",
                category, String.valueOf(params.get("language")).startsWith("en") ? "en" : "cn", content,
                rejected ? 28673 : 0, rejected, count == 0 ? 0f : total / count, count, body, category);
    }

    /** the signal level of the samples from..to on the five-point scale: RMS -50 dBFS -> 0, -10 dBFS -> 5 */
    private static float level(short[] samples, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += (double) samples[i] * samples[i];
        }
        double db = 20 * Math.log10(Math.sqrt(sum / Math.max(1, to - from)) / 32768);
        return (float) Math.max(0, Math.min(5, (db + 50) / 8));
    }

    /** the 16-bit samples of the wav recording (after its 44-byte header); none when there is no recording */
    private static short[] samples(File file) {
        byte[] bytes = new byte[(int) Math.max(0, file.length() - 44)];
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                in.seek(44);
                in.readFully(bytes);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return new short[0];
        }
        short[] samples = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }
}
