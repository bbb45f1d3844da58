/*
 * Public front for the package-private UploadDB: each method forwards its argument unchanged to
 * the single UploadDB instance, so code outside the package saves and reads pending uploads
 * through it.
 */
package cn.com.garlevel.common.db.upload;

import android.support.annotation.NonNull;

import java.util.List;

public class UploadManager {
    private static final UploadManager ourInstance = new UploadManager();

    public static UploadManager getInstance() {
        return ourInstance;
    }

    private UploadManager() {
    }

    private UploadDB mUploadDb = UploadDB.getInstance();

    public void saveOrUpdateUploadItem(@NonNull UploadBean uploadBean) {
        mUploadDb.saveOrUpdateUploadItem(uploadBean);
    }

    @NonNull
    public List<UploadBean> readWaitUploadItem() {
        return mUploadDb.readWaitUploadItem();
    }
}
