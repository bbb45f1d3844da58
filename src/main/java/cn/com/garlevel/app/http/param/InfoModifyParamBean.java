/*
 * Request body for getTeacherModify, identifying the teacher account whose review state is wanted.
 */
package cn.com.garlevel.app.http.param;

/**
 * 教师资料审核状态参数
 */
public class InfoModifyParamBean {
    public int accountId;
}
