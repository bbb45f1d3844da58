/*
 * Request body setting a video introduction: url, length in seconds, recording time.
 */
package cn.com.garlevel.teacher.http.param;

/**
 * 视频介绍设置：地址、时长（秒）、录制时间
 */
public class TeacherVideoParamBean {
    public int uid;
    public String videoIntroduce;
    public int videoSpan;
    public String dtVideoUpdate;
}
