/*
 * Reply of getTeacherDetails: the teacher profile, a login account id, a flag and an appointment
 * message.
 */
package cn.com.garlevel.weike.http.result;

import java.util.List;

/**
 * 学生端的老师详情
 */
public class TeacherDetailsResultBean {
    public Teacher teacher;
    public LoginAccount loginaccount;
    /** 0：学生还未完成预约前的步骤 */
    public int flag;
    public String appointmentMsg;

    public static class LoginAccount {
        public int id;
    }

    /**
     * Profile, media links, prices, rating and counts; the nation and the good-at labels are
     * nested.
     */
    public static class Teacher {
        public int accountId;
        public String nickName;
        public String avatarOri;
        /** 1：男 2：女 */
        public int sex;
        /** 0：离线 1：在线 2：忙碌 */
        public int onlineStatus;
        /** 1：已关注 */
        public int concerned;
        public String voiceIntroduce;
        public String videoIntroduce;
        public String videoIntroduceCover;
        public String declaration;
        public String textIntroduce;
        public int numPhoto;
        public int numComment;
        /**
         * Two price minimums, like those PPTDetailActivity shows for a course's teachers.
         */
        public double commonPriceMin;
        public double priceMin;
        public float rating;
        public int studentCount;
        public long durationSec;
        /**
         * Label texts as a plain list of strings.
         */
        public List<String> goodatLabersCN;
        public Nation nation;
    }

    /**
     * Nationality text with an image url.
     */
    public static class Nation {
        public String imgUrl;
        public String nationalityCn;
    }
}
