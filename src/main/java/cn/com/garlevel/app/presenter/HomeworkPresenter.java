/*
 * Wraps the homework endpoints of CommonAPI for the teacher side, the homework library and the
 * student side. Each method either passes a param bean straight through or builds a HashMap of
 * named fields, then picks one of two response paths. Typed results go through FlatMap, while
 * endpoints whose body stays raw JsonObject go through the private json helper. The class keeps no
 * fields of its own, and api() and json() are the only shared pieces, so the calls do not depend
 * on one another's order.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.app.http.bean.HomeworkLibLevelBean;
import cn.com.garlevel.app.http.param.HomeworkStudentDetailParamBean;
import cn.com.garlevel.app.http.param.HomeworkStudentLisParamBean;
import cn.com.garlevel.app.http.param.HomeworkTeacherDeleteParamBean;
import cn.com.garlevel.app.http.param.HomeworkTeacherDetailParamBean;
import cn.com.garlevel.app.http.param.HomeworkTeacherLisParamBean;
import cn.com.garlevel.app.http.param.HomeworkTeacherRemindParamBean;
import cn.com.garlevel.app.http.result.HomeworkStudentDetailV2ResultBean;
import cn.com.garlevel.app.http.result.HomeworkStudentListResultBean;
import cn.com.garlevel.app.http.result.HomeworkTeacherDetailResultBean;
import cn.com.garlevel.app.http.result.HomeworkTeacherListResultBean;
import cn.com.garlevel.app.http.result.TeacherGroupResultBean;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.BasePresenter;
import cn.com.garlevel.common.http.FlatMap;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * 作业：老师发布、修改、提醒、批改，作业库，学生写作业
 * 作业内容（content）为 {title, teacherId, groupId, questionList:[{type, content}]} 的json
 */
public class HomeworkPresenter extends BasePresenter {

    /**
     * Looks up the CommonAPI instance from APIManager on every call instead of caching it in a
     * field.
     */
    private CommonAPI api() {
        return APIManager.getAPI(CommonAPI.class);
    }

    /**
     * onErrorReturn replaces a failed request with the JsonObject that HttpError produces, so
     * NewFlatMap sees failures and successes as one kind of value. Because onErrorReturn sits
     * before flatMap, only errors from the request itself are converted, and any error NewFlatMap
     * emits reaches the subscriber unchanged.
     */
    private Observable<JsonObject> json(Observable<JsonObject> observable) {
        return observable.onErrorReturn(new HttpError<JsonObject>()).flatMap(new NewFlatMap());
    }

    // ---------------------------------------------------------------------------------------------
    // 老师端
    // ---------------------------------------------------------------------------------------------

    public Observable<List<HomeworkTeacherListResultBean>> getHomeworkTeacherList(HomeworkTeacherLisParamBean paramBean) {
        // The list comes back already typed as List<HomeworkTeacherListResultBean> after FlatMap.
        return api().getHomeworkTeacherList(paramBean).flatMap(new FlatMap<List<HomeworkTeacherListResultBean>>());
    }

    public Observable<Object> deleteTeacherHomework(HomeworkTeacherDeleteParamBean paramBean) {
        return api().deleteTeacherHomework(paramBean).flatMap(new FlatMap<Object>());
    }

    public Observable<JsonObject> getHomeworkByHomeworkId(int homeworkId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("homeworkId", homeworkId);
        // The id is sent as an Integer under "homeworkId", and the body stays raw JSON because it
        // goes through json().
        return json(api().getHomeworkByHomeworkId(params));
    }

    public Observable<HomeworkTeacherDetailResultBean> getHomeworkTeacherDetail(HomeworkTeacherDetailParamBean paramBean) {
        return api().getHomeworkTeacherDetail(paramBean).flatMap(new FlatMap<HomeworkTeacherDetailResultBean>());
    }

    public Observable<Object> setHomeworkTeacherRemind(HomeworkTeacherRemindParamBean paramBean) {
        return api().setHomeworkTeacherRemind(paramBean).flatMap(new FlatMap<Object>());
    }

    /**
     * @param timingTime 定时发布的时间（毫秒），"-1" 为立即发布
     */
    public Observable<JsonObject> teacherSaveHomework(String content, int pubSource, String timingTime) {
        // The timing value is sent exactly as given, as a string, so the caller formats the
        // milliseconds itself; nothing here parses or checks it, and pubSource is sent unchanged
        // too.
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("pubSource", pubSource);
        params.put("timingTime", timingTime);
        // Saving returns raw JSON, while teacherUpdateHomework below goes through FlatMap and
        // yields only an Object.
        return json(api().teacherSaveHomework(params));
    }

    public Observable<Object> teacherUpdateHomework(String content, int homeworkId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        // An update is keyed by homeworkId; the whole content string is sent again rather than a
        // change set.
        params.put("homeworkId", homeworkId);
        return api().teacherUpdateHomework(params).flatMap(new FlatMap<Object>());
    }

    public Observable<JsonObject> getCorrectHomeworkInfo_V237(int homeworkId, int studentId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("homeworkId", homeworkId);
        params.put("studentId", studentId);
        // Needs both ids because it fetches one student's answer to one homework; it calls the
        // getCorrectHomeworkInfo endpoint and keeps the body raw.
        return json(api().getCorrectHomeworkInfo(params));
    }

    public Observable<Object> teacherAddComment2Student(int homeworkAnswerId, int studentId, String content) {
        HashMap<String, Object> params = new HashMap<>();
        // The answer id is sent under the key "answerId", the same key studentUpdateHomework uses.
        params.put("answerId", homeworkAnswerId);
        params.put("studentId", studentId);
        params.put("content", content);
        return api().teacherAddComment2Student(params).flatMap(new FlatMap<Object>());
    }

    /**
     * @param params teacherId
     */
    public Observable<TeacherGroupResultBean> getTeacherGroupList(HashMap<String, Object> params) {
        // The map is passed through untouched; nothing here adds or checks keys, so the caller
        // must fill in what the Javadoc names.
        return api().getTeacherGroupList(params).flatMap(new FlatMap<TeacherGroupResultBean>());
    }

    // ---------------------------------------------------------------------------------------------
    // 作业库
    // ---------------------------------------------------------------------------------------------

    public Observable<JsonObject> getHomeworkLibLevel(HomeworkLibLevelBean bean) {
        // Copies four bean fields into the map one by one, so a new field on HomeworkLibLevelBean
        // is not sent unless it is added here. A null bean throws NullPointerException before any
        // request is made.
        HashMap<String, Object> params = new HashMap<>();
        params.put("parentId", bean.parentId);
        params.put("courseType", bean.courseType);
        params.put("level", bean.level);
        params.put("lastFlag", bean.lastFlag);
        return json(api().getHomeworkLibLevel(params));
    }

    public Observable<JsonObject> getHomeworkFromLibById(int bankId) {
        HashMap<String, Object> params = new HashMap<>();
        // bankId identifies a library entry; homeworkLibUpdate and homeworkLibDelete key on the
        // same name.
        params.put("bankId", bankId);
        return json(api().getHomeworkFromLibById(params));
    }

    public Observable<Object> homeworkAdd2Lib(String content, int courseType, int courseId) {
        // A library entry is filed under both a course type and a course id, sent as Integers.
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("courseType", courseType);
        params.put("courseId", courseId);
        return api().homeworkAdd2Lib(params).flatMap(new FlatMap<Object>());
    }

    public Observable<Object> homeworkLibUpdate(int bankId, String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bankId", bankId);
        params.put("content", content);
        return api().homeworkLibUpdate(params).flatMap(new FlatMap<Object>());
    }

    public Observable<Object> homeworkLibDelete(int bankId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bankId", bankId);
        return api().homeworkLibDelete(params).flatMap(new FlatMap<Object>());
    }

    // ---------------------------------------------------------------------------------------------
    // 学生端
    // ---------------------------------------------------------------------------------------------

    public Observable<HomeworkStudentListResultBean> getHomeworkStudentList(HomeworkStudentLisParamBean paramBean) {
        // Typed student list, unwrapped by FlatMap.
        return api().getHomeworkStudentList(paramBean).flatMap(new FlatMap<HomeworkStudentListResultBean>());
    }

    public Observable<HomeworkStudentDetailV2ResultBean> getHomeworkStudentDetail_V2(HomeworkStudentDetailParamBean paramBean) {
        // The V2 detail is typed, while getHomeworkStudentDetail_V237 below sends the same param
        // bean to getHomeworkStudentDetail and keeps raw JSON.
        return api().getHomeworkStudentDetailV2(paramBean).flatMap(new FlatMap<HomeworkStudentDetailV2ResultBean>());
    }

    public Observable<JsonObject> getHomeworkStudentDetail_V237(HomeworkStudentDetailParamBean paramBean) {
        // Same raw-JSON path as the other json() calls, so request errors reach NewFlatMap as
        // values.
        return json(api().getHomeworkStudentDetail(paramBean));
    }

    public Observable<Object> studentSaveHomework(int homeworkId, String content) {
        // A first submission sends no answer id; studentUpdateHomework needs the answerId of an
        // answer that already exists.
        HashMap<String, Object> params = new HashMap<>();
        params.put("homeworkId", homeworkId);
        params.put("content", content);
        return api().studentSaveHomework(params).flatMap(new FlatMap<Object>());
    }

    public Observable<Object> studentUpdateHomework(int homeworkId, int homeworkAnswerId, String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("homeworkId", homeworkId);
        // homeworkAnswerId is sent under "answerId", matching teacherAddComment2Student.
        params.put("answerId", homeworkAnswerId);
        params.put("content", content);
        return api().studentUpdateHomework(params).flatMap(new FlatMap<Object>());
    }
}
