/*
 * Image browser whose back press always finishes with RESULT_OK, skipping the base back handling.
 */
package cn.com.garlevel.app.ui.photos;

import cn.com.garlevel.app.ui.image.ImageBrowseActivity;

/**
 * 相册中浏览并勾选图片：返回时保留已选的图片，交给相册页刷新
 */
public class PhotoBrowseActivity extends ImageBrowseActivity {

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
