/*
 * Request body giving the teacher uid whose voice and video introductions are fetched.
 */
package cn.com.garlevel.teacher.http.param;

/**
 * 老师的语音、视频介绍参数
 */
public class AudioAndVideoByUidParamBean {
    public int uid;
}
