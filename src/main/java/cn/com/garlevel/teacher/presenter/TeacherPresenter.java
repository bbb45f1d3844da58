/*
 * Wraps the TeacherAPI album, introduction and trait-label endpoints as RxJava Observables. Each
 * method gets the TeacherAPI proxy from APIManager, makes the call with the given param bean, and
 * flatMaps the response through a FlatMap typed to the expected result. Subscribers therefore
 * receive the decoded body type. Calls with no useful payload are typed Object. The presenter
 * keeps no fields, so any instance can be used for any call.
 */
package cn.com.garlevel.teacher.presenter;

import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.teacher.http.TeacherAPI;
import cn.com.garlevel.teacher.http.param.AudioAndVideoByUidParamBean;
import cn.com.garlevel.teacher.http.param.BatchDeleteParamBean;
import cn.com.garlevel.teacher.http.param.BatchUploadParamBean;
import cn.com.garlevel.teacher.http.param.GoodAtParamBean;
import cn.com.garlevel.teacher.http.param.PhotoListParamBean;
import cn.com.garlevel.teacher.http.param.TeacherVideoParamBean;
import cn.com.garlevel.teacher.http.param.TeacherVoiceParamBean;
import cn.com.garlevel.teacher.http.result.PhotoListResultBean;
import cn.com.garlevel.teacher.http.result.VideoListResultBean;

import rx.Observable;

/**
 * 教师资料：相册、语音与视频介绍、特质标签
 */
public class TeacherPresenter {

    /**
     * Fetches one album page; pageIndex and pageSize in paramBean choose which slice of the photos
     * comes back.
     */
    public Observable<PhotoListResultBean> getPhotoList(PhotoListParamBean paramBean) {
        return APIManager.getAPI(TeacherAPI.class)
                .getPhotoList(paramBean)
                .flatMap(new FlatMap<PhotoListResultBean>());
    }

    /**
     * Deletes every photo whose id appears in paramBean.ids, which is one comma-separated string.
     */
    public Observable<Object> batchDelete(BatchDeleteParamBean paramBean) {
        return APIManager.getAPI(TeacherAPI.class)
                .batchDelete(paramBean)
                .flatMap(new FlatMap<Object>());
    }

    /**
     * Reports photos that have already been uploaded, passing their comma-separated urls for the
     * given uid.
     */
    public Observable<Object> batchUploadCallback(BatchUploadParamBean paramBean) {
        return APIManager.getAPI(TeacherAPI.class)
                .batchUploadCallback(paramBean)
                .flatMap(new FlatMap<Object>());
    }

    /**
     * Fetches both introductions at once. The result keeps the approved and pending versions
     * apart.
     */
    public Observable<VideoListResultBean> getAudioAndVideoByUid(AudioAndVideoByUidParamBean paramBean) {
        return APIManager.getAPI(TeacherAPI.class)
                .getAudioAndVideoByUid(paramBean)
                .flatMap(new FlatMap<VideoListResultBean>());
    }

    /**
     * Submits a new voice introduction with its url, span and recording time.
     */
    public Observable<Object> setTeacherVoice(TeacherVoiceParamBean paramBean) {
        return APIManager.getAPI(TeacherAPI.class)
                .setTeacherVoice(paramBean)
                .flatMap(new FlatMap<Object>());
    }

    /**
     * Submits a new video introduction with its url, span and recording time.
     */
    public Observable<Object> setTeacherVideo(TeacherVideoParamBean paramBean) {
        return APIManager.getAPI(TeacherAPI.class)
                .setTeacherVideo(paramBean)
                .flatMap(new FlatMap<Object>());
    }

    /**
     * Sets the teacher's trait labels from one comma-separated string.
     */
    public Observable<Object> setGoodat(GoodAtParamBean paramBean) {
        return APIManager.getAPI(TeacherAPI.class)
                .setGoodat(paramBean)
                .flatMap(new FlatMap<Object>());
    }
}
