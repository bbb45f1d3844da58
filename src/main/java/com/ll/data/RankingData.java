/*
 * Leaderboard entry mapped to the ranking_record table through @Table, carrying a user's display
 * data (avatar, nickname, login type), the scoring figures order number, duration, percent, star
 * count and amount, and the ranking type. The @Id annotation sits on the string rankId, not on the
 * int id field, so rankId is the key the table mapping uses. Every field is a plain value with a
 * getter and setter and no checks between fields.
 */
package com.ll.data;

import com.ll.utils.annotation.sqlite.Id;
import com.ll.utils.annotation.sqlite.Table;

/**
 * 英语接口  排行榜数据
 */
@Table(name = "ranking_record")
public class RankingData extends UtilData {

    private static final long serialVersionUID = 1L;
    private int id;
    private int loginType;
    private String avatarOri;
    private String nickName;
    private int orderNum;
    /**
     * long here, while CommentWorkRecord and TeacherCommentData keep durationSec as int.
     */
    private long durationSec;
    /**
     * Stored as given; this class fixes no scale such as 0 to 1 or 0 to 100.
     */
    private float percent;
    private int starNum;
    /***登录帐号Id***/
    @Id
    private String rankId;
    /**
     * double, unlike the float totalAmount in CommentWorkRecord.
     */
    private double amount;
    /***排行类型***/
    private String rankType;
    
    public String getRankId() {
        return rankId;
    }
    public void setRankId(String rankId) {
        this.rankId = rankId;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getOrderNum() {
        return orderNum;
    }
    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getAvatarOri() {
        return avatarOri;
    }
    public void setAvatarOri(String avatarOri) {
        this.avatarOri = avatarOri;
    }
    public long getDurationSec() {
        return durationSec;
    }
    public void setDurationSec(long durationSec) {
        this.durationSec = durationSec;
    }
    public int getLoginType() {
        return loginType;
    }
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
    public float getPercent() {
        return percent;
    }
    public void setPercent(float percent) {
        this.percent = percent;
    }
    public int getStarNum() {
        return starNum;
    }
    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }
    public double getAmount() {
        return amount;
    }
    public void setAmount(double amount) {
        this.amount = amount;
    }
    public String getRankType() {
        return rankType;
    }
    public void setRankType(String rankType) {
        this.rankType = rankType;
    }
    
    

}
