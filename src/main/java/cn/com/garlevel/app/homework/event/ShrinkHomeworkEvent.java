/*
 * Carries which submission number in a student's homework detail to expand or collapse.
 */
package cn.com.garlevel.app.homework.event;

/**
 * 展开或收起学生作业详情中第num次作业
 */
public class ShrinkHomeworkEvent {
    public int num;

    public ShrinkHomeworkEvent(int num) {
        this.num = num;
    }
}
