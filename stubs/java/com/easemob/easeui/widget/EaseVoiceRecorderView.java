// Stand-in for EaseUI's EaseVoiceRecorderView (the Easemob UI kit, not served): press to record a voice
// message with MediaRecorder (AMR file in the cache folder), release to finish, slide up and release to
// discard. The kit's recording popup is not drawn.
package com.easemob.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;

public class EaseVoiceRecorderView extends RelativeLayout {
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;
    private boolean mp3Flag;
    private String[] recordingTips;

    public EaseVoiceRecorderView(Context context) {
        super(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true: record a compressed (AAC) file named .mp3 instead of AMR */
    public void setMp3Flag(boolean mp3Flag) {
        this.mp3Flag = mp3Flag;
    }

    /** texts of the kit's recording popup (not drawn here) */
    public void setRecordingTip(String moveUpToCancel, String releaseToCancel, String tooShort) {
        recordingTips = new String[]{moveUpToCancel, releaseToCancel, tooShort};
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                callback.onVoiceTouchDown();
                v.setPressed(true);
                try {
                    startRecording();
                } catch (Exception e) {
                    v.setPressed(false);
                    discardRecording();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0 || recorder == null) {
                    discardRecording();
                    callback.onVoiceDiscardRecording();
                } else {
                    int seconds = stopRecording();
                    callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), seconds);
                }
                return true;
            default:
                discardRecording();
                callback.onVoiceDiscardRecording();
                return false;
        }
    }

    private void startRecording() throws Exception {
        voiceFile = new File(getContext().getCacheDir(), "voice" + System.currentTimeMillis() + (mp3Flag ? ".mp3" : ".amr"));
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(mp3Flag ? MediaRecorder.OutputFormat.MPEG_4 : MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(mp3Flag ? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        recorder.setOutputFile(voiceFile.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        startTime = System.currentTimeMillis();
    }

    /** Stops the recorder; the recorded length in seconds. */
    private int stopRecording() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after start: nothing recorded
        }
        recorder.release();
        recorder = null;
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    private void discardRecording() {
        if (recorder != null) {
            stopRecording();
        }
        if (voiceFile != null && voiceFile.exists()) {
            voiceFile.delete();
        }
    }

    public interface EaseVoiceRecorderCallback {

        /** @param voiceFilePath the recorded file, @param voiceTimeLength its length in seconds */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);

        void onVoiceTouchDown();

        void onVoiceDiscardRecording();
    }
}
