/*
 * Reads a teacher's profile-modification status and pushes the device's current time zone to the
 * server. getTeacherModify is a plain FlatMap call. teacherChangerTimezone converts request errors
 * with HttpError, runs NewFlatMap, and writes the same zone into the locally stored Teacher for
 * each value that comes through.
 */
package cn.com.garlevel.app.presenter;

import cn.com.garlevel.app.http.CommonAPI;
import cn.com.garlevel.app.http.param.InfoModifyParamBean;
import cn.com.garlevel.app.http.result.TeacherModifyResultBean;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.BasePresenter;
import cn.com.garlevel.common.http.FlatMap;
import cn.com.garlevel.common.utils.timezone.TimeZoneUtil;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.Teacher;

import com.google.gson.JsonObject;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;

/**
 * 教师资料：审核状态、时区
 */
public class TeacherModifyPresenter extends BasePresenter {

    public Observable<TeacherModifyResultBean> getTeacherModify(InfoModifyParamBean paramBean) {
        return APIManager.getAPI(CommonAPI.class)
                .getTeacherModify(paramBean)
                .flatMap(new FlatMap<TeacherModifyResultBean>());
    }

    /**
     * 把老师的时区改为当前系统时区，成功后更新本地的老师信息
     */
    public Observable<JsonObject> teacherChangerTimezone() {
        // The zone is read once, before the request, and captured as final, so the value saved
        // locally in doOnNext is exactly the one sent even if the system zone changes meanwhile.
        final String timezone = TimeZoneUtil.getCurrentTimeZone();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getUserId());
        params.put("timezone", timezone);
        return APIManager.getAPI(CommonAPI.class)
                .teacherChangerTimezone(params)
                .onErrorReturn(new HttpError<JsonObject>())
                .flatMap(new NewFlatMap())
                .doOnNext(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // doOnNext runs only for values NewFlatMap lets through, so the local copy
                        // changes only after that step emits. With no cached teacher, the local
                        // update is skipped and the result is still passed on.
                        Teacher teacher = UserManager.getTeacher();
                        if (teacher != null) {
                            teacher.timezone = timezone;
                            UserManager.updateTeacher(teacher);
                        }
                    }
                });
    }
}
