/*
 * Calls WeiKeAPI.getStudentStart with a StudentStartParamBean and returns a single
 * StudentStartResultBean as an Observable.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.StudentStartParamBean;
import cn.com.garlevel.weike.http.result.StudentStartResultBean;

import rx.Observable;

public class StudentStartPresenter {

    public Observable<StudentStartResultBean> getStudentStart(StudentStartParamBean paramBean) {
        // The reply passes through FlatMap, whose type is inferred from this method's return type.
        return APIManager.getAPI(WeiKeAPI.class)
                .getStudentStart(paramBean)
                .flatMap(new FlatMap<>());
    }
}
