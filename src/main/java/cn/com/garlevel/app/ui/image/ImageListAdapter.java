/*
 * Backs a grid of local images or videos. When ImageListDate.containTake is set, a fixed capture
 * cell sits at position 0. Selection lives in the shared ImageDate singleton, not in the adapter.
 * A tap on a cell's click area adds or removes that entity's path there. notifyDataSetChanged then
 * redraws every cell from ImageDate, and SelectImageCallBack lets the host refresh its own
 * controls. ImageListDate.isbVideo switches thumbnails to video loading, shows the play icon and
 * hides the selection click area.
 */
package cn.com.garlevel.app.ui.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.data.ImageDate;
import cn.com.garlevel.common.utils.StrUtil;
import cn.com.garlevel.common.utils.bitmap.BitmapUtils;

import com.ll.utils.ViewUtils;
import com.ll.utils.bitmap.BitmapUtil;

import imageselect.ImageEntity;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {
	private ArrayList<ImageEntity> mDataList = new ArrayList<ImageEntity>();
	private Context ctx;
	private SelectImageCallBack mSelectImageCallBack;
	private ImageListDate mImageListDate;

	public ImageListAdapter(Context ctx, ArrayList<ImageEntity> mDataList, ImageListDate mImageListDate, SelectImageCallBack mSelectImageCallBack) {
		super();
		this.mDataList = mDataList;
		this.ctx = ctx;
		this.mImageListDate = mImageListDate;
		this.mSelectImageCallBack = mSelectImageCallBack;
	}

	public void setmDataList(ArrayList<ImageEntity> mDataList) {
		this.mDataList = mDataList;
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		// With no list yet, the count is just the capture cell when containTake is set, and zero
		// otherwise.
		if(mDataList == null)
			return mImageListDate.containTake ? 1 : 0;
		// The capture cell adds one slot ahead of the images, so 12 images with containTake give a
		// count of 13.
		return mImageListDate.containTake? (mDataList.size() + 1) : mDataList.size();
	}

	@Override
	public ImageEntity getItem(int position) {
		// Shifts the adapter position down by one, so position 1 reads list index 0. Position 0
		// becomes -1, which the range check turns into null.
		position -= 1;
		if (position >= 0 && position <= mDataList.size())
			return mDataList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View exchangeView;
		// Only a fresh row is inflated and has its child views looked up; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			exchangeView = LayoutInflater.from(ctx).inflate(R.layout.image_list_item, null);
			viewHolder.mImageIv = (ImageView) exchangeView.findViewById(R.id.list_item_iv);
			viewHolder.mClickArea = exchangeView.findViewById(R.id.list_item_cb_click_area);
			viewHolder.mSelectedCb = (ImageView) exchangeView.findViewById(R.id.list_item_cb);
			viewHolder.llTalkPhoto = (RelativeLayout) exchangeView.findViewById(R.id.ll_take_photo);
			viewHolder.rlImage = (RelativeLayout) exchangeView.findViewById(R.id.rl_image_list);
			viewHolder.tvTake = (TextView) exchangeView.findViewById(R.id.tv_take);
			viewHolder.ivPlay = (ImageView) exchangeView.findViewById(R.id.iv_video_play);
			exchangeView.setTag(viewHolder);
		} else {
			exchangeView = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The capture cell shows the take panel with a picture or video label and hides the image
		// panel and the click area.
		if(position == 0 && mImageListDate.containTake) {
			if(mImageListDate.isbVideo) {
				ViewUtils.hideView(viewHolder.mClickArea);
				viewHolder.tvTake.setText(R.string.z_take_new_video);
				ViewUtils.showView(viewHolder.ivPlay);
			} else {
				ViewUtils.hideView(viewHolder.mClickArea);
				viewHolder.tvTake.setText(R.string.z_take_new_pic);
				ViewUtils.hideView(viewHolder.ivPlay);
			}
			ViewUtils.showView(viewHolder.llTalkPhoto);
			ViewUtils.hideView(viewHolder.rlImage);
		} else {
			// Image cells set the play icon from the video flag and show the image panel and click
			// area, undoing whatever a recycled capture cell left visible.
			if(mImageListDate.isbVideo) {
				ViewUtils.showView(viewHolder.ivPlay);
			} else {
				ViewUtils.hideView(viewHolder.ivPlay);
			}
			ViewUtils.showView(viewHolder.mClickArea);
			ViewUtils.hideView(viewHolder.llTalkPhoto);
			ViewUtils.showView(viewHolder.rlImage);
		}

		// In video mode the click area is hidden on every cell, overriding the show above, so
		// video cells offer no tap to select.
		if(mImageListDate.isbVideo) {
			ViewUtils.hideView(viewHolder.mClickArea);
		}

		if (position > 0) {
			final ImageEntity entity = getItem(position);
			// A final copy, so the anonymous listener can capture the holder.
			final ViewHolder clickHolder = viewHolder;
			viewHolder.mClickArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean selected = clickHolder.mSelectedCb.isSelected();
					if (!selected) {
						// If ImageDate refuses the path, nothing else changes: the toggle, the
						// redraw and the callback are all skipped.
						if (!(ImageDate.getInstance().addImage(ctx, entity.getPath(), mImageListDate.isbVideo, mImageListDate.selectMaxSize))) {
							return;
						};
						if(mImageListDate.withSource) {
							ImageDate.getInstance().addSourceImage(entity.getPath());
						}
					} else {
						// Deselecting removes the path from both the selected and the source
						// lists, whatever withSource is.
						ImageDate.getInstance().deleteImage(entity.getPath());
						ImageDate.getInstance().deleteSourceImage(entity.getPath());
					}
					clickHolder.mSelectedCb.setSelected(!selected);
					// Redraws all cells so each rereads its selected state from ImageDate.
					notifyDataSetChanged();
					if (mSelectImageCallBack != null){
						mSelectImageCallBack.selectImage();
					}
				}
			});

			if (StrUtil.notEmptyOrNull(entity.getPath())) {
				if(mImageListDate.isbVideo) {
					BitmapUtils.loadVideo(ctx,
							viewHolder.mImageIv,
							Uri.parse(entity.getLocalUri().toString()),
							R.drawable.actionsheet_single_pressed);
				} else {
					BitmapUtil.getInstance().load(viewHolder.mImageIv, entity.getLocalUri().toString(), null, R.drawable.util_pic_thumb);
				}

				// A cell counts as selected when its path appears anywhere in the string form of
				// the whole selected list; this drives both the checkbox and the thumbnail
				// dimming.
				if (ImageDate.getInstance().getSelectedImgs().toString().contains(entity.getPath())) {
					viewHolder.mSelectedCb.setSelected(true);
					setImageSeclet(viewHolder.mImageIv, true);
				} else {
					viewHolder.mSelectedCb.setSelected(false);
					setImageSeclet(viewHolder.mImageIv, false);
				}
			}
		}

		return exchangeView;
	}

	@SuppressLint("NewApi")
	private void setImageSeclet(ImageView iv, boolean pressed) {
		// View.setAlpha(float) only exists from API 11, so older devices get no dimming.
		if (Build.VERSION.SDK_INT < 11) {
			return;
		}

		if(iv != null){
			if (pressed) {
				// Selected thumbnails drop to 40 percent opacity, and unselected ones go back to
				// full.
				iv.setAlpha(0.4f);
			} else {
				iv.setAlpha(1.0f);
			}
		}
	}

	/**
	 * Holds the child views, found once per inflated row and kept in that row's tag.
	 */
	static class ViewHolder {
		public ImageView mImageIv;
		public ImageView mSelectedCb;
		public View mClickArea;
		public RelativeLayout llTalkPhoto;
		public RelativeLayout rlImage;
		public TextView tvTake;
		public ImageView ivPlay;
	}

	/**
	 * Called after each tap that actually changed the selection, so the host can update counts or
	 * buttons.
	 */
	public interface SelectImageCallBack {
		void selectImage();

	}
}
