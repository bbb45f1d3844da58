/*
 * Wraps four WeiKeAPI calls: the student's subject categories, a course's slides, the teacher's
 * courses under one type, and the start/stop status change. Each method only chains a FlatMap that
 * unwraps BaseResultBean<T> to T. Threading and subscription are left to the caller.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.CoursePPTParamBean;
import cn.com.garlevel.weike.http.param.StudentCourseParamBean;
import cn.com.garlevel.weike.http.param.TeacherChangeStatusParamBean;
import cn.com.garlevel.weike.http.param.TeacherCourseDetailParamBean;
import cn.com.garlevel.weike.http.result.StudentCourseResultBean;
import cn.com.garlevel.weike.http.result.StudentPPTBean;
import cn.com.garlevel.weike.http.result.TeacherChooseDetailBean;
import cn.com.garlevel.weike.http.result.TeacherCourseDetailBean;

import java.util.List;

import rx.Observable;

/**
 * <P>描述：微课课程：学生的分类及PPT，教师的课程及上课状态
 */
public class CoursePresenter {

    public Observable<List<StudentCourseResultBean>> getStudentCourse(StudentCourseParamBean paramBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getStudentCourseList(paramBean)
                .flatMap(new FlatMap<List<StudentCourseResultBean>>());
    }

    /**
     * Emits the course header and its page list together in one StudentPPTBean.
     */
    public Observable<StudentPPTBean> getStudentCoursePPTByCourseId(CoursePPTParamBean paramBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getStudentCoursePPTByCourseId(paramBean)
                .flatMap(new FlatMap<StudentPPTBean>());
    }

    /**
     * Calls getTeacherStateDetail, which posts to /weike/teacher/courses, despite the different
     * method name.
     */
    public Observable<List<TeacherCourseDetailBean>> getTeacherCourseDetail(TeacherCourseDetailParamBean paramBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getTeacherStateDetail(paramBean)
                .flatMap(new FlatMap<List<TeacherCourseDetailBean>>());
    }

    /**
     * Posts courseId, status, teacherId and deviceType, and emits the resulting courseId and
     * status as a TeacherChooseDetailBean.
     */
    public Observable<TeacherChooseDetailBean> getTeacherChangeStatus(TeacherChangeStatusParamBean paramBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getTeacherCourseStatus(paramBean)
                .flatMap(new FlatMap<TeacherChooseDetailBean>());
    }
}
