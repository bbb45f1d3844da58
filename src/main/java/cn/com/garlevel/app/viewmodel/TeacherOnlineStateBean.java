/*
 * Describes one online-state decision for the teacher home screen: a state, a follow-up action, a
 * message for that action, whether the time zone check may run, and an optional offline tip. init
 * sets the first four together, while the tip is set separately. log renders the state and action
 * as Chinese labels through YXLog, and toString prints the same four fields but not the tip. State
 * and NextAction list the allowed ints for lint checks only, since their retention is SOURCE.
 */
package cn.com.garlevel.app.viewmodel;

import android.support.annotation.IntDef;

import cn.com.garlevel.common.utils.log.YXLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 专用于：教师首页，在线状态对照表
 */
public class TeacherOnlineStateBean {
    /**
     * 状态
     */
    private int state;
    /**
     * 下一步动作
     */
    private int nextAction;
    /**
     * 动作的补充信息
     */
    private String nextActionMsg;

    private String offlineTip;

    /**
     * init leaves offlineTip alone, so a reused bean keeps any earlier tip.
     */
    public void init(int state, int nextAction, String nextActionMsg, boolean canCheckTimeZone) {
        this.state = state;
        this.nextAction = nextAction;
        this.nextActionMsg = nextActionMsg;
        this.isCanCheckTimeZone = canCheckTimeZone;
    }

    public int getState() {
        return state;
    }

    public int getNextAction() {
        return nextAction;
    }

    public String getNextActionMsg() {
        return nextActionMsg;
    }

    public boolean isCanCheckTimeZone() {
        return isCanCheckTimeZone;
    }

    private boolean isCanCheckTimeZone;

    /**
     * Logged at error level through YXLog.e, using the labels from the two helpers below.
     */
    public void log() {
        YXLog.e("TeacherOnlineStateBean", "在线状态将修改为：状态：（" + getPrivateState() + "），下一步：（" + getPrivateNextAction() + "），原因：（" + getPrivateNextActionMsg() + "）", true);
    }

    @Override
    public String toString() {
        return "TeacherOnlineStateBean{" +
                "state=" + state +
                ", nextAction=" + nextAction +
                ", nextActionMsg='" + nextActionMsg + '\'' +
                ", isCanCheckTimeZone=" + isCanCheckTimeZone +
                '}';
    }

    /**
     * A value outside State yields an empty label rather than an exception; getPrivateNextAction
     * does the same for NextAction.
     */
    private String getPrivateState() {
        String stateStr = "";
        switch (state) {
            case State.OFF_LINE:
                stateStr = "离线";
                break;
            case State.ON_LINE:
                stateStr = "在线";
                break;
            case State.BUSY:
                stateStr = "忙碌";
                break;
            case State.NO_AUDIT:
                stateStr = "未通过审核";
                break;
        }
        return stateStr;
    }

    private String getPrivateNextAction() {
        String actionStr = "";
        switch (nextAction) {
            case NextAction.NONE:
                actionStr = "什么都不做";
                break;
            case NextAction.TIP_ON_LINE:
                actionStr = "提示上线";
                break;
            case NextAction.AUTO_ON_LINE:
                actionStr = "自动上线";
                break;
        }
        return actionStr;
    }

    private String getPrivateNextActionMsg() {
        return nextActionMsg;
    }

    /**
     * 状态 0-离线 1-在线 2-忙碌 3-当前用户还未通过审核
     */
    @IntDef({State.OFF_LINE,
            State.ON_LINE,
            State.BUSY,
            State.NO_AUDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        // OFF_LINE is 0, the int default, so a bean whose init was never called reads as offline.
        int OFF_LINE = 0;
        int ON_LINE = 1;
        int BUSY = 2;
        int NO_AUDIT = 3;
    }

    @IntDef({NextAction.NONE,
            NextAction.TIP_ON_LINE,
            NextAction.AUTO_ON_LINE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NextAction {
        // NONE is also 0, so an uninitialised bean asks for no action.
        int NONE = 0;
        int TIP_ON_LINE = 1;
        int AUTO_ON_LINE = 2;
    }

    public String getOfflineTip() {
        return offlineTip;
    }

    public void setOfflineTip(String offlineTip) {
        this.offlineTip = offlineTip;
    }
}
