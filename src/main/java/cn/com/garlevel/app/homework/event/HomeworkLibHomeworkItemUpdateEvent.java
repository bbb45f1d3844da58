/*
 * Carries the homework-library item being edited in a public, non-final field that the constructor
 * sets.
 */
package cn.com.garlevel.app.homework.event;

import cn.com.garlevel.app.http.bean.HomeworkLibLevelBean;

/**
 * 修改作业库中的作业
 */
public class HomeworkLibHomeworkItemUpdateEvent {
    public HomeworkLibLevelBean bean;

    public HomeworkLibHomeworkItemUpdateEvent(HomeworkLibLevelBean bean) {
        this.bean = bean;
    }
}
