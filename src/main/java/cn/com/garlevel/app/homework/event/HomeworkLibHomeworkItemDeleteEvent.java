/*
 * Carries the homework-library item chosen for deletion in a public, non-final field that the
 * constructor sets.
 */
package cn.com.garlevel.app.homework.event;

import cn.com.garlevel.app.http.bean.HomeworkLibLevelBean;

/**
 * 删除作业库中的作业
 */
public class HomeworkLibHomeworkItemDeleteEvent {
    public HomeworkLibLevelBean bean;

    public HomeworkLibHomeworkItemDeleteEvent(HomeworkLibLevelBean bean) {
        this.bean = bean;
    }
}
