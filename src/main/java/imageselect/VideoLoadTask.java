/*
 * Lists external videos in default sort order and groups them by parent directory name into
 * ImageGroup entries, each ImageEntity also carrying the video's duration. The loop runs exactly
 * getCount times and advances the cursor by hand, so every path through the body must call
 * moveToNext once. A row whose file no longer exists triggers a media scanner broadcast for that
 * path and is skipped. Zero-length files are not filtered here, unlike the image loader.
 */
package imageselect;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import imageselect.service.OnTaskResultListener;

import java.io.File;
import java.util.ArrayList;

public class VideoLoadTask extends BaseTask {

	private Context mContext = null;

	private ArrayList<ImageGroup> mGruopList = new ArrayList<ImageGroup>();

	
	public VideoLoadTask(Context c) {
		this.mContext = c;
		this.result = mGruopList;
	}

	public VideoLoadTask(Context c, OnTaskResultListener l) {
		this.mContext = c;
		this.result = mGruopList;
		this.setOnResultListener(l);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Uri mUriPic = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		
		String[] PROJECTION = new String[] { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DATE_MODIFIED,
				MediaStore.Video.Media.DURATION };
		Cursor mCursor = null;
		try {
			ContentResolver cr = mContext.getContentResolver();
			mCursor = cr.query(mUriPic,
					PROJECTION, null, null,
					MediaStore.Video.Media.DEFAULT_SORT_ORDER);

			if (null == mCursor)
				return false;
			// Positions on the first row; with an empty cursor count is 0 and the loop never reads
			// it.
			mCursor.moveToFirst();

			String path;
			long date;
			long duration;
			// Column indexes are resolved once before the loop and reused for every row.
			int ncol = mCursor.getColumnIndex(MediaStore.Video.Media.DATA);
			int ndate = mCursor
					.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);

			// Unlike the other lookups this throws when DURATION is absent, which the catch turns
			// into a false result.
			int nduration = mCursor
					.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
			int index;

			    Uri uri;
			int ix = mCursor.getColumnIndex(MediaStore.Video.Media._ID);
			int count = mCursor.getCount();
			ImageEntity entity;
			ImageGroup group;

			// Each skip branch calls moveToNext before continue; leaving it out would make the
			// next pass reread the same row.
			for (int i = 0; i < count; i++) {
				uri = Uri.withAppendedPath(mUriPic,
						"" + mCursor.getInt(ix));

				path = mCursor.getString(ncol);
				date = mCursor.getLong(ndate);
				duration = mCursor.getLong(nduration);

				

				File file = new File(path);
				if (!file.exists()) {
					// the file is gone, ask the media scanner to refresh its entry
					Intent in = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.parse("file://" + path));
					mContext.sendBroadcast(in);
					mCursor.moveToNext();
					continue;
				}
				String dirName = null;

				if (null != file.getParentFile()) {
					dirName = file.getParentFile().getName();
				} else {
					dirName = file.getName();
				}

				if (StrUtil.isEmptyOrNull(dirName)) {
					mCursor.moveToNext();
					continue;
				}

				group = new ImageGroup();
				group.setDirName(dirName);

				// A new group with only the directory name serves as the lookup key for an
				// existing group.
				index = mGruopList.indexOf(group);

				
				entity = new ImageEntity(path, date, uri);
				entity.setDuration(duration);
				if (index >= 0) {
					mGruopList.get(index).addImage(entity);
				} else {
					group.addImage(entity);
					mGruopList.add(group);
				}
				mCursor.moveToNext();
			}
		} catch (Exception e) {
			// Groups gathered before the exception remain in the list, but the listener receives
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
