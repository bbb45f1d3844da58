/*
 * Value object holding one recording's call id and whether it was just checked or unchecked for
 * batch upload.
 */
package cn.com.garlevel.app.student.adapter.item;

/**
 * 批量上传时勾选或取消勾选一条录音
 */
public class VoiceRecordCheckEvent {
    public String callId;
    public boolean isCheck;

    public VoiceRecordCheckEvent(String callId, boolean isCheck) {
        this.callId = callId;
        this.isCheck = isCheck;
    }
}
