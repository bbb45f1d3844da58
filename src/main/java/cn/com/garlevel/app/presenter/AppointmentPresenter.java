/*
 * Wraps the appointment calls of CommonAPI in RxJava Observables. Each method gets the interface
 * from APIManager, builds or forwards the request map, and chains an operator on the reply. No
 * method subscribes, so no request is sent until the caller does. BaseResultBean replies go
 * through FlatMap, while the JsonObject calls first turn errors into a value with
 * BasePresenter.HttpError and then pass through BasePresenter.NewFlatMap. Methods that need the
 * current user read UserManager.getUserId() at call time.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.app.http.result.SAppointmentResultBean;
import cn.com.garlevel.app.http.result.TAppointmentResultBean;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.BasePresenter;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.user.UserManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

import rx.Observable;

/**
 * 预约：老师的预约列表、可预约时间的查询与设置
 */
public class AppointmentPresenter {

    /**
     * 老师的预约列表
     *
     * @param params teacherId
     */
    public Observable<TAppointmentResultBean> getTAppointmentList(HashMap<String, Object> params) {
        // The caller supplies the whole map, so teacherId must already be in params; nothing is
        // added here.
        return APIManager.getAPI(CommonAPI.class)
                .getTAppointmentList(params)
                .flatMap(new FlatMap<TAppointmentResultBean>());
    }

    /**
     * 当前老师设置的一周可预约时间
     */
    public Observable<JsonArray> getTeacherSetAppointmentList() {
        HashMap<String, Object> params = new HashMap<>();
        // teacherId comes from the signed-in user, so this only ever lists the current teacher's
        // weekly times.
        params.put("teacherId", UserManager.getUserId());
        return APIManager.getAPI(CommonAPI.class)
                .getTeacherSetAppointmentList(params)
                .flatMap(new FlatMap<JsonArray>());
    }

    /**
     * 设置当前老师某天的可预约时间
     *
     * @param weekType       1-7，周一到周日
     * @param appointmentIds 时间段编号（0-47，每段半小时），逗号分隔
     */
    public Observable<Object> setTeacherAppointmentTime(int weekType, String appointmentIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("teacherId", UserManager.getUserId());
        // For example, weekType 3 with "16,17" sends two slot ids for Wednesday in one string.
        params.put("weekType", weekType);
        params.put("appointmentIds", appointmentIds);
        return APIManager.getAPI(CommonAPI.class)
                .setTeacherAppointmentTime(params)
                .flatMap(new FlatMap<Object>());
    }

    /**
     * 学生或老师取消预约
     *
     * @param params studentId、teacherId、appointmentTeacherStudentId、cancelReason
     * @param role   "student" / "teacher"
     */
    public Observable<Object> studentOrTeacherCancelAppointment(HashMap<String, Object> params, String role) {
        // role fills the {role} path segment, so "student" posts to /appointment/student/cancel
        // and "teacher" posts to /appointment/teacher/cancel. The interface takes role first, the
        // reverse of this method's parameter order.
        return APIManager.getAPI(CommonAPI.class)
                .cancelAppointment(role, params)
                .flatMap(new FlatMap<Object>());
    }

    // ---------------------------------------------------------------------------------------------
    // 学生端
    // ---------------------------------------------------------------------------------------------

    /**
     * 老师某天的可预约时间
     *
     * @param date yyyy-MM-dd
     */
    public Observable<JsonObject> findTeacherAppointmentTime(String date, int teacherId) {
        HashMap<String, Object> params = new HashMap<>();
        // date here is yyyy-MM-dd, unlike studentOrderTeacher, which takes MM-dd.
        params.put("date", date);
        params.put("teacherId", teacherId);
        // onErrorReturn comes before NewFlatMap, so a failed request still reaches NewFlatMap as
        // whatever HttpError returns, instead of ending the stream with an error.
        return APIManager.getAPI(CommonAPI.class)
                .findTeacherAppointmentTime(params)
                .onErrorReturn(new BasePresenter.HttpError<JsonObject>())
                .flatMap(new BasePresenter.NewFlatMap());
    }

    /**
     * 当前学生预约老师
     *
     * @param date MM-dd
     * @param time HH:mm
     */
    public Observable<JsonObject> studentOrderTeacher(int teacherId, String date, String time, String courseId) {
        HashMap<String, Object> params = new HashMap<>();
        // studentId is taken from the signed-in user rather than from a parameter, so a booking is
        // always made for the current account.
        params.put("studentId", UserManager.getUserId());
        params.put("teacherId", teacherId);
        params.put("date", date);
        params.put("time", time);
        // courseId is sent as a String here, while the appointment list beans hold it as an int.
        params.put("courseId", courseId);
        return APIManager.getAPI(CommonAPI.class)
                .studentOrderTeacher(params)
                .onErrorReturn(new BasePresenter.HttpError<JsonObject>())
                .flatMap(new BasePresenter.NewFlatMap());
    }

    /**
     * 学生的预约列表
     *
     * @param params studentId
     */
    public Observable<SAppointmentResultBean> getSAppointmentList(HashMap<String, Object> params) {
        // Unlike findTeacherAppointmentTime, this chain has no onErrorReturn, so request failures
        // reach the subscriber as errors.
        return APIManager.getAPI(CommonAPI.class)
                .getSAppointmentList(params)
                .flatMap(new FlatMap<SAppointmentResultBean>());
    }
}
