/*
 * Lists the kinds of voice file that can be uploaded.
 */
package cn.com.garlevel.common.db.upload;

public enum UploadFileType {
    /** 录音文件类型 */
    CALL_RECORD_VOICE,
    /** 角色扮演的语音文件类型 */
    TALK_IN_ROLE_PLAY_VOICE;
}
