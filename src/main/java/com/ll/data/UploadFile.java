/*
 * Serializable pair of a server-side id and a url; the one-argument constructor sets only the url,
 * leaving id at 0.
 */
package com.ll.data;

/**
 * 上传的文件：服务器上的id与地址（未上传时为本地路径）
 */
public class UploadFile extends UtilData {

    private static final long serialVersionUID = 1L;

    private int id;
    private String url;

    public UploadFile() {
    }

    public UploadFile(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
