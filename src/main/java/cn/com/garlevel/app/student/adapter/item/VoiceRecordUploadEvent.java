/*
 * Value object holding the call id of one practice recording to upload.
 */
package cn.com.garlevel.app.student.adapter.item;

/**
 * 上传一条陪练录音
 */
public class VoiceRecordUploadEvent {
    public String callId;

    public VoiceRecordUploadEvent(String callId) {
        this.callId = callId;
    }
}
