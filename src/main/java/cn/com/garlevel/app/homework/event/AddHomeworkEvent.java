/*
 * Event message carrying the type code of the item to add.
 */
package cn.com.garlevel.app.homework.event;

/**
 * 编辑作业时添加一项：1-文字 2-图片 3-语音
 */
public class AddHomeworkEvent {
    public int type;

    public AddHomeworkEvent(int type) {
        this.type = type;
    }
}
