/*
 * Plain serializable record of twenty group properties, each with a getter and a setter and no
 * other logic. Setters store any value without checks, and no field is derived from another. So
 * dtCreate and dtCreateStr are set independently and can disagree, and memberCount is never
 * compared with maxNum. Instances carry only what callers put into them.
 */
package com.easemob.easeui.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes previously serialized instances fail to deserialize.
 */
public class LLChatGroupRow implements Serializable {
	private int creator;
	/**
	 * dtCreate and emGroupId are boxed Long, so they stay null until set and throw
	 * NullPointerException if unboxed to long while null; the int fields default to 0 instead, so
	 * an unset value reads the same as 0.
	 */
	private Long dtCreate;
	private String dtCreateStr;
	private Long emGroupId;
	private String groupDesc;
	private String groupName;
	private int groupNo;
	private int groupTypeId;
	private int id;
	private String label;
	private int level;
	private String logo;
	private int maxNum;
	private int memberCount;
	private int nonMemberPermission;
	private int open;
	private int ownerId;
	private String ownerName;
	private int requireVerify;
	private int valid;
	
	/**
	 * Every setter assigns its argument straight to the field, and every getter returns the field
	 * unchanged, with no defaults applied.
	 */
	public void  setCreator(int creator) {
		this.creator = creator;
	}
	
	public int getCreator() {
		return creator;
	}
	
	public void setDtCreate(Long dtCreate) {
		this.dtCreate = dtCreate;
	}
	
	public Long getDtCreate() {
		return dtCreate;
	}
	
	public void setDtCreateStr(String dtCreateStr) {
		this.dtCreateStr = dtCreateStr;
	}
	
	public String getDtCreateStr() {
		return dtCreateStr;
	}
	
	public void setEmGroupId(Long emGroupId) {
		this.emGroupId = emGroupId;
	}
	
	public Long getEmGroupId() {
		return emGroupId;
	}
	
	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}
	
	public String getGroupDesc() {
		return groupDesc;
	}
	
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	public String getGroupName() {
		return groupName;
	}
	
	public void setGroupNo(int groupNo) {
		this.groupNo = groupNo;
	}
	
	public int getGroupNo() {
		return groupNo;
	}
	
	public void setGroupTypeId(int groupTypeId) {
		this.groupTypeId = groupTypeId;
	}
	
	public int getGroupTypeId() {
		return groupTypeId;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	public String getLogo() {
		return logo;
	}
	
	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}
	
	public int getMaxNum() {
		return maxNum;
	}
	
	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}
	
	public int getMemberCount() {
		return memberCount;
	}
	
	public void setNonMemberPermission(int nonMemberPermission) {
		this.nonMemberPermission = nonMemberPermission;
	}
	
	public int getNonMemberPermission() {
		return nonMemberPermission;
	}
	
	public void  setOpen(int open) {
		this.open = open;
	}
	
	public int getOpen() {
		return open;
	}
	
	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}
	
	public int getOwnerId() {
		return ownerId;
	}
	
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
	public String getOwnerName() {
		return ownerName;
	}
	
	public void setRequireVerify(int requireVerify) {
		this.requireVerify = requireVerify;
	}
	
	public int getRequireVerify() {
		return requireVerify;
	}
	
	public void setValid(int valid) {
		this.valid = valid;
	}
	
	public int getValid() {
		return valid;
	}
}
