/*
 * Backs a plain image grid with no capture cell. Each cell's click area toggles that entity's path
 * in the ImageDate singleton, limited by ImageListDate.selectMaxSize. After a change,
 * notifyDataSetChanged redraws every cell's checkbox and selection overlay from ImageDate, and
 * SelectImageCallBack notifies the host.
 */
package cn.com.garlevel.app.ui.photos;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.ui.image.ImageListDate;
import cn.com.garlevel.common.data.ImageDate;

import com.ll.utils.bitmap.BitmapUtil;

import imageselect.ImageEntity;

import java.util.ArrayList;

public class AllPhotosAdapter extends BaseAdapter {
	private ArrayList<ImageEntity> mDataList = new ArrayList<ImageEntity>();
	private Context ctx;
	private SelectImageCallBack mSelectImageCallBack;
	private ImageListDate mImageListDate;

	public AllPhotosAdapter(Context ctx, ArrayList<ImageEntity> mDataList, ImageListDate mImageListDate, SelectImageCallBack mSelectImageCallBack) {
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
		// A null list, as passed by the constructor before loading, reads as an empty grid.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public ImageEntity getItem(int position) {
		// Null-safe against the list not being set yet, returning null then.
		if (mDataList != null){
			if (position >= 0 && position <= mDataList.size()) {
				return mDataList.get(position);
			}
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		View exchangeView;
		// The entity is fetched before the view is prepared, so a null entity still returns a
		// usable recycled or fresh row, with nothing rebound.
		final ImageEntity entity = getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			exchangeView = LayoutInflater.from(ctx).inflate(R.layout.all_photos_list_item, null);
			viewHolder.list_item_iv = (ImageView) exchangeView.findViewById(R.id.list_item_iv);
			viewHolder.list_item_cb = (ImageView) exchangeView.findViewById(R.id.list_item_cb);
			viewHolder.list_item_cb_click_area = exchangeView.findViewById(R.id.list_item_cb_click_area);
			viewHolder.list_select_v = exchangeView.findViewById(R.id.list_select_v);
			exchangeView.setTag(viewHolder);
		} else {
			exchangeView = convertView;
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (entity == null)
			return exchangeView;

		// The listener is replaced on every bind because a recycled row now stands for a different
		// entity.
		viewHolder.list_item_cb_click_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean selected = viewHolder.list_item_cb.isSelected();
				if (!selected) {
					// If ImageDate refuses the path, the toggle, the redraw and the callback are
					// all skipped.
					if (!(ImageDate.getInstance().addImage(ctx, entity.getPath(), mImageListDate.isbVideo, mImageListDate.selectMaxSize))) {
						return;
					};
					// The source list is only filled when ImageListDate.withSource is set, but
					// deselecting always clears both lists.
					if(mImageListDate.withSource) {
						ImageDate.getInstance().addSourceImage(entity.getPath());
					}
				} else {
					ImageDate.getInstance().deleteImage(entity.getPath());
					ImageDate.getInstance().deleteSourceImage(entity.getPath());
				}
				viewHolder.list_item_cb.setSelected(!selected);
				// Redraws every cell so the checkbox and overlay are reread from ImageDate.
				notifyDataSetChanged();
				if (mSelectImageCallBack != null){
					mSelectImageCallBack.selectImage();
				}
			}
		});

		// The image and selection state are only bound when the path is non-empty; the thumbnail
		// itself loads from the local URI.
		if (!TextUtils.isEmpty(entity.getPath())) {
			BitmapUtil.getInstance().load(viewHolder.list_item_iv, entity.getLocalUri().toString(), null, R.mipmap.wk_supervise_default_photo);
			// A cell is selected when its path appears anywhere in the string form of the whole
			// selected list; this shows or hides the overlay view.
			if (ImageDate.getInstance().getSelectedImgs().toString().contains(entity.getPath())) {
				viewHolder.list_item_cb.setSelected(true);
				viewHolder.list_select_v.setVisibility(View.VISIBLE);
			} else {
				viewHolder.list_item_cb.setSelected(false);
				viewHolder.list_select_v.setVisibility(View.GONE);
			}
		}

		return exchangeView;
	}

	/**
	 * Holds the child views, found once per inflated row and kept in that row's tag.
	 */
	private class ViewHolder {
		public ImageView list_item_iv;
		public ImageView list_item_cb;
		public View list_item_cb_click_area;
		public View list_select_v;
	}

	/**
	 * Called after each tap that actually changed the selection.
	 */
	public interface SelectImageCallBack {
		void selectImage();
	}
}
