/*
 * Shows every image from all groups in one sorted grid and lets the user pick up to a maximum
 * count. The picks are kept in the ImageDate singleton, which is cleared on start. ImageLoadTask
 * loads the groups in the background; its result is flattened and handed to AllPhotosAdapter. Each
 * selection tap fires a callback that rewrites the confirm button as selected over maximum.
 * Tapping a cell opens PhotoBrowseActivity with all paths, and on return the grid and button are
 * refreshed from ImageDate. Confirm only sets RESULT_OK and finishes, so callers read the picks
 * from ImageDate.
 */
package cn.com.garlevel.app.ui.photos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.com.garlevel.app.AppBaseTopBarActivity;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.ui.image.ImageListDate;
import cn.com.garlevel.common.data.ImageDate;
import cn.com.garlevel.common.utils.StrUtil;
import cn.com.garlevel.common.utils.file.StorageUtil;

import imageselect.ImageEntity;
import imageselect.ImageGroup;
import imageselect.ImageLoadTask;
import imageselect.TaskUtil;
import imageselect.service.OnTaskResultListener;

import java.util.ArrayList;
import java.util.Collections;

public class AllPhotosActivity extends AppBaseTopBarActivity implements AdapterView.OnItemClickListener {

	private GridView gv_all_photos;
	private Button btn_confirm;
	private int selectMaxSize;

	private AllPhotosAdapter mAllPhotosAdapter = null;
	private ImageLoadTask mImageLoadTask = null;
	private ArrayList<ImageEntity> mImages = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_all_photos);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// Clears any earlier selection, so each opening of this screen starts empty.
		ImageDate.getInstance().clearDate();
		// The maximum defaults to 9 when the caller sends no "select_size" extra.
		selectMaxSize = getIntent().getIntExtra("select_size", 9);
		gv_all_photos = (GridView) findViewById(R.id.gv_all_photos);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		ImageListDate imageListDate = new ImageListDate();
		imageListDate.selectMaxSize = selectMaxSize;
		// The adapter starts with no list and a count of zero until the load result arrives.
		mAllPhotosAdapter = new AllPhotosAdapter(this, null, imageListDate, new AllPhotosAdapter.SelectImageCallBack() {
			@Override
			public void selectImage() {
				int selectedImgsSize = ImageDate.getInstance().getSelectedImgs().size();
				btn_confirm.setText(getString(R.string.all_photos_btn_confirm, selectedImgsSize, selectMaxSize));
				btn_confirm.setEnabled(selectedImgsSize > 0);
			}
		});
		gv_all_photos.setAdapter(mAllPhotosAdapter);
		gv_all_photos.setOnItemClickListener(this);
		loadImages();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_confirm){
			setResult(RESULT_OK);
			finish();
		}

	}

	private void loadImages() {
		// Without external storage nothing is loaded and the grid stays empty.
		if (!StorageUtil.hasExternalStorage())
			return;
		// Skips starting a second load while one is still running.
		if (mImageLoadTask != null && mImageLoadTask.getStatus() == AsyncTask.Status.RUNNING)
			return;

		mImageLoadTask = new ImageLoadTask(this, new OnTaskResultListener() {
			@Override
			public void onResult(boolean isSuccess, String desp, Object data) {
				// Only a successful result holding an ArrayList is used; its elements are cast as
				// image groups.
				if (isSuccess && data != null && data instanceof ArrayList) {
					ArrayList<ImageEntity> allEntits = getAllEntits((ArrayList<ImageGroup>) data);
					mImages = allEntits;
					if (mAllPhotosAdapter != null)
						mAllPhotosAdapter.setmDataList(mImages);
					// Clamps the maximum to the number of images found. For example, 5 images with
					// a maximum of 9 make it 5, and the button reads 0 of 5.
					if (mImages.size() < selectMaxSize){
						selectMaxSize = mImages.size();
					}
					btn_confirm.setText(getString(R.string.all_photos_btn_confirm, 0, selectMaxSize));
				}
			}
		});
		TaskUtil.execute(mImageLoadTask);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Hands the browser every non-empty path, the tapped grid position and the maximum, and
		// expects the result under request code 101.
		Intent intent = new Intent(this, PhotoBrowseActivity.class);

		ArrayList<String> _mImages = new ArrayList<>();
		for (ImageEntity entity : mImages) {
			if (StrUtil.notEmptyOrNull(entity.getPath())) {
				_mImages.add(entity.getPath());
			}
		}

		intent.putExtra("extra_images", _mImages);
		intent.putExtra("extra_index", i);
		intent.putExtra("select_size", selectMaxSize);
		startActivityForResult(intent, 101);
	}

	/**
	 * Merges the images of all groups into one list and sorts it by ImageEntity's natural
	 * ordering.
	 */
	private ArrayList<ImageEntity> getAllEntits(ArrayList<ImageGroup> dataSource) {
		ArrayList<ImageEntity> allEntity = new ArrayList<>();
		for (ImageGroup imageGroup : dataSource) {
			allEntity.addAll(imageGroup.getImages());
		}
		Collections.sort(allEntity);
		return allEntity;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the load task when the activity goes away.
		if (mImageLoadTask != null)
			mImageLoadTask.cancel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After browsing, the grid is redrawn and the button text and enabled state are recomputed
		// from the current ImageDate selection.
		if (resultCode == RESULT_OK && requestCode == 101){
			if (mAllPhotosAdapter != null)
				mAllPhotosAdapter.notifyDataSetChanged();
			int selectedImgsSize = ImageDate.getInstance().getSelectedImgs().size();
			btn_confirm.setText(getString(R.string.all_photos_btn_confirm, selectedImgsSize, selectMaxSize));
			btn_confirm.setEnabled(selectedImgsSize > 0);
		}
	}
}
