/*
 * Pages through a teacher's photo album. onCreateView wires the ViewPager to PhotoAdapter, which
 * reads the shared photos list, and then requests up to 100 photos for the teacher_id extra on the
 * IO scheduler. The result replaces the list on the main thread, the adapter is told to refresh,
 * and tv_page shows the position as "n/total", updated again on every page change.
 */
package cn.com.garlevel.weike.activities;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.http.param.AlbumListParamBean;
import cn.com.garlevel.weike.http.result.AlbumListResultBean;
import cn.com.garlevel.weike.presenter.AlbumListPresenter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 老师的相册，左右滑动查看
 */
public class TeacherAlbumActivity extends WKBaseActivity {

    private ViewPager viewPager;
    private TextView tv_page;
    /**
     * Backing list for PhotoAdapter; it is changed only in onNext on the main thread and each
     * change is followed by notifyDataSetChanged, which ViewPager requires when the count changes.
     */
    private List<AlbumListResultBean.AlbumListEntity.RowsEntity> photos = new ArrayList<>();
    private AlbumListPresenter presenter = new AlbumListPresenter();

    @Override
    public void onCreateView() {
        setContentView(R.layout.wk_act_teacher_album);
        CustomBar cb_title = $(R.id.cb_title);
        cb_title.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_page = $(R.id.tv_page);
        viewPager = $(R.id.wk_viewPager);
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // A missing extra gives teacher id 0.
        requestPhotos(getIntent().getIntExtra("teacher_id", 0));
    }

    private void requestPhotos(int teacherId) {
        AlbumListParamBean paramBean = new AlbumListParamBean();
        paramBean.uid = teacherId;
        // A single page of 100; photos beyond that are not fetched.
        paramBean.pageIndex = 1;
        paramBean.pageSize = 100;
        addSubscription(presenter.getAlbumList(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AlbumListResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastAlone.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(AlbumListResultBean bean) {
                        // Clears before adding so a repeated result replaces rather than appends;
                        // a null album or null rows leaves the pager empty.
                        photos.clear();
                        if (bean.albumList != null && bean.albumList.rows != null) {
                            photos.addAll(bean.albumList.rows);
                        }
                        viewPager.getAdapter().notifyDataSetChanged();
                        // Resets the counter text, e.g. 12 photos shows "1/12"; an empty list
                        // clears the text.
                        showPage(0);
                    }
                }));
    }

    private void showPage(int position) {
        // position is 0-based, so page index 2 of 5 photos displays "3/5".
        tv_page.setText(photos.isEmpty() ? "" : String.format(Locale.CHINA, "%d/%d", position + 1, photos.size()));
    }

    class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page keys are the ImageViews themselves, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Appends a fixed query suffix to each photo URL and loads it with a placeholder until
            // the image arrives.
            Glide.with(TeacherAlbumActivity.this).load(photos.get(position).url + "?imageView2/2/w/720")
                    .placeholder(R.mipmap.wk_default_image).into(imageView);
            // A view is created per page and removed in destroyItem, so only the pages the
            // ViewPager keeps alive stay in the container.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
