/*
 * Queries the device's external image store for five image MIME types, newest modified first, and
 * groups the rows into ImageGroup entries keyed by the name of each file's parent directory. Rows
 * whose file is missing or zero-length are skipped. The grouped list is exposed as result, and
 * BaseTask.onPostExecute hands it to the listener with true, or with false if the cursor is null
 * or any exception occurs.
 */
package imageselect;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import imageselect.service.OnTaskResultListener;

import java.io.File;
import java.util.ArrayList;

public class ImageLoadTask extends BaseTask {

	private Context mContext = null;

	private ArrayList<ImageGroup> mGruopList = new ArrayList<ImageGroup>();

	public ImageLoadTask(Context c) {
		this.mContext = c;
		// result refers to the same list that doInBackground fills, so the listener sees the
		// groups without another assignment.
		this.result = mGruopList;
	}

	public ImageLoadTask(Context c, OnTaskResultListener l) {
		this.mContext = c;
		this.result = mGruopList;
		this.setOnResultListener(l);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Uri mUriPic = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		StringBuilder mCondition = new StringBuilder();
		// Five placeholders joined by "or"; they match one-to-one with the five MIME strings
		// passed as selection arguments in the query.
		mCondition.append(MediaStore.Images.Media.MIME_TYPE + "=?")
				.append(" or ")
				.append(MediaStore.Images.Media.MIME_TYPE + "=?")
				.append(" or ")
				.append(MediaStore.Images.Media.MIME_TYPE + "=?")
				.append(" or ")
				.append(MediaStore.Images.Media.MIME_TYPE + "=?")
				.append(" or ")
				.append(MediaStore.Images.Media.MIME_TYPE + "=?");
		String[] PROJECTION = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_MODIFIED };
		Cursor mCursor = null;
		try {
			mCursor = mContext.getContentResolver().query(mUriPic, PROJECTION,
					mCondition.toString(),
					new String[] { "image/jpeg", "image/png", "image/jpg",
							"image/bmp", "image/gif" },
					MediaStore.Images.Media.DATE_MODIFIED + " desc");

			if (null == mCursor)
				return false;
			while (mCursor.moveToNext()) {

				String path = mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				long date = mCursor.getLong(mCursor
						.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));

				// Content URI for the row, built by appending its id: id 42 gives the external
				// images URI followed by "/42".
				Uri uri = Uri.withAppendedPath(mUriPic, ""
						+ mCursor.getInt(mCursor
								.getColumnIndex(MediaStore.Images.Media._ID)));
				File file = new File(path);
				if (!file.exists())
					continue;
				if (file.length() == 0)
					continue;

				String dirName = null;

				// A file with no parent is keyed by its own name instead.
				if (null != file.getParentFile()) {
					dirName = file.getParentFile().getName();
				} else {
					dirName = file.getName();
				}

				if (StrUtil.isEmptyOrNull(dirName))
					continue;

				ImageGroup group = new ImageGroup();
				group.setDirName(dirName);

				// A fresh group holding only the directory name is used as the lookup key; a hit
				// adds the image to the existing group, a miss adds this new group to the list.
				int index = mGruopList.indexOf(group);

                ImageEntity entity = new ImageEntity(path, date, uri);
                
				if (index >= 0) {
					mGruopList.get(index).addImage(entity);
				} else {
					group.addImage(entity);
					mGruopList.add(group);
				}
			}

		} catch (Exception e) {
			// Groups collected before the failure stay in the list, but the listener receives
			// false.
			return false;
		} finally {
			if (null != mCursor && !mCursor.isClosed()) {
				mCursor.close();
			}
		}
		return true;
	}

}
