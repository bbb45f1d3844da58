/*
 * Starts the camera to save a photo into a timestamped file, then hands that file to an image
 * browser. takePicture builds the path, keeps it both in a static field and in StatedPerference
 * under take_photo_path, and starts the capture with request code 10001. The caller then calls
 * takePictureResult; it reads the path back, falling back to the stored preference when the static
 * field is empty, such as in a new process.
 */
package com.ll.imageselect;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.com.garlevel.app.ui.image.ImageBrowseActivity;
import com.ll.activity.BaseActivity;
import com.ll.data.StatedPerference;
import com.ll.data.UtilApplication;
import com.ll.utils.L;
import com.ll.utils.R;
import com.ll.utils.StrUtil;
import com.ll.utils.TimeUtils;
import com.ll.utils.datastorage.file.PathUtil;

import java.io.File;
import java.util.ArrayList;

public class SelectMediaUtils {
    public final static int VideoPathCount = 3;
    /**
     * Never cleared, so a later takePictureResult reuses the last path taken.
     */
    private static String  filePathOriginal;
    
    public static void takePicture(BaseActivity ctx) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            filePathOriginal = PathUtil.getWQPath() + File.separator
                    + TimeUtils.getFileSaveTime() + ".jpg";
            // Persisted so the path is still available when the static field is empty at result
            // time.
            StatedPerference.getInstance().put("take_photo_path",
                    filePathOriginal);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(filePathOriginal)));
            ctx.startActivityForResult(intent, 10001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void takePictureResult(BaseActivity ctx) {
        takePictureResult(ctx, false, false);
    }

    /**
     * withSource is passed on unchanged; bChooseFirst adds its extra only when true, using its own
     * name as the value.
     */
    public static void takePictureResult(BaseActivity ctx, boolean withSource, boolean bChooseFirst) {
        if (StrUtil.isEmptyOrNull(filePathOriginal)) {
            filePathOriginal = StatedPerference
                    .getInstance().get("take_photo_path",
                            String.class);
        }
        // When neither source has a path, only a toast is shown and nothing is added or opened.
        if (StrUtil.isEmptyOrNull(filePathOriginal)) {
            L.toastShort(R.string.z_take_photo_failed);
        } else {
            UtilApplication.getInstance().getSelectedImgs()
            .add(filePathOriginal);
            Intent i = new Intent(
                    ctx,
                    ImageBrowseActivity.class);
            ArrayList<String> tmpArr = new ArrayList<String>();
            tmpArr.add(filePathOriginal);
            // Asks the media scanner to index the new file so the gallery can see it.
            ctx.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://"
                                    + filePathOriginal)));
            // The browser opens on a one-item list at index 0, marked as a photo, with a selection
            // size of 1.
            i.putExtra("extra_images",
                    tmpArr);
            i.putExtra(
                    "extra_index", 0);
            i.putExtra(
                    "extra_photo", true);
            i.putExtra("select_size", 1);
            i.putExtra("withSource", withSource);
            if (bChooseFirst) {
                i.putExtra("bChooseFirst", "bChooseFirst");
            }
            // Request code 102 lets the caller tell this result apart from the 10001 capture.
            ctx.startActivityForResult(
                    i,
                    102);
        }
    }
}
