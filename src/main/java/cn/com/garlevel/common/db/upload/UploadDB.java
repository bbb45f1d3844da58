/*
 * Persists pending uploads keyed by the local file path in c_wait_upload_path. Saving inserts a
 * row the first time a path is seen and afterwards changes only that row's upload state. Reading
 * returns every row whose state is still waiting, converted to beans.
 */
package cn.com.garlevel.common.db.upload;

import android.support.annotation.NonNull;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.ArrayList;
import java.util.List;

class UploadDB {

    private static final UploadDB ourInstance = new UploadDB();

    public static UploadDB getInstance() {
        return ourInstance;
    }

    private UploadDB() {
    }

    void saveOrUpdateUploadItem(@NonNull UploadBean uploadBean) {
        UploadTable uploadTable = new Select()
                .from(UploadTable.class)
                .where("c_wait_upload_path = ? ", uploadBean.waitUploadPath)
                .executeSingle();
        if (uploadTable == null) {
            UploadTable.fromBean(uploadBean).save();
        } else {
            // Only the state column is written; other bean fields changed since the first save are
            // not stored.
            new Update(UploadTable.class).set("c_upload_state = ?", uploadBean.uploadState).where("c_wait_upload_path = ?", uploadBean.waitUploadPath).execute();
        }
    }

    @NonNull
    List<UploadBean> readWaitUploadItem() {
        // upload states 0 and 1 are the ones still waiting to be uploaded
        List<UploadTable> executeList = new Select()
                .from(UploadTable.class)
                .where("c_upload_state in (?,?)", 0, 1)
                .execute();
        // Callers get a list in every case, never null, as the NonNull annotation promises.
        if (executeList == null || executeList.size() == 0){
            return new ArrayList<>();
        }
        List<UploadBean> beanList = new ArrayList<>(executeList.size());
        for (UploadTable table : executeList) {
            beanList.add(table.toBean());
        }
        return beanList;
    }
}
