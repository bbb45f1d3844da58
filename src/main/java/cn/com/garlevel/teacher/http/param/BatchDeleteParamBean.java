/*
 * Request body for batch photo deletion; ids carries the photo ids, comma-separated.
 */
package cn.com.garlevel.teacher.http.param;

/**
 * 相册批量删除：ids 逗号分隔
 */
public class BatchDeleteParamBean {
    public String ids;
}
