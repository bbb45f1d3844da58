/*
 * Holds one teacher's profile as plain fields, each with its own getter and setter, and is
 * annotated for storage in the teacher_detail table with tid as the key. Every accessor except
 * getTid only reads or writes its own field. getTid builds its value from accountId, so the key it
 * reports follows accountId whatever setTid stored. Several moments are kept twice, once as a long
 * and once as a String. The two forms are set independently, so callers must keep each pair in
 * step.
 */
package com.ll.data;

import com.ll.utils.annotation.sqlite.Id;
import com.ll.utils.annotation.sqlite.Table;

@Table(name="teacher_detail")
public class TeacherDetail extends UtilData{
	private static final long serialVersionUID = 1L;

	/**
	 * Marks tid as the key column. Because getTid reports accountId as text, tid and accountId
	 * should hold the same number.
	 */
	@Id
	private String tid;	//accountId的String格式
	private int accountId;	//用户Id

	private String realName;//真实姓名
	private String avatarOri;//头像URL
	private String nickName;//昵称
	private String declaration;//内心宣言
	/**
	 * Like concerned and teacherType, this is an int code. A fresh object holds 0, which for sex
	 * and concerned is none of the listed values until a setter runs.
	 */
	private int sex; //1-男，2-女	
	private int concerned; //1-已关注，2-未关注
	private int teacherType; 	//老师类型(0-普通老师，1-签约老师)

	/**
	 * The codes are powers of two, so they combine by bitwise OR: 1|2 = 3 means text and voice
	 * together. Test one mode with (onlineStatus & 2) != 0 rather than with equality.
	 */
	private int onlineStatus; //在线状态0-离线，1-文本在线，2-语音在线，4-视频在线（可多种组合）
	private float priceMin; //最低报价
	private int voiceSpan; //语音时间span（in seconds）
	private String dtVoiceUpdateStr; //语音修改时间
	private int videoSpan; //视频时间span（in seconds）
	private String dtVideoUpdateStr; //视频修改时间
	/**
	 * This is the numeric counterpart of dtVoiceUpdateStr, and neither setter updates the other;
	 * the same holds for dtVideoUpdate and dtVideoUpdateStr.
	 */
	private long dtVoiceUpdate; //语音修改时间
	private long dtVideoUpdate; //视频修改时间
	private long dtCreate; //创建时间戳

	private String textIntroduce; //文字介绍
	private String voiceIntroduce; //语音介绍
	private String videoIntroduce; //视频介绍

	/**
	 * Nothing here normalises these three fields into one count. If they are parts of a single
	 * total, the total in seconds is durationHour*3600 + durationMin*60 + durationSec, so 1, 30,
	 * 15 gives 5415.
	 */
	private int durationHour; //总授课（h）
	private int durationMin; //总授课（min）
	private int durationSec; //总授课（s）
	private int numPhoto; //照片数
	private int numComment; //评价数
	private String textState; //文本介绍状态说明
	private String voiceState; //语音介绍-同上
	private String videoState; //视频介绍-同上

	private String dtCreateStr; //创建时间
	/**
	 * Unlike the other update times, dtUpdate is a String and has no long partner.
	 */
	private String dtUpdate;
	private String dtUpdateStr; //更新时间

	/**
	 * setRating does not enforce the 0.0-5.0 range.
	 */
	private float rating; //老师评分(0.0-5.0)
	private int studentCount; //授课学生人数
	private int collectionCount; //收藏老师数目

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public long getDtCreate() {
		return dtCreate;
	}

	public void setDtCreate(long dtCreate) {
		this.dtCreate = dtCreate;
	}

	public String getDtCreateStr() {
		return dtCreateStr;
	}

	public void setDtCreateStr(String dtCreateStr) {
		this.dtCreateStr = dtCreateStr;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public float getPriceMin() {
		return priceMin;
	}

	public void setPriceMin(float priceMin) {
		this.priceMin = priceMin;
	}

	public String getTextIntroduce() {
		return textIntroduce;
	}

	public void setTextIntroduce(String textIntroduce) {
		this.textIntroduce = textIntroduce;
	}

	public String getVoiceIntroduce() {
		return voiceIntroduce;
	}

	public void setVoiceIntroduce(String voiceIntroduce) {
		this.voiceIntroduce = voiceIntroduce;
	}

	public String getVideoIntroduce() {
		return videoIntroduce;
	}

	public void setVideoIntroduce(String videoIntroduce) {
		this.videoIntroduce = videoIntroduce;
	}

	public int getDurationHour() {
		return durationHour;
	}

	public void setDurationHour(int durationHour) {
		this.durationHour = durationHour;
	}

	public int getDurationMin() {
		return durationMin;
	}

	public void setDurationMin(int durationMin) {
		this.durationMin = durationMin;
	}

	public int getDurationSec() {
		return durationSec;
	}

	public void setDurationSec(int durationSec) {
		this.durationSec = durationSec;
	}

	public int getNumPhoto() {
		return numPhoto;
	}

	public void setNumPhoto(int numPhoto) {
		this.numPhoto = numPhoto;
	}

	public int getNumComment() {
		return numComment;
	}

	public void setNumComment(int numComment) {
		this.numComment = numComment;
	}

	public String getTextState() {
		return textState;
	}

	public void setTextState(String textState) {
		this.textState = textState;
	}

	public String getVoiceState() {
		return voiceState;
	}

	public void setVoiceState(String voiceState) {
		this.voiceState = voiceState;
	}

	public String getVideoState() {
		return videoState;
	}

	public void setVideoState(String videoState) {
		this.videoState = videoState;
	}

	public String getDtUpdate() {
		return dtUpdate;
	}

	public void setDtUpdate(String dtUpdate) {
		this.dtUpdate = dtUpdate;
	}

	public String getDtUpdateStr() {
		return dtUpdateStr;
	}

	public void setDtUpdateStr(String dtUpdateStr) {
		this.dtUpdateStr = dtUpdateStr;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAvatarOri() {
		return avatarOri;
	}

	public void setAvatarOri(String avatarOri) {
		this.avatarOri = avatarOri;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getDeclaration() {
		return declaration;
	}

	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getConcerned() {
		return concerned;
	}

	public void setConcerned(int concerned) {
		this.concerned = concerned;
	}

	public int getVoiceSpan() {
		return voiceSpan;
	}

	public void setVoiceSpan(int voiceSpan) {
		this.voiceSpan = voiceSpan;
	}

	public String getDtVoiceUpdateStr() {
		return dtVoiceUpdateStr;
	}

	public void setDtVoiceUpdateStr(String dtVoiceUpdateStr) {
		this.dtVoiceUpdateStr = dtVoiceUpdateStr;
	}

	public int getVideoSpan() {
		return videoSpan;
	}

	public void setVideoSpan(int videoSpan) {
		this.videoSpan = videoSpan;
	}

	public String getDtVideoUpdateStr() {
		return dtVideoUpdateStr;
	}

	public void setDtVideoUpdateStr(String dtVideoUpdateStr) {
		this.dtVideoUpdateStr = dtVideoUpdateStr;
	}

	public long getDtVoiceUpdate() {
		return dtVoiceUpdate;
	}

	public void setDtVoiceUpdate(long dtVoiceUpdate) {
		this.dtVoiceUpdate = dtVoiceUpdate;
	}

	public long getDtVideoUpdate() {
		return dtVideoUpdate;
	}

	public void setDtVideoUpdate(long dtVideoUpdate) {
		this.dtVideoUpdate = dtVideoUpdate;
	}

	/**
	 * Reads accountId rather than the tid field and returns it as decimal text, so accountId 42
	 * gives "42". A value passed to setTid is never read back through this getter.
	 */
	public String getTid() {
		return accountId+"";
	}

	/**
	 * Writes the field that carries the key annotation. To change what getTid returns, set
	 * accountId instead.
	 */
	public void setTid(String t_id) {
		this.tid = t_id;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public int getTeacherType() {
		return teacherType;
	}

	public void setTeacherType(int teacherType) {
		this.teacherType = teacherType;
	}

	public int getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	public int getCollectionCount() {
		return collectionCount;
	}

	public void setCollectionCount(int collectionCount) {
		this.collectionCount = collectionCount;
	}
}
