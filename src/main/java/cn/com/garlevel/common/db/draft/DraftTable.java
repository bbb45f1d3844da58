/*
 * Database row in t_draft holding a homework draft's homework id, title and content through plain
 * getters and setters. No conversion to a bean is defined here.
 */
package cn.com.garlevel.common.db.draft;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 作业草稿表，老师的草稿 homeworkId 为 -1
 */
@Table(name = "t_draft")
public class DraftTable extends Model {

    @Column(name = "c_homework_id")
    private int homeworkId;

    @Column(name = "c_title")
    private String title;

    @Column(name = "c_content")
    private String content;

    public int getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
