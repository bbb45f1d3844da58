/*
 * Retrieves a list of StudentCourseTypeListResultBean from WeiKeAPI.getStudentCourseTypeList for
 * the given parameter bean and returns it as an Observable.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.StudentCourseTypeListParamBean;
import cn.com.garlevel.weike.http.result.StudentCourseTypeListResultBean;

import java.util.List;

import rx.Observable;

/**
 * 描述：微课首页展开的学科分类列表
 */
public class StudentCourseTypeListPresenter {
    /**
     * Each run of this method asks APIManager for the API again, and FlatMap is typed explicitly
     * with the returned list type.
     */
    public Observable<List<StudentCourseTypeListResultBean>> getStudentCourseTypeList(StudentCourseTypeListParamBean studentCourseTypeListParamBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getStudentCourseTypeList(studentCourseTypeListParamBean)
                .flatMap(new FlatMap<List<StudentCourseTypeListResultBean>>());
    }
}
