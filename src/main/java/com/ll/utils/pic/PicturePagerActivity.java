/*
 * Full-screen black pager that shows the image addresses from the list_pics extra, one zoomable
 * PhotoView per page loaded with Glide, and closes on a single tap. The pager is built in code
 * instead of from a layout. The adapter creates page views on demand and removes them when the
 * pager drops them, keeping no cache of its own. The current extra picks the page shown first.
 */
package com.ll.utils.pic;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.widget.HackyViewPager;

import com.bumptech.glide.Glide;
import com.ll.utils.view.photo.PhotoView;
import com.ll.utils.view.photo.PhotoViewAttacher;

import java.util.ArrayList;

/**
 * 左右滑动查看多张图片，点击图片关闭
 * 参数：list_pics 图片地址，current 当前位置
 */
public class PicturePagerActivity extends BaseActivity {

    private ArrayList<String> mPics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HackyViewPager viewPager = new HackyViewPager(this);
        viewPager.setBackgroundColor(0xFF000000);
        setContentView(viewPager);

        ArrayList<String> pics = getIntent().getStringArrayListExtra("list_pics");
        // A missing extra leaves the empty list, so the pager shows no pages instead of failing on
        // null.
        if (pics != null) {
            mPics = pics;
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(PicturePagerActivity.this).load(mPics.get(position)).into(photoView);
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        // Any single tap closes the screen, whether it lands on the image or
                        // outside it.
                        finish();
                    }
                });
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page view itself is the key object returned by instantiateItem, which is why
                // isViewFromObject compares by identity.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the position is checked against the page count; e.g. current 5
        // with 3 pictures shows the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("current", 0));
    }
}
