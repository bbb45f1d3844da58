/*
 * Body of updateFinishState; every field is an int defaulting to 0.
 */
package cn.com.garlevel.weike.http.param;

/**
 * 更新学习模块完成状态参数
 */
public class CourseUpdateFinishStateParamBean {
    public int courseId;
    public int uid;
    public int finishState;
    public int type;
    public int source;
}
