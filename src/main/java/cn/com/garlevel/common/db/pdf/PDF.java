/*
 * Holds a downloaded PDF's source url and local path. toPDFTable builds the database row for it,
 * keyed by the 32-digit lowercase MD5 of url.
 */
package cn.com.garlevel.common.db.pdf;

import cn.com.garlevel.common.download.common.MD5Util;

/**
 * 下载的pdf：下载地址和本地文件
 */
public class PDF {
    public String url;
    public String address;

    PDFTable toPDFTable() {
        PDFTable table = new PDFTable();
        table.setUrlMD5(MD5Util.md32(url));
        table.setUrl(url);
        table.setAddress(address);
        return table;
    }
}
