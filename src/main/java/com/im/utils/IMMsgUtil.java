/*
 * Process-wide cache of one-to-one peers' nicknames and avatar URLs, keyed by conversation id.
 * Every accessor is synchronized on the single instance, so reads and writes from different
 * threads do not overlap. The has methods test key presence only. A key stored with a null value
 * therefore counts as present, and its get returns null.
 */
package com.im.utils;

import java.util.HashMap;

/**
 * 单聊会话对方的昵称和头像缓存（按环信会话ID）
 */
public class IMMsgUtil {

    private static IMMsgUtil instance;
    /**
     * Filled by callers through setNickname; entries are never removed.
     */
    private final HashMap<String, String> nicknames = new HashMap<>();
    private final HashMap<String, String> avatars = new HashMap<>();

    public static synchronized IMMsgUtil getInstance() {
        if (instance == null) {
            instance = new IMMsgUtil();
        }
        return instance;
    }

    /**
     * True for a stored null too, since only the key is checked.
     */
    public synchronized boolean hasNickname(String conversationId) {
        return nicknames.containsKey(conversationId);
    }

    public synchronized String getNickname(String conversationId) {
        return nicknames.get(conversationId);
    }

    public synchronized void setNickname(String conversationId, String nickname) {
        nicknames.put(conversationId, nickname);
    }

    /**
     * Same key-only check as hasNickname, over the avatar map.
     */
    public synchronized boolean hasAvatarOri(String conversationId) {
        return avatars.containsKey(conversationId);
    }

    public synchronized String getAvatarOri(String conversationId) {
        return avatars.get(conversationId);
    }

    public synchronized void setAvatarOri(String conversationId, String avatarOri) {
        avatars.put(conversationId, avatarOri);
    }
}
