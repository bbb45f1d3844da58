/*
 * Requests a teacher's apply state from the WeiKeAPI service and returns it as an Observable of
 * String.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.TeacherApplyCourseParamBean;

import rx.Observable;

public class TeacherApplyCoursePresenter {

    public Observable<String> getTeacherApplyState(TeacherApplyCourseParamBean teacherApplyCourseParamBeanPresenter) {
        // FlatMap is typed explicitly as String, and the parameter bean goes to
        // getTeacherApplyState unchanged.
        return APIManager.getAPI(WeiKeAPI.class)
                .getTeacherApplyState(teacherApplyCourseParamBeanPresenter)
                .flatMap(new FlatMap<String>());
    }
}
