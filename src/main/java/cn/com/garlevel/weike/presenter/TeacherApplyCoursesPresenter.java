/*
 * Fetches a teacher's applied courses through WeiKeAPI.findTeacherApplyCourses and returns them as
 * an Observable of one TeacherApplyCoursesResultBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.TeacherApplyCoursesParamBean;
import cn.com.garlevel.weike.http.result.TeacherApplyCoursesResultBean;

import rx.Observable;

public class TeacherApplyCoursesPresenter {

    public Observable<TeacherApplyCoursesResultBean> getTeacherApplyCourses(TeacherApplyCoursesParamBean teacherApplyCoursesParamBean) {
        // The public method is named getTeacherApplyCourses but calls findTeacherApplyCourses, and
        // FlatMap's type is inferred from the return type.
        return APIManager.getAPI(WeiKeAPI.class)
                .findTeacherApplyCourses(teacherApplyCoursesParamBean)
                .flatMap(new FlatMap<>());
    }
}
