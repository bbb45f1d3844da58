/*
 * Maps getSAppointmentList, with one entry per booked session carrying teacher, course and
 * courseware details.
 */
package cn.com.garlevel.app.http.result;

import java.util.List;

/**
 * 学生的预约列表
 */
public class SAppointmentResultBean {
    public List<StudentListBean> studentList;

    public static class StudentListBean {
        /**
         * Carries the same key that cancelAppointment lists among its parameters.
         */
        public int appointmentTeacherStudentId;
        public int teacherId;
        public String nickName;
        public String avatarOri;
        /** 预约时间（毫秒） */
        public long appointmentTime;
        /** 距预约时间，如 "3小时20分" */
        public String countDown;
        public int courseId;
        public String courseName;
        public String courseTypeName;
        public String weikeZipFileUrl;
        /** 课件图片地址 */
        public List<String> WeiKeUrl;
    }
}
