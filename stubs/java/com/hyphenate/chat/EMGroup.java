// Stand-in for the Hyphenate IM SDK's EMGroup (see EMClient): a group's id, name, description and block flag.
package com.hyphenate.chat;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String description;
    private final boolean msgBlocked;

    public EMGroup(String groupId, String groupName, String description, boolean msgBlocked) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.msgBlocked = msgBlocked;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isMsgBlocked() {
        return msgBlocked;
    }
}
