/*
 * Body of getStudentCourseTypeList, carrying only the category typeId.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 学科分类下的课程列表参数
 */
public class StudentCourseTypeListParamBean {
    public int typeId;
}
