/*
 * Maps one item of getHomeworkTeacherList. pubTime is a string even though it holds milliseconds,
 * so it must be parsed before any date arithmetic. showPushTime is transient, so Gson skips it and
 * it starts false.
 */
package cn.com.garlevel.app.http.result;

/**
 * 老师端作业列表的一项
 */
public class HomeworkTeacherListResultBean {
    public int homeworkId;
    public String homeworkCover;
    public String title;
    public String brief;
    public String nickName;
    public String avatarOri;
    /** 1-已发布 0-定时发布未到时间 */
    public int pubState;
    /** 已发布多久，如 "3分钟前" */
    public String beforeTime;
    /** 定时发布的时间（毫秒） */
    public String pubTime;
    public String createTime;
    /** 列表中按天分组的标题，如 "2018-05-01" */
    public String pushTime;
    /** 本地状态：是否显示分组标题 */
    public transient boolean showPushTime;
}
