/*
 * Static image helpers. Two overloads write a Bitmap as full-quality PNG to external storage, one
 * to a directory plus file name and one to a full path, and both do nothing unless storage is
 * mounted. convertToBitmap decodes a file downsampled so it roughly fits a target width and
 * height.
 */
package com.ll;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

public final class ImageTools {

    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
        if (checkSDCardAvailable()) {
            File photoFile = new File(path, photoName);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap != null) {
                    // The stream is flushed only when compression succeeds; on any exception the
                    // partly written file is deleted.
                    if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (Exception e) {
                photoFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as the directory overload, except path names the target file itself.
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path) {
        if (checkSDCardAvailable()) {
            File photoFile = new File(path);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                if (photoBitmap != null) {
                    if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            fileOutputStream)) {
                        fileOutputStream.flush();
                    }
                }
            } catch (Exception e) {
                photoFile.delete();
                e.printStackTrace();
            } finally {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean checkSDCardAvailable() {
        // True only while the external storage state is exactly MEDIA_MOUNTED, so a read-only
        // mount returns false.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }


    public static final Bitmap convertToBitmap(String path, int w, int h) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // 只读取图片尺寸，把options.inJustDecodeBounds 设为true
            newOpts.inJustDecodeBounds = true;
            newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(path, newOpts);
            // 此时返回bm为空

            int width = newOpts.outWidth;
            int height = newOpts.outHeight;
            // 缩放比取宽、高比例中的较大值
            float scaleWidth = 0.f, scaleHeight = 0.f;
            // Ratios are set only when a side exceeds its target. For example, a 1000x800 image
            // with a 400x400 target gives 2.5 and 2.0.
            if (width > w || height > h) {
                // 缩放
                scaleWidth = ((float) width) / w;
                scaleHeight = ((float) height) / h;
            }
            newOpts.inJustDecodeBounds = false;
            float scale = Math.max(scaleWidth, scaleHeight);
            // The cast truncates, so 2.5 becomes sample size 2 and the result is 500x400, still
            // above the target. An image already within bounds gives 0, which the decoder treats
            // as 1.
            newOpts.inSampleSize = (int) scale;
            WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, newOpts));
            // Copies the decoded image into a new Bitmap of the same size. A null decode ends in
            // the catch below, so the method returns null.
            bitmap = Bitmap.createBitmap(weak.get(), 0, 0, weak.get().getWidth(), weak.get().getHeight(), null, true);
            if (null == bitmap) {
                bitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
