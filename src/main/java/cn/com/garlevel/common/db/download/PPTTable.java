/*
 * Database row for a downloaded presentation in t_ppt_file, with one column per PPT field.
 * PPT.toTable fills it through the setters, and toPPTFile copies every column back into a new PPT.
 * The two types therefore round-trip all five values.
 */
package cn.com.garlevel.common.db.download;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "t_ppt_file")
public class PPTTable extends Model {

    @Column(name = "file_url")
    private String fileUrl;

    @Column(name = "file_url_md5")
    private String fileUrlMD5;

    @Column(name = "file_download_address")
    private String fileDownloadAddress;

    @Column(name = "file_unzip_address")
    private String fileUnZipAddress;

    @Column(name = "file_num")
    private int fileNum;

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileUrlMD5(String fileUrlMD5) {
        this.fileUrlMD5 = fileUrlMD5;
    }

    public void setFileDownloadAddress(String fileDownloadAddress) {
        this.fileDownloadAddress = fileDownloadAddress;
    }

    public void setFileUnZipAddress(String fileUnZipAddress) {
        this.fileUnZipAddress = fileUnZipAddress;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public PPT toPPTFile() {
        PPT ppt = new PPT();
        ppt.fileUrl = fileUrl;
        ppt.fileUrlMD5 = fileUrlMD5;
        ppt.fileDownloadAddress = fileDownloadAddress;
        ppt.fileUnZipAddress = fileUnZipAddress;
        ppt.fileNum = fileNum;
        return ppt;
    }
}
