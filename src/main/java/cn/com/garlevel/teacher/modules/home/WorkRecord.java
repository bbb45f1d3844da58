/*
 * Data holder for one work record: an avatar, a nickname, a total amount stored as a float and a
 * duration in whole seconds. It extends UtilData and has only plain getters and setters, with no
 * validation.
 */
package cn.com.garlevel.teacher.modules.home;

import com.ll.data.UtilData;

public class WorkRecord extends UtilData {

    private String  avatarOri;
    private String nickName;
    private float totalAmount;
    private int durationSec;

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

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getDurationSec() {
        return durationSec;
    }

    public void setDurationSec(int durationSec) {
        this.durationSec = durationSec;
    }
}
