/*
 * Loads the course list for a teacher through WeiKeAPI.getTeacherCourseList and returns it as an
 * Observable of a list of TeacherCourseResultBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.TeacherCourseParamBean;
import cn.com.garlevel.weike.http.result.TeacherCourseResultBean;

import java.util.List;

import rx.Observable;

/**
 * <P>描述：开课查询列表
 */
public class TeacherCoursePresenter {

    public Observable<List<TeacherCourseResultBean>> getTeacherCourse(TeacherCourseParamBean teacherCourseParamBean) {
        // FlatMap is typed explicitly with the list type, so the chain yields exactly what the
        // method declares.
        return APIManager.getAPI(WeiKeAPI.class)
                .getTeacherCourseList(teacherCourseParamBean)
                .flatMap(new FlatMap<List<TeacherCourseResultBean>>());
    }
}
