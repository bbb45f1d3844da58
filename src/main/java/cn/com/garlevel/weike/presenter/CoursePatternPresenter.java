/*
 * Wraps the three prepare-page calls of WeiKeAPI: the home data, the question list and the
 * finish-state update. Each method builds the Retrofit call and adds a FlatMap step that turns
 * BaseResultBean<T> into T. Schedulers and subscription are left to the caller.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.CoursePatternParamBean;
import cn.com.garlevel.weike.http.param.CourseQuestionParamBean;
import cn.com.garlevel.weike.http.param.CourseUpdateFinishStateParamBean;
import cn.com.garlevel.weike.http.result.CoursePatternResultBean;
import cn.com.garlevel.weike.http.result.CoursePreviewResultBean;

import java.util.List;

import rx.Observable;

/**
 * <P>描述：预习/课程学习：主页、练习题、模块完成状态
 */
public class CoursePatternPresenter {

    public Observable<CoursePatternResultBean> getCoursePattern(CoursePatternParamBean paramBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getCoursePattern(paramBean)
                .flatMap(new FlatMap<CoursePatternResultBean>());
    }

    public Observable<List<CoursePreviewResultBean>> getCourseQuestion(CourseQuestionParamBean paramBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getCourseQuestion(paramBean)
                .flatMap(new FlatMap<List<CoursePreviewResultBean>>());
    }

    /**
     * The payload is an untyped Object, and nothing is sent until the returned Observable is
     * subscribed.
     */
    public Observable<Object> updateFinishState(CourseUpdateFinishStateParamBean paramBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .updateFinishState(paramBean)
                .flatMap(new FlatMap<Object>());
    }
}
