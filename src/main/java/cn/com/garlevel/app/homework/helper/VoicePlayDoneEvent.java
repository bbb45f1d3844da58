/*
 * Carries the URL of the voice clip whose playback has ended, set once by the constructor.
 */
package cn.com.garlevel.app.homework.helper;

/**
 * 语音播放结束
 */
public class VoicePlayDoneEvent {
    public String playUrl;

    public VoicePlayDoneEvent(String playUrl) {
        this.playUrl = playUrl;
    }
}
