/*
 * Requests teacher state details through WeiKeAPI.getTeacherStateDetail and returns them as an
 * Observable of a list of TeacherCourseDetailBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.TeacherCourseDetailParamBean;
import cn.com.garlevel.weike.http.result.TeacherCourseDetailBean;

import java.util.List;

import rx.Observable;

/**
 * <P>描述：教师详情
 */
public class TeacherCourseStateDetailPresenter {

    public Observable<List<TeacherCourseDetailBean>> getTeacherCourseDetail(TeacherCourseDetailParamBean teacherCourseDetailParamBean) {
        // The public method is named getTeacherCourseDetail but calls getTeacherStateDetail, and
        // the parameter bean is forwarded unchanged.
        return APIManager.getAPI(WeiKeAPI.class)
                .getTeacherStateDetail(teacherCourseDetailParamBean)
                .flatMap(new FlatMap<List<TeacherCourseDetailBean>>());
    }
}
