/*
 * Lists image groups. Each row shows a cover thumbnail from the group's first image, the group's
 * directory name and the group's own selected flag. setItems swaps in a new list and redraws. The
 * isVideo flag, fixed at construction, picks video thumbnail loading over image loading.
 */
package cn.com.garlevel.app.ui.image;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.utils.StrUtil;
import cn.com.garlevel.common.utils.bitmap.BitmapUtils;

import com.ll.utils.bitmap.BitmapUtil;

import imageselect.ImageEntity;
import imageselect.ImageGroup;

import java.util.ArrayList;
import java.util.List;

public class PicViewAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<ImageGroup> items;
	private boolean isVideo;

	public PicViewAdapter(Context ctx, boolean isVideo) {
		this.ctx = ctx;
		this.isVideo = isVideo;
	}

	public void setItems(ArrayList<ImageGroup> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public List<ImageGroup> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		// With no list set, the view shows nothing.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Null only when no list is set; any index is otherwise passed straight to the list.
		return items != null ? items.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		PicViewHolder holder;
		// Only a fresh row is inflated and has its views looked up; a recycled row reuses the
		// holder stored in its tag.
		if (view == null) {
			view = LayoutInflater.from(ctx).inflate(R.layout.cell_dialog_pic, null);
			holder = new PicViewHolder();

			holder.ivCatelog = (ImageView) view.findViewById(R.id.iv_catelog_image);
			holder.tvCatelogName = (TextView) view.findViewById(R.id.tv_catelog_title);
			holder.btSelected = (ImageButton) view.findViewById(R.id.ib_catelog_select);
			view.setTag(holder);
		} else {
			holder = (PicViewHolder) view.getTag();
		}
		setDatas(i, holder);

		return view;
	}

	private void setDatas(int i, PicViewHolder holder) {
		ImageGroup item = (ImageGroup) getItem(i);
		// Without a list the row is returned as inflated or recycled, with nothing bound.
		if (item == null) {
			return;
		}
		ImageEntity first = item.getFirstImgPath();
		if (first != null) {
			// The local URI is preferred. Only when it is null does the plain path serve as the
			// source, and that fallback always uses image loading, even in video mode.
			if (first.getLocalUri() != null) {
				if(isVideo) {
					BitmapUtils.loadVideo(ctx,
							holder.ivCatelog,
							Uri.parse(first.getLocalUri().toString()),
							R.drawable.actionsheet_single_pressed);
				} else {
					BitmapUtil.getInstance().load(holder.ivCatelog, first.getLocalUri().toString(), null, R.drawable.util_pic_thumb);
				}
			} else if (StrUtil.notEmptyOrNull(first.getPath())) {
				BitmapUtil.getInstance().load(holder.ivCatelog, first.getPath(), null, R.drawable.util_pic_thumb);
			}
		}
		// Name and selected state are set on every bound row, even when no cover image was found.
		holder.tvCatelogName.setText(item.getDirName());
		holder.btSelected.setSelected(item.isSelected());
	}

	public class PicViewHolder {
		public ImageView ivCatelog;
		public TextView tvCatelogName;
		public ImageButton btSelected;
	}
}
