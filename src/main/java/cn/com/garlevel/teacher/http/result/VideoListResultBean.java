/*
 * Response holding a teacher's voice and video introductions. Each has an approved "old" and a
 * pending "new" version, both with url, update time and span.
 */
package cn.com.garlevel.teacher.http.result;

/**
 * 老师的语音、视频介绍：old 为已通过的，new 为待审核的
 */
public class VideoListResultBean {
    public String oldVoiceIntroduce;
    public String oldVoiceIntroduceDtUpdate;
    public long oldVoiceIntroduceSpan;
    public String newVoiceIntroduce;
    public String newVoiceIntroduceDtUpdate;
    public long newVoiceIntroduceSpan;

    public String oldVideoIntroduce;
    public String oldVideoIntroduceDtUpdate;
    public long oldVideoIntroduceSpan;
    public String newVideoIntroduce;
    public String newVideoIntroduceDtUpdate;
    public long newVideoIntroduceSpan;
}
