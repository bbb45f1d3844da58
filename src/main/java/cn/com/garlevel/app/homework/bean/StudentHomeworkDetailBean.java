package cn.com.garlevel.app.homework.bean;

import cn.com.garlevel.app.http.bean.HomeworkQuestionBean;

/**
 * 学生作业详情列表的一项。type：100-大标题 200-小标题 300-文字 400-语音 500-图片 600-分隔 700-收缩标题 800-修改作业
 * level：0-作业本身 1-第一次作业 2-第二次作业
 */
public class StudentHomeworkDetailBean {
    public int type;
    public int level;
    public StudentHomeworkDetailTitleBean bigTitle;
    public String smallTitle;
    public HomeworkQuestionBean homeworkItem;
    public StudentHomeworkDetailShrinkTitleBean shrinkTitleBean;

    public StudentHomeworkDetailBean(int level) {
        this.level = level;
    }
}
