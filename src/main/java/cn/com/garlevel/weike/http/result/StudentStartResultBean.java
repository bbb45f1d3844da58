/*
 * Reply of getStudentStart, read before a student's call is placed.
 */
package cn.com.garlevel.weike.http.result;

/**
 * 学生发起呼叫前的通话信息
 */
public class StudentStartResultBean {
    /** 学生剩余可通话时间（秒） */
    public long availabletime;
    /** 老师可通话时间（秒） */
    public long teacherAvailabletime;
    /** 老师设备 android/ios */
    public String device;
    /** 2：同学的特约作业 */
    public int courseFlag;
    /** 特约作业的练习时长 */
    public int practiceTime;
    /**
     * Left out of toString, unlike the other fields.
     */
    public String studentMsg;

    @Override
    public String toString() {
        // The two time values print as raw numbers, for example availabletime=600.
        return "StudentStartResultBean{availabletime=" + availabletime + ", teacherAvailabletime=" + teacherAvailabletime
                + ", device='" + device + "', courseFlag=" + courseFlag + ", practiceTime=" + practiceTime + "}";
    }
}
