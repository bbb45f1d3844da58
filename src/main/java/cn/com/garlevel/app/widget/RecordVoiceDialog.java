/*
 * Records one voice clip to a fixed MP3 file and reports its path. The first tap on the record
 * button creates the recorder, starts it and starts a handler tick that shows the elapsed time as
 * mm:ss once per second. The second tap closes the dialog and passes the file path to the
 * registered event. Recording actually stops in dismiss, so every way of closing while recording
 * stops the recorder and the timer, including a tap on the root background, but only the record
 * button reports the file.
 */
package cn.com.garlevel.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.dialog.BaseDialog;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class RecordVoiceDialog extends BaseDialog {
    /**
     * True only between a successful start and the next dismiss; it decides whether a tap on the
     * record button starts or finishes recording.
     */
    private boolean isRecord;
    private View rlRecordBtn;
    private View vRecording, vRecordStart;
    private TextView tvRecordTime;

    /**
     * Elapsed seconds, reset to 0 on each successful start and incremented by the handler.
     */
    private int recordTime;
    private static final int HANDLER_WHAT_ADD_TIME = 100;
    private RecordVoiceHandler recordVoiceHandler;
    private View rlRoot;

    private String amrFilePath;
    //录音辅助类
    private MP3Recorder mp3Recorder;

    private RecordVoiceDialogEvent dialogEvent;

    public RecordVoiceDialog(Context context) {
        super(context, R.layout.dia_record_voice);
    }

    @Override
    protected void initView() {
        rlRecordBtn = $(R.id.rlRecordBtn);
        vRecording = $(R.id.vRecording);
        vRecordStart = $(R.id.vRecordStart);
        tvRecordTime = (TextView) $(R.id.tvRecordTime);
        rlRoot = $(R.id.rlRoot);

        recordVoiceHandler = new RecordVoiceHandler(this);

        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rlRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecord) {//录音中，点击保存
                    // dismiss runs before the callback, so the recorder has already stopped when
                    // the listener gets the path; the first argument is always 0 here.
                    dismiss();
                    if (dialogEvent != null) {
                        dialogEvent.ok(0, amrFilePath);
                    }
                } else {//点击开始录音
                    vRecording.setVisibility(View.VISIBLE);
                    vRecordStart.setVisibility(View.GONE);

                    createMediaRecorder();
                    // Stays -1 if start throws; isRecord then remains false and the timer is never
                    // started.
                    int startOK = -1;
                    try {
                        mp3Recorder.start();
                        isRecord = true;
                        startOK = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastAlone.showLong("录音失败");
                        mp3Recorder.stop();
                    }catch (Exception e){
                        ToastAlone.showLong("录音失败\n无录音权限，请开启");
                        mp3Recorder.stop();
                    }

                    if (startOK == 0) {
                        recordTime = 0;
                        // The first message is handled without delay, so the display shows 00:01
                        // right after the start and then advances once a second.
                        recordVoiceHandler.sendEmptyMessage(HANDLER_WHAT_ADD_TIME);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void show() {
        super.show();
        tvRecordTime.setText("");
    }

    @Override
    public void dismiss() {
        // Cleanup runs only while recording, so closing an idle dialog never touches mp3Recorder,
        // which may still be null.
        if (isRecord) {
            isRecord = false;
            vRecording.setVisibility(View.GONE);
            vRecordStart.setVisibility(View.VISIBLE);

            recordVoiceHandler.removeMessages(HANDLER_WHAT_ADD_TIME);
            mp3Recorder.stop();
            if (recordVoiceHandler != null) {
                recordVoiceHandler.removeMessages(HANDLER_WHAT_ADD_TIME);
            }
        }
        super.dismiss();
    }

    /**
     * Holds the dialog weakly so that a pending delayed message does not keep a closed dialog
     * alive; messages that arrive after it has been collected are dropped.
     */
    private static class RecordVoiceHandler extends Handler {
        private WeakReference<RecordVoiceDialog> dialogRef;

        public RecordVoiceHandler(RecordVoiceDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogRef == null || dialogRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_WHAT_ADD_TIME:
                    dialogRef.get().recordTime++;
                    // Seconds become a UTC instant that is then formatted; for example, recordTime
                    // 75 gives 75000 ms and "01:15". UTC keeps a zone offset out of the displayed
                    // value.
                    String curryRecordTime = new DateTime(dialogRef.get().recordTime * 1000, DateTimeZone.UTC).toString("mm:ss");
                    dialogRef.get().tvRecordTime.setText(curryRecordTime);
                    // The handler reschedules itself, so the tick continues until dismiss removes
                    // the pending messages.
                    sendEmptyMessageDelayed(HANDLER_WHAT_ADD_TIME, 1000);
                    break;
                default:
                    break;
            }
        }
    }

    private void createMediaRecorder() {
        // Prefers the app-specific external directory and falls back to internal storage when that
        // directory is unavailable or cannot be created.
        File sampleDir = getContext().getExternalFilesDir("garlevel");
        if (sampleDir == null) {//外部存储不可用
            sampleDir = getContext().getFilesDir();
        } else {
            if (!sampleDir.exists()) {
                boolean result = sampleDir.mkdirs();
                if (!result) {
                    sampleDir = getContext().getFilesDir();
                }
            }
        }
        File temp = new File(sampleDir + "/temp/voice");
        if (!temp.exists()) {
            temp.mkdirs();
        }
        File voiceArm = new File(temp + "/temp.mp3");
        // Every recording reuses the same path, so an earlier clip stored there is deleted first.
        if (voiceArm.exists()) {
            voiceArm.delete();
        }

        amrFilePath = voiceArm.getAbsolutePath();
        mp3Recorder = new MP3Recorder(voiceArm);
    }

    public void setRecordVoiceDialogEvent(RecordVoiceDialogEvent recordVoiceDialogEvent) {
        this.dialogEvent = recordVoiceDialogEvent;
    }

    public interface RecordVoiceDialogEvent {
        void ok(int startTouch, String filePath);
    }
}
