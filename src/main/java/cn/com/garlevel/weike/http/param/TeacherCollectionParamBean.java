/*
 * Body shared by setTeacherConcern and setTeacherUnconcern.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 关注/取消关注老师参数
 */
public class TeacherCollectionParamBean {
    public int teacherId;
    public int studentId;
}
