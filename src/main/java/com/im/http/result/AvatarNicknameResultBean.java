/*
 * Nickname and original avatar URL of a single chat peer.
 */
package com.im.http.result;

/**
 * 用户的头像和昵称
 */
public class AvatarNicknameResultBean {
    public String nickname;
    public String avatarOri;
}
