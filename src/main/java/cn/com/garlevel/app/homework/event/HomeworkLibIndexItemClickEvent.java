/*
 * Carries the library directory item that was clicked, whose parentId and level describe where its
 * children sit.
 */
package cn.com.garlevel.app.homework.event;

import cn.com.garlevel.app.http.bean.HomeworkLibLevelBean;

/**
 * 点击作业库中的目录
 */
public class HomeworkLibIndexItemClickEvent {
    public HomeworkLibLevelBean bean;

    public HomeworkLibIndexItemClickEvent(HomeworkLibLevelBean bean) {
        this.bean = bean;
    }
}
