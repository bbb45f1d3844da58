/*
 * Pages through a list of image source strings. It builds a fresh PhotoView for each page, adds it
 * to the container and removes it again in destroyItem. Because instantiateItem returns the view
 * itself, isViewFromObject only needs an identity comparison.
 */
package cn.com.garlevel.app.ui.image;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.garlevel.app.R;

import com.ll.utils.bitmap.BitmapUtil;
import com.ll.utils.view.photo.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	private List<String> mDatas = new ArrayList<String>();

	public ImagePagerAdapter(ArrayList<String> highRes) {
		// Keeps the caller's list itself rather than a copy, so getCount reads its current size.
		mDatas = highRes;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {

		PhotoView photoView = new PhotoView(container.getContext());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		photoView.setLayoutParams(layoutParams);

		// getItem yields null for a position at or past the end; the placeholder resource is
		// passed to the loader along with it.
		String item = (String) getItem(position);

		BitmapUtil.getInstance().load(photoView, item, null, R.mipmap.wk_supervise_default_photo);

		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	public Object getItem(int position) {
		// Negative positions are not checked here.
		if (position < mDatas.size()) {
			return mDatas.get(position);
		}
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
