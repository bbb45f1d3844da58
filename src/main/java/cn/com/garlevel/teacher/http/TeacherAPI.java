/*
 * Declares the teacher-side HTTP endpoints as a Retrofit interface. Each method POSTs its argument
 * as the JSON request body and returns an RxJava Observable that callers subscribe to. Most
 * replies are wrapped in BaseResultBean with a typed payload. The last three send an untyped map
 * and get back a raw JsonObject that callers parse themselves.
 */
package cn.com.garlevel.teacher.http;

import cn.com.garlevel.common.http.BaseResultBean;
import cn.com.garlevel.teacher.http.param.AudioAndVideoByUidParamBean;
import cn.com.garlevel.teacher.http.param.BatchDeleteParamBean;
import cn.com.garlevel.teacher.http.param.BatchUploadParamBean;
import cn.com.garlevel.teacher.http.param.GoodAtParamBean;
import cn.com.garlevel.teacher.http.param.PhotoListParamBean;
import cn.com.garlevel.teacher.http.param.TeacherVideoParamBean;
import cn.com.garlevel.teacher.http.param.TeacherVoiceParamBean;
import cn.com.garlevel.teacher.http.param.UploadCallbackParamBean;
import cn.com.garlevel.teacher.http.result.PhotoListResultBean;
import cn.com.garlevel.teacher.http.result.VideoListResultBean;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TeacherAPI {
    /**
     * 老师端 相册列表页
     */
    @POST("/album/list")
    Observable<BaseResultBean<PhotoListResultBean>> getPhotoList(@Body PhotoListParamBean photoListParamBean);

    /**
     * 老师端 相册批量删除
     */
    @POST("/album/photo/batch-delete")
    Observable<BaseResultBean<Object>> batchDelete(@Body BatchDeleteParamBean batchDeleteParamBean);

    /**
     * 老师端 相册批量上传
     */
    @POST("/album/batchUploadCallback")
    Observable<BaseResultBean<Object>> batchUploadCallback(@Body BatchUploadParamBean batchUploadParamBean);

    /**
     * 老师端 特质标签设置
     */
    @POST("/account/setting/setGoodat")
    Observable<BaseResultBean<Object>> setGoodat(@Body GoodAtParamBean goodAtParamBean);


    /**
     * 老师端 设置视频介绍跟语音介绍
     */
    @POST("/account/setting/set")
    Observable<BaseResultBean<Object>> setTeacherVoice(@Body TeacherVoiceParamBean voiceParamBean);

    /**
     * Posts to the same settings path as setTeacherVoice; only the body bean differs.
     */
    @POST("/account/setting/set")
    Observable<BaseResultBean<Object>> setTeacherVideo(@Body TeacherVideoParamBean teacherVideoParamBean);

    /**
     * 老师端 单张相片上传回调
     */
    @POST("/album/uploadCallback")
    Observable<BaseResultBean<Object>> uploadCallback(@Body UploadCallbackParamBean uploadCallbackParamBean);


    @POST("/account/home/getAudioAndVideoByUid")
    Observable<BaseResultBean<VideoListResultBean>> getAudioAndVideoByUid(@Body AudioAndVideoByUidParamBean audioAndVideoByUidParamBean);

    /**
     * Takes a free-form map as the body, so the field names are chosen by the caller rather than
     * fixed by a parameter bean.
     */
    @POST("/account/heartbeat")
    Observable<JsonObject> account_heartbeat(@Body HashMap<String, Object> jsonObject);

    /**
     * TeacherBiz.commentOnStudent builds this body from a Param map and turns the raw JsonObject
     * into a Result.
     */
    @POST("/work/comment/v20")
    Observable<JsonObject> workComment(@Body HashMap<String, Object> jsonObject);

    /**
     * Called by TeacherBiz.getTeacherCultivate, which reads the listCultivate array from the
     * reply.
     */
    @POST("/home/teacher/cultivate")
    Observable<JsonObject> getTeacherCultivate(@Body HashMap<String, Object> jsonObject);
}
