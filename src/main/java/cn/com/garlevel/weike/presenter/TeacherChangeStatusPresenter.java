/*
 * Sends a TeacherChangeStatusParamBean to WeiKeAPI.getTeacherCourseStatus and returns the reply as
 * an Observable of TeacherChooseDetailBean.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.TeacherChangeStatusParamBean;
import cn.com.garlevel.weike.http.result.TeacherChooseDetailBean;

import rx.Observable;

public class TeacherChangeStatusPresenter {
    public Observable<TeacherChooseDetailBean> getTeacherChangeStatus(TeacherChangeStatusParamBean paramBean) {
        // The API method called is getTeacherCourseStatus, and FlatMap's type is inferred from the
        // return type.
        return APIManager.getAPI(WeiKeAPI.class)
                .getTeacherCourseStatus(paramBean)
                .flatMap(new FlatMap<>());
    }
}
