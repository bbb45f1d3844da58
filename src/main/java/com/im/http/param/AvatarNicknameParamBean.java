/*
 * Avatar and nickname query body holding the peer's numeric user id.
 */
package com.im.http.param;

/**
 * 单聊对方的头像和昵称
 */
public class AvatarNicknameParamBean {
    public int uid;
}
