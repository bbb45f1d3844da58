/*
 * Serializable record of one chat group member: ids for the account, group, console account and
 * group type, numeric flags, a creation time in raw and text form, and the member's avatar, level,
 * nickname and user type. Every field uses a boxed type, so any getter returns null for a value
 * that was never set, and callers that unbox the result must check for null first.
 */
package com.ll.data;

import java.io.Serializable;

public class GroupMember implements Serializable{

    /**
     * Java serialization compares this id when reading, so previously written instances keep
     * deserializing while it stays 1.
     */
    private static final long serialVersionUID = 1L;
    
    private Integer accountId;
    /**
     * Integer rather than boolean, so admin, disturb and owner can each hold any int or null.
     */
    private Integer admin;
    private Integer chatGroupId;
    private Integer consoleAccountId;
    private Integer disturb;
    /**
     * dtCreate and dtCreateStr are set separately; neither setter updates the other, so the two
     * can disagree.
     */
    private Long dtCreate;
    private String dtCreateStr;
    private Integer groupTypeId;
    private Integer id;
    private String memberAvatar;
    private Integer memberLevel;
    private String memberNickName;
    private Integer memberUserType;
    private Integer owner;
    
    
    /**
     * Each getter returns the boxed value as is; unboxing a null result, as in int x =
     * getAccountId(), throws NullPointerException.
     */
    public Integer getAccountId() {
        return accountId;
    }
    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }
    public Integer getAdmin() {
        return admin;
    }
    public void setAdmin(Integer admin) {
        this.admin = admin;
    }
    public Integer getChatGroupId() {
        return chatGroupId;
    }
    public void setChatGroupId(Integer chatGroupId) {
        this.chatGroupId = chatGroupId;
    }
    public Integer getConsoleAccountId() {
        return consoleAccountId;
    }
    public void setConsoleAccountId(Integer consoleAccountId) {
        this.consoleAccountId = consoleAccountId;
    }
    public Integer getDisturb() {
        return disturb;
    }
    public void setDisturb(Integer disturb) {
        this.disturb = disturb;
    }
    public Long getDtCreate() {
        return dtCreate;
    }
    public void setDtCreate(Long dtCreate) {
        this.dtCreate = dtCreate;
    }
    public String getDtCreateStr() {
        return dtCreateStr;
    }
    public void setDtCreateStr(String dtCreateStr) {
        this.dtCreateStr = dtCreateStr;
    }
    public Integer getGroupTypeId() {
        return groupTypeId;
    }
    public void setGroupTypeId(Integer groupTypeId) {
        this.groupTypeId = groupTypeId;
    }
    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public String getMemberAvatar() {
        return memberAvatar;
    }
    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }
    public Integer getMemberLevel() {
        return memberLevel;
    }
    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }
    public String getMemberNickName() {
        return memberNickName;
    }
    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }
    public Integer getMemberUserType() {
        return memberUserType;
    }
    public void setMemberUserType(Integer memberUserType) {
        this.memberUserType = memberUserType;
    }
    public Integer getOwner() {
        return owner;
    }
    public void setOwner(Integer owner) {
        this.owner = owner;
    }
    

}
