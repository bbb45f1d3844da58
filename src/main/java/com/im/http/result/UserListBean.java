/*
 * A peer with backed-up chat history; it is Serializable so it can be placed in a Bundle as a
 * whole.
 */
package com.im.http.result;

import java.io.Serializable;

/**
 * 有聊天记录备份的聊天对象
 */
public class UserListBean implements Serializable {
    public int otherUserId;
    public String otherUsername;
    public String otherUserAvatarUrl;
}
