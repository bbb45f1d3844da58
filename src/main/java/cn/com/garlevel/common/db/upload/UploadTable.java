/*
 * ActiveAndroid row in table t_upload that mirrors UploadBean field for field. fromBean and toBean
 * copy all five values across, so a column added here needs a matching bean field and a copy line
 * in both methods.
 */
package cn.com.garlevel.common.db.upload;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "t_upload")
public class UploadTable extends Model {

    @Column(name = "c_wait_upload_path")
    private String waitUploadPath;

    @Column(name = "c_qiniu_path")
    private String qiniuPath;

    @Column(name = "c_file_type")
    private String fileType;

    @Column(name = "c_call_id")
    private String callId;

    @Column(name = "c_upload_state")
    private int uploadState;

    /**
     * The new row stays unsaved until save is called on it. The bean's fields are read directly,
     * so a null bean throws NullPointerException.
     */
    static UploadTable fromBean(UploadBean bean) {
        UploadTable table = new UploadTable();
        table.waitUploadPath = bean.waitUploadPath;
        table.qiniuPath = bean.qiniuPath;
        table.fileType = bean.fileType;
        table.callId = bean.callId;
        table.uploadState = bean.uploadState;
        return table;
    }

    UploadBean toBean() {
        UploadBean bean = new UploadBean();
        bean.waitUploadPath = waitUploadPath;
        bean.qiniuPath = qiniuPath;
        bean.fileType = fileType;
        bean.callId = callId;
        bean.uploadState = uploadState;
        return bean;
    }
}
