package cn.com.garlevel.weike.utils.call;

/**
 * 发起呼叫过程中的事件：
 * 0 开始下载课件，1 课件下载失败，2 呼叫详情请求失败，3 显示加载，4 取消加载
 */
public class CallUtilEvent {
    public int type;

    public CallUtilEvent(int type) {
        this.type = type;
    }
}
