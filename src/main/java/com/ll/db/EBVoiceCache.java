/*
 * Plain holder for one cached voice-message file: a numeric id, the file's md5, its local path and
 * the time it was cached, with getters, setters and three constructors.
 */
package com.ll.db;

/*
 * entity语音消息的缓存文件
 */

public class EBVoiceCache {
    /**
     * This is a boxed Long, so it stays null for a record built with the no-argument constructor
     * until an id is assigned.
     */
    private Long id;
    /**
     * 缓存文件的md5
     */
    private String voiceMd5;
    /**
     * 缓存文件在本地的位置
     */
    private String voicePath;

    /**
     * 缓存时间long
     */
    private Long currentTime;

    public EBVoiceCache() {
    }

    public EBVoiceCache(Long id) {
        this.id = id;
    }

    public EBVoiceCache(Long id, String voiceMd5, String voicePath, Long currentTime) {
        this.id = id;
        this.voiceMd5 = voiceMd5;
        this.voicePath = voicePath;
        this.currentTime = currentTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVoiceMd5() {
        return voiceMd5;
    }

    public void setVoiceMd5(String voiceMd5) {
        this.voiceMd5 = voiceMd5;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

}
