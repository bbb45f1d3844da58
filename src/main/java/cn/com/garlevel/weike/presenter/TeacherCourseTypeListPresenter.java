/*
 * Retrieves a teacher's course type list from WeiKeAPI.getTeacherCourseTypeList and returns it as
 * an Observable of a list of TeacherCourseTypeListResultBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.TeacherCourseTypeListParamBean;
import cn.com.garlevel.weike.http.result.TeacherCourseTypeListResultBean;

import java.util.List;

import rx.Observable;

/**
 * 描述：开课
 */
public class TeacherCourseTypeListPresenter {

    public Observable<List<TeacherCourseTypeListResultBean>> getTeacherCourseTypeList(TeacherCourseTypeListParamBean teacherCourseTypeListParamBean) {
        // Each call asks APIManager for the API again, and FlatMap is typed explicitly with the
        // list type.
        return APIManager.getAPI(WeiKeAPI.class)
                .getTeacherCourseTypeList(teacherCourseTypeListParamBean)
                .flatMap(new FlatMap<List<TeacherCourseTypeListResultBean>>());
    }
}
