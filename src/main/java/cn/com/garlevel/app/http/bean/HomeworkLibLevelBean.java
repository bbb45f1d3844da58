/*
 * Describes one node of the homework library tree. The constructor fills only what identifies a
 * node and requests its children, leaving lastFlag, coverUrl and brief at their defaults. dataType
 * is transient, so Gson skips it and it stays 0 until the client sets it.
 */
package cn.com.garlevel.app.http.bean;

/**
 * 作业库的一项：目录（dataType 0）或作业（dataType 1）
 * parentId 为该项的id（请求下一级时作为父id），level 为其下一级所在的层级
 */
public class HomeworkLibLevelBean {
    public int parentId;
    public int courseType;
    public String name;
    public int level;
    /** 1-最后一级目录（课程），其下是作业 */
    public int lastFlag;
    public String coverUrl;
    public String brief;
    /** 本地状态：0-目录 1-作业 */
    public transient int dataType;

    public HomeworkLibLevelBean(int parentId, int courseType, String name, int level) {
        this.parentId = parentId;
        this.courseType = courseType;
        this.name = name;
        this.level = level;
    }
}
