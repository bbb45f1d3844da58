/*
 * Wraps a single boolean, set by the constructor, that tells receivers whether to show the
 * add-homework entry.
 */
package cn.com.garlevel.app.homework.event;

/**
 * 作业库中是否显示“添加作业”（进入课程的作业列表时显示）
 */
public class HomeworkLibHomeworkShowAddHomeworkEvent {
    public boolean isShow;

    public HomeworkLibHomeworkShowAddHomeworkEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
