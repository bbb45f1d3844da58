/*
 * Request body reporting one uploaded album photo: the teacher uid and its url.
 */
package cn.com.garlevel.teacher.http.param;

/**
 * 单张相片上传回调
 */
public class UploadCallbackParamBean {
    public int uid;
    public String url;
}
