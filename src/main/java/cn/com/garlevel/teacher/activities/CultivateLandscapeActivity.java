/*
 * Pages through a list of picture addresses full screen, starting at a chosen one, with pinch
 * zoom. start packs the list and the position into the Intent, and onCreate reads them back before
 * building the pager adapter. The adapter creates one PhotoView per page and loads it through
 * Glide. Tapping a photo closes the screen.
 */
package cn.com.garlevel.teacher.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.garlevel.common.BaseActivity;
import cn.com.garlevel.common.widget.HackyViewPager;
import cn.com.garlevel.teacher.R;

import com.bumptech.glide.Glide;
import com.ll.utils.view.photo.PhotoView;
import com.ll.utils.view.photo.PhotoViewAttacher;

import java.util.ArrayList;

/**
 * @Package cn.com.garlevel.teacher.activities
 */
public class CultivateLandscapeActivity extends BaseActivity {

    /**
     * Extra keys that start and onCreate must share.
     */
    private static final String PARAM_DATA = "data";
    private static final String PARAM_POS = "pos";

    private ArrayList<String> data = new ArrayList<>();
    private int initPos;
    private HackyViewPager viewPager;


    public static void start(Context context, ArrayList<String> data, int pos) {
        Intent intent = new Intent(context, CultivateLandscapeActivity.class);
        intent.putStringArrayListExtra(PARAM_DATA, data);
        intent.putExtra(PARAM_POS, pos);
        context.startActivity(intent);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_cultivate_landscape);

        if (getIntent() != null) {
            data = getIntent().getStringArrayListExtra(PARAM_DATA);
            // A missing position falls back to 0, the first picture.
            initPos = getIntent().getIntExtra(PARAM_POS, 0);
        }

        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        // The adapter is set before setCurrentItem, so the pager has a page count to place the
        // start position against.
        viewPager.setAdapter(new CultivatePicAdapter(this));
        viewPager.setCurrentItem(initPos, true);
    }


    //================================
    //  适配器对象
    //================================
    private static class CultivatePicAdapter extends PagerAdapter {

        CultivateLandscapeActivity activity;

        public CultivatePicAdapter(CultivateLandscapeActivity activity) {
            this.activity = activity;
        }

        @Override public int getCount() {
            return activity.data.size();
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, so it can be cast and removed directly;
            // isViewFromObject relies on the same identity.
            container.removeView((View) object);
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            PhotoView photoView = new PhotoView(container.getContext());
            // A minimum scale of 1 stops the picture from being zoomed out below its fitted size.
            // Letting the parent intercept at the edge means a drag at the border of a zoomed
            // picture turns the page.
            photoView.setMinScale(1.0f);
            photoView.setAllowParentInterceptOnEdge(true);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page is built fresh and loaded by position, so pages destroyed offscreen are
            // reloaded when they come back.
            Glide.with(activity).load(activity.data.get(position)).into(photoView);
            container.addView(photoView);

            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A single tap on the picture closes the viewer and returns to the previous
                    // screen.
                    activity.finish();
                }
            });
            return photoView;
        }

    }
}
