package cn.com.garlevel.app.homework.event;

/**
 * 学生点击修改还未批改的作业
 */
public class UpdateHomeworkEvent {
}
