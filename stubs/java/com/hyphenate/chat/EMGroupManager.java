// Stand-in for the Hyphenate IM SDK's EMGroupManager (see EMClient): groups come from the IM server (the
// backend's group tables); the local cache holds the groups fetched so far.
package com.hyphenate.chat;

import com.google.gson.JsonObject;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new HashMap<>();

    /** The group from the local cache, null if not fetched yet. */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** The group fetched from the IM server (and cached). */
    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        JsonObject group = EMClient.call("/im/group/detail", "groupId", groupId).getAsJsonObject().getAsJsonObject("chatGroup");
        EMGroup found = new EMGroup(groupId, group.get("groupName").getAsString(), group.get("groupDesc").getAsString(),
                group.get("msgBlocked").getAsBoolean());
        synchronized (this) {
            groups.put(groupId, found);
        }
        return found;
    }

    /** Dissolves the group (its owner only). */
    public void destroyGroup(String groupId) throws HyphenateException {
        EMClient.call("/im/group/destroy", "groupId", groupId);
        synchronized (this) {
            groups.remove(groupId);
        }
    }

    public void blockGroupMessage(String groupId) throws HyphenateException {
        EMClient.call("/im/group/block", "groupId", groupId, "blocked", true);
        getGroupFromServer(groupId);
    }

    public void unblockGroupMessage(String groupId) throws HyphenateException {
        EMClient.call("/im/group/block", "groupId", groupId, "blocked", false);
        getGroupFromServer(groupId);
    }
}
