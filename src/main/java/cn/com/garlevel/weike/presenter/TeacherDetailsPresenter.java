/*
 * Wraps the WeiKeAPI calls behind the teacher details screen: details, comment pages, concern and
 * unconcern, and the pre-call info. Every method chains a FlatMap that unwraps BaseResultBean<T>
 * into the payload. Threading and subscription are left to the caller, so nothing is posted until
 * subscribe.
 */
package cn.com.garlevel.weike.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.weike.http.WeiKeAPI;
import cn.com.garlevel.weike.http.param.CommentsListParamBean;
import cn.com.garlevel.weike.http.param.TeacherCollectionParamBean;
import cn.com.garlevel.weike.http.param.TeacherDetailsParamBean;
import cn.com.garlevel.weike.http.result.StudentStartResultBean;
import cn.com.garlevel.weike.http.result.TeacherCommentsResultBean;
import cn.com.garlevel.weike.http.result.TeacherDetailsResultBean;

import java.util.HashMap;

import rx.Observable;

/**
 * <P>描述：老师详情页：详情、评论、关注，以及呼叫前的通话信息
 */
public class TeacherDetailsPresenter {

    public Observable<TeacherDetailsResultBean> getTeacherDetails(TeacherDetailsParamBean paramBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getTeacherDetails(paramBean)
                .flatMap(new FlatMap<TeacherDetailsResultBean>());
    }

    /**
     * The emitted value still wraps the page in commentPage; its rows match the type
     * TeacherCommentsAdapter.setDatas accepts.
     */
    public Observable<TeacherCommentsResultBean> getTeacherComments(CommentsListParamBean paramBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .getTeacherComments(paramBean)
                .flatMap(new FlatMap<TeacherCommentsResultBean>());
    }

    //关注老师
    public Observable<Object> setTeacherConcern(TeacherCollectionParamBean paramBean) {
        // Emits an untyped Object; the same param bean also works for setTeacherUnconcern.
        return APIManager.getAPI(WeiKeAPI.class)
                .setTeacherConcern(paramBean)
                .flatMap(new FlatMap<Object>());
    }

    //取消关注老师
    public Observable<Object> setTeacherUnconcern(TeacherCollectionParamBean paramBean) {
        return APIManager.getAPI(WeiKeAPI.class)
                .setTeacherUnconcern(paramBean)
                .flatMap(new FlatMap<Object>());
    }

    /**
     * 呼叫前的通话信息
     *
     * @param params studentId、teacherId、courseId(可选)
     */
    public Observable<StudentStartResultBean> getStudentStart(HashMap<String, Object> params) {
        // Uses the HashMap overload of WeiKeAPI.getStudentStart, so the map's keys are posted as
        // given, with no compile-time check.
        return APIManager.getAPI(WeiKeAPI.class)
                .getStudentStart(params)
                .flatMap(new FlatMap<StudentStartResultBean>());
    }
}
