/*
 * Request body setting a teacher's trait labels as one comma-separated goodats string.
 */
package cn.com.garlevel.teacher.http.param;

/**
 * 特质标签设置：goodats 逗号分隔
 */
public class GoodAtParamBean {
    public int uid;
    public String goodats;
}
