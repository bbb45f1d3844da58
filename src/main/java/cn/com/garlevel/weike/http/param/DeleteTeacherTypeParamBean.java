/*
 * Body of getDeleteTeacherType, whose reply payload is a String.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 删除教师对应的课程类型参数
 */
public class DeleteTeacherTypeParamBean {
    public int teacherId;
    public int typeId;
}
