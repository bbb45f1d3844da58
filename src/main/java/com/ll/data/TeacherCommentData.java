/*
 * Comment record mapped to the teacher_comment_data table via @Table and keyed by the string
 * commId, which carries @Id. It holds the comment text, the commenter's avatar and nickname, a
 * preformatted comment time, the related work record id, student and teacher ids, an extra content
 * string and a duration. Fields are plain values with getters and setters, and no setter checks
 * one field against another.
 */
package com.ll.data;

import com.ll.utils.annotation.sqlite.Id;
import com.ll.utils.annotation.sqlite.Table;

@Table(name = "teacher_comment_data")
public class TeacherCommentData extends UtilData {

    private static final long serialVersionUID = 1L;
    /*评论id*/
    @Id private String commId ;
    /*头像图片*/
    private String avatarOri;
    /*评论内容*/
    private String content;
    /*评论时间*/
    private String dtCommentStr;
    /*id*/
    private int id;
    /*收到作业ID*/
    private int workRecordId;
    /*评论人*/
    private String nickName;
    /* 时长 */
    private int durationSec = -1;
    private int studentId;
    private int teacherId;
    /**
     * A free string; no structure is enforced on it here.
     */
    private String extendContent;
    public String getExtendContent() {
        return extendContent;
    }
    public void setExtendContent(String extendContent) {
        this.extendContent = extendContent;
    }
    public String getCommId() {
        return commId;
    }
    public void setCommId(String commId) {
        this.commId = commId;
    }
    public String getAvatarOri() {
        return avatarOri;
    }
    public void setAvatarOri(String avatarOri) {
        this.avatarOri = avatarOri;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getDtCommentStr() {
        return dtCommentStr;
    }
    public void setDtCommentStr(String dtCommentStr) {
        this.dtCommentStr = dtCommentStr;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    /**
     * Only stored; nothing here checks that a work record with this id exists.
     */
    public int getWorkRecordId() {
        return workRecordId;
    }
    public void setWorkRecordId(int workRecordId) {
        this.workRecordId = workRecordId;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    /**
     * Returns -1 until setDurationSec is called, since the field starts at -1 rather than 0, which
     * lets callers tell an unset duration from a real zero.
     */
    public int getDurationSec() {
        return durationSec;
    }
    public void setDurationSec(int durationSec) {
        this.durationSec = durationSec;
    }
    public int getStudentId() {
        return studentId;
    }
    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
    public int getTeacherId() {
        return teacherId;
    }
    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }
 
    
}
