/*
 * Plain holder for one file waiting to go to Qiniu: local path, remote name, type name, call id
 * and upload state. UploadTable converts it to and from a database row.
 */
package cn.com.garlevel.common.db.upload;

/**
 * 等待上传到七牛的文件
 */
public class UploadBean {
    /** 本地文件 */
    public String waitUploadPath;
    /** 七牛上的文件名 */
    public String qiniuPath;
    /** {@link UploadFileType} 的名字 */
    public String fileType;
    /** 通话录音的通话id */
    public String callId;
    /** 0：等待上传；1：上传中；2：已上传 */
    public int uploadState;

    @Override
    public String toString() {
        // Prints every field for logging; a null field prints as the text null inside the quotes.
        return "UploadBean{" +
                "waitUploadPath='" + waitUploadPath + '\'' +
                ", qiniuPath='" + qiniuPath + '\'' +
                ", fileType='" + fileType + '\'' +
                ", callId='" + callId + '\'' +
                ", uploadState=" + uploadState +
                '}';
    }
}
