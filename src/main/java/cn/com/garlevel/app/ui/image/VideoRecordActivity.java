/*
 * Has the system camera record a video of at most MAX_SECONDS into a new file under
 * PathUtil.getWQPath, then returns its path and length to the caller. onCreate builds the path and
 * starts the capture. onSaveInstanceState keeps the path so a recreated activity can still check
 * the file. onActivityResult sets a result only when the recording succeeded and the file exists,
 * and it finishes in every case.
 */
package cn.com.garlevel.app.ui.image;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.common.utils.file.PathUtil;

import java.io.File;

/**
 * 拍摄视频：交给系统相机录制，返回 video_path 与 video_time（秒）
 */
public class VideoRecordActivity extends AppBaseActivity {

    private static final int REQUEST_VIDEO = 1;
    /**
     * Passed as EXTRA_DURATION_LIMIT, which the platform reads in seconds.
     */
    private static final int MAX_SECONDS = 60;

    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated, the path is restored and the capture is not started again, so the
        // pending result from the first launch still looks for the same file.
        if (savedInstanceState != null) {
            videoPath = savedInstanceState.getString("videoPath");
            return;
        }
        // The current time in milliseconds names the file, giving each fresh launch a new path.
        videoPath = PathUtil.getWQPath(getApplicationContext()) + File.separator + System.currentTimeMillis() + ".mp4";
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(videoPath)));
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_SECONDS);
        try {
            startActivityForResult(intent, REQUEST_VIDEO);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoPath", videoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, another request code or a missing file leaves the result unset.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && new File(videoPath).exists()) {
            Intent result = new Intent();
            result.putExtra("video_path", videoPath);
            result.putExtra("video_time", getDurationSeconds(videoPath));
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private int getDurationSeconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds, and integer division drops the remainder:
            // "12500" gives 12. Missing metadata, a parse failure or a data-source failure gives
            // 0.
            return duration == null ? 0 : Integer.parseInt(duration) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // release has its own try so that its failure cannot replace the value returned from
            // the try block above.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
