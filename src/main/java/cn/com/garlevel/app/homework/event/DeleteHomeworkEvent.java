/*
 * Event message carrying the position of the item to delete.
 */
package cn.com.garlevel.app.homework.event;

/**
 * 编辑作业时删除第pos项
 */
public class DeleteHomeworkEvent {
    public int pos;

    public DeleteHomeworkEvent(int pos) {
        this.pos = pos;
    }
}
