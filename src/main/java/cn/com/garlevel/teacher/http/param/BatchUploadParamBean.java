/*
 * Request body reporting uploaded album photos: the owner uid and comma-separated urls.
 */
package cn.com.garlevel.teacher.http.param;

/**
 * 相册批量上传回调：urls 逗号分隔
 */
public class BatchUploadParamBean {
    public int uid;
    public String urls;
}
