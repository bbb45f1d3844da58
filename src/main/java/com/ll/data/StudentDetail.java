/*
 * Data holder extending UtilData with an avatar value and a nickname, the same two fields that
 * Student has.
 */
package com.ll.data;

/**
 * 学生信息详情
 */
public class StudentDetail extends UtilData {

    private String avatarOri;
    /**
     * Lower-case nickname, unlike nickName in RankingData and TeacherCommentData.
     */
    private String nickname;
    public String getAvatarOri() {
        return avatarOri;
    }
    public void setAvatarOri(String avatarOri) {
        this.avatarOri = avatarOri;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    
}
