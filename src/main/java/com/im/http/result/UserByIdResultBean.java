/*
 * A member's profile, nested under loginaccount, with id, nickname, avatar, sex, counts, job and
 * city.
 */
package com.im.http.result;

/**
 * 群成员的个人资料
 */
public class UserByIdResultBean {
    public LoginaccountBean loginaccount;

    public static class LoginaccountBean {
        /**
         * The same account id that UserByIdParamBean.id looks up.
         */
        public int id;
        public String nickname;
        public String avatarOri;
        /** 1：男 2：女 */
        public int sex;
        /** 打卡数 */
        public String numSignAll;
        /** 通话时长（小时） */
        public String durationsec;
        public String job;
        public String city;
    }
}
