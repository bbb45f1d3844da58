/*
 * Posted over RxBus by PatternActivity, with state 2, when a bundled course's question type is
 * completed.
 */
package cn.com.garlevel.weike.activities.bundling;

/**
 * 套餐课程学习中某课程的某题型完成
 */
public class BundleStudyFinishEvent {
    public int courseId;
    public int typeId;
    /** 2：已完成 */
    public int state;

    public BundleStudyFinishEvent(int courseId, int typeId, int state) {
        this.courseId = courseId;
        this.typeId = typeId;
        this.state = state;
    }
}
