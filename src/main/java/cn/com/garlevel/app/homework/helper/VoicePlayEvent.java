/*
 * Carries the URL of the voice clip now playing and pairs with VoicePlayDoneEvent, which carries
 * the same kind of URL when playback ends.
 */
package cn.com.garlevel.app.homework.helper;

/**
 * 正在播放语音
 */
public class VoicePlayEvent {
    public String playUrl;

    public VoicePlayEvent(String playUrl) {
        this.playUrl = playUrl;
    }
}
