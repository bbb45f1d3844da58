/*
 * Maps getTAppointmentList: the teacher's bookings plus cancelNum. clickState is not transient, so
 * Gson would fill it from a same-named key; otherwise it starts at 0.
 */
package cn.com.garlevel.app.http.result;

import java.util.ArrayList;

/**
 * 老师的预约列表，以及本月剩余的取消次数
 */
public class TAppointmentResultBean {
    public int cancelNum;
    public ArrayList<TeacherAppointmentList> teacherAppointmentList;

    public static class TeacherAppointmentList {
        /**
         * Carries the same key that cancelAppointment lists among its parameters.
         */
        public int appointmentTeacherStudentId;
        public int studentId;
        public String nickName;
        public String avatarOri;
        /** 预约时间（毫秒） */
        public long appointmentTime;
        /** 距预约时间，如 "3h20mins" */
        public String countDown;
        public int courseId;
        /** 本地状态：0-未加到日历 1-已加到日历 */
        public int clickState;
    }
}
