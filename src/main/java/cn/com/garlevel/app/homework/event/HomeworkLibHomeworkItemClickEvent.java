/*
 * Holds the homework-library item that was clicked in a public field, which the constructor sets
 * once.
 */
package cn.com.garlevel.app.homework.event;

import cn.com.garlevel.app.http.bean.HomeworkLibLevelBean;

/**
 * 点击作业库中的作业
 */
public class HomeworkLibHomeworkItemClickEvent {
    public HomeworkLibLevelBean bean;

    public HomeworkLibHomeworkItemClickEvent(HomeworkLibLevelBean bean) {
        this.bean = bean;
    }
}
