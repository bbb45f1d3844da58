/*
 * Serializable bean for one video stream's width, height, rotation and duration, the last two kept
 * as strings.
 */
package com.ll.data;

import com.alibaba.fastjson.JSON;

/**
 * 视频信息（七牛 avinfo 的一路 stream）：宽高、旋转角度、时长（秒）
 */
public class VideoInfo extends UtilData {

    private static final long serialVersionUID = 1L;

    private int width;
    private int height;
    /**
     * A String, so callers must parse it before using it as a number of degrees.
     */
    private String rotate;
    /**
     * Also a String; seconds must be parsed before arithmetic.
     */
    private String duration;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getRotate() {
        return rotate;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * JSON 文本，缓存后可用 JSON.parseObject 读回
     */
    @Override
    public String toString() {
        // Each getter appears as a key, so the text can be parsed back into an equal VideoInfo
        // through the setters.
        return JSON.toJSONString(this);
    }
}
