/*
 * Request body setting a voice introduction: url, length in seconds, recording time.
 */
package cn.com.garlevel.teacher.http.param;

/**
 * 语音介绍设置：地址、时长（秒）、录制时间
 */
public class TeacherVoiceParamBean {
    public int uid;
    public String voiceIntroduce;
    public int voiceSpan;
    public String dtVoiceUpdate;
}
