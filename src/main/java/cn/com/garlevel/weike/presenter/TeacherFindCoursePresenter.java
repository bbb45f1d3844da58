/*
 * Queries WeiKeAPI.getTeacherFindCourse with a TeacherFindCourseParamBean and returns the result
 * as an Observable of a list of TeacherFindCourseBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.TeacherFindCourseParamBean;
import cn.com.garlevel.weike.http.result.TeacherFindCourseBean;

import java.util.List;

import rx.Observable;

/**
 * <P>描述：找老师
 */
public class TeacherFindCoursePresenter {

    public Observable<List<TeacherFindCourseBean>> getTeacherFindCourse(TeacherFindCourseParamBean presenter) {
        // The parameter bean is forwarded unchanged, and FlatMap is typed explicitly with the list
        // type of the return value.
        return APIManager.getAPI(WeiKeAPI.class)
                .getTeacherFindCourse(presenter)
                .flatMap(new FlatMap<List<TeacherFindCourseBean>>());
    }
}
