/*
 * Reports that the teacher starts working. The param bean goes to CommonAPI.setTeacherWorkStart,
 * and the response passes through FlatMap as an untyped Object.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.app.http.param.TeacherWorkParamBean;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;

import rx.Observable;

/**
 * 教师开始工作（上线）
 */
public class TeacherWorkPresenter {

    public Observable<Object> setTeacherWorkStart(TeacherWorkParamBean paramBean) {
        return APIManager.getAPI(CommonAPI.class)
                .setTeacherWorkStart(paramBean)
                .flatMap(new FlatMap<Object>());
    }
}
