/*
 * Maps the whole reply of getStudentRankList. Because it extends BaseResultBean, the interface
 * returns it directly instead of wrapping it in BaseResultBean as the other calls do. RankList
 * holds the caller's own figures, and students holds the week's ranking entries.
 */
package cn.com.garlevel.app.http.result;

import cn.com.garlevel.common.http.BaseResultBean;

import java.util.List;

/**
 * 学生排行榜：自己的排名和本周排行
 */
public class RankListResultBean extends BaseResultBean<RankListResultBean.RankList> {

    public static class RankList {
        public int rank;
        public String avatarOri;
        public String nickName;
        public long durationSec;
        /** 相对第一名的进度 0-1 */
        public double percent;
        public String text;
        public String timeStart;
        public String timeEnd;
        public List<StudentsEntity> students;

        public static class StudentsEntity {
            public String avatarOri;
            public String nickname;
            public long durationSec;
            public double percent;
        }
    }
}
