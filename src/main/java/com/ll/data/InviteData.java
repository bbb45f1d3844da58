/*
 * Data holder extending UtilData for one invite entry: a position index, an invite count and a
 * nickname.
 */
package com.ll.data;

/**
 * 分享邀请
 */
public class InviteData extends UtilData {

    private static final long serialVersionUID = 1L;
    private int index;
    private int inviteCount;
    private String nickname;
    
    /**
     * Leaves index and inviteCount at 0 and nickname null, for code that fills the fields through
     * setters.
     */
    public InviteData() {
        
    }
    
    /**
     * Sets all three fields at once, e.g. new InviteData(1, 5, name).
     */
    public InviteData(int index, int inviteCount, String nickname) {
        this.index = index;
        this.inviteCount = inviteCount;
        this.nickname = nickname;
    }
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public int getInviteCount() {
        return inviteCount;
    }
    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    
}
