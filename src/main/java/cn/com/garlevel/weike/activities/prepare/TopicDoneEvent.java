/*
 * Posted over RxBus per answered question; PatternActivity advances on it.
 */
package cn.com.garlevel.weike.activities.prepare;

/**
 * 一道练习题作答完成
 */
public class TopicDoneEvent {
    /** 是否答对 */
    public boolean result;

    public TopicDoneEvent(boolean result) {
        this.result = result;
    }
}
