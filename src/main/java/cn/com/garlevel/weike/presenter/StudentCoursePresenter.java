/*
 * Fetches a student's course list by calling WeiKeAPI.getStudentCourseList and returns an
 * Observable of a list of StudentCourseResultBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.StudentCourseParamBean;
import cn.com.garlevel.weike.http.result.StudentCourseResultBean;

import java.util.List;

import rx.Observable;

/**
 * <P>描述：获取学生课程
 */
public class StudentCoursePresenter {

    /**
     * The API method called is getStudentCourseList, not getStudentCourse, and FlatMap's element
     * type is inferred from the return type.
     */
    public Observable<List<StudentCourseResultBean>> getStudentCourse(StudentCourseParamBean paramBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getStudentCourseList(paramBean)
                .flatMap(new FlatMap<>());
    }
}
