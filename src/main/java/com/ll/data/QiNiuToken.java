/*
 * Serializable holder for an upload token and the bucket name it goes with.
 */
package com.ll.data;

/**
 * 七牛上传凭证
 */
public class QiNiuToken extends UtilData {

    /**
     * Fixed so serialized copies stay readable while fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String uploadToken;
    private String bucketName;

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
