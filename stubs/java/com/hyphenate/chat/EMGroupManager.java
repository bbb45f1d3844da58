// Stand-in for the Hyphenate IM SDK's EMGroupManager (see EMClient): no IM server, so no group is known.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMGroupManager {

    /** The group from the local cache; none here. */
    public EMGroup getGroup(String groupId) {
        return null;
    }

    /** The group fetched from the IM server; there is none here. */
    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        throw new HyphenateException("no IM server");
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        throw new HyphenateException("no IM server");
    }

    public void blockGroupMessage(String groupId) throws HyphenateException {
        throw new HyphenateException("no IM server");
    }

    public void unblockGroupMessage(String groupId) throws HyphenateException {
        throw new HyphenateException("no IM server");
    }
}
