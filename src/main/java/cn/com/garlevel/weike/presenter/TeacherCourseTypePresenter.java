/*
 * Fetches teacher course types through WeiKeAPI.getTeacherCourseType and returns them as an
 * Observable of a list of TeacherCourseTypeBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.TeacherCourseTypeParamBean;
import cn.com.garlevel.weike.http.result.TeacherCourseTypeBean;

import java.util.List;

import rx.Observable;

/**
 * <P>描述：找老师科目
 */
public class TeacherCourseTypePresenter {
    public Observable<List<TeacherCourseTypeBean>> getTeacherCourseType(TeacherCourseTypeParamBean teacherCourseTypeParamBeanPresenter) {
        // Unlike TeacherCourseTypeListPresenter, this calls getTeacherCourseType with its own
        // parameter bean, and FlatMap is typed explicitly.
        return APIManager.getAPI(WeiKeAPI.class)
                .getTeacherCourseType(teacherCourseTypeParamBeanPresenter)
                .flatMap(new FlatMap<List<TeacherCourseTypeBean>>());
    }
}
