/*
 * Shows a course's slide images in a swipeable pager, with a current/total page label. onCreate
 * reads the course id, the starting page and the zone flag from the intent, then attaches
 * PPTAdapter to the pager. request() then fetches the slide list off the main thread. Back on the
 * main thread it stores the list in coursePPTData, sets the label and jumps to the starting page.
 * The adapter and the label both work out the page count from coursePPTData and zoneFlag. With
 * flag "1" every slide is shown; otherwise at most five slides are shown, plus one bundled image
 * page, and page views are recycled through a stack inside the adapter.
 */
package cn.com.garlevel.weike.student;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.http.param.CoursePPTParamBean;
import cn.com.garlevel.weike.http.result.CoursePPTResultBean;
import cn.com.garlevel.weike.http.result.StudentPPTBean;
import cn.com.garlevel.weike.presenter.CoursePresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.util.LinkedList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SPPTPreviewActivity extends WKBaseActivity {

    private ViewPager viewPager;
    private TextView number;
    private PPTAdapter adapter;
    private RequestManager glide;
    /**
     * page is the index selected once the data arrives, and courseId picks whose slides are
     * requested; both fall back to 0 when the intent lacks them.
     */
    private int page, courseId;
    protected BitmapPool pool;
    /**
     * Stays null until the request delivers, and until then the adapter reports 0 pages.
     */
    private List<CoursePPTResultBean> coursePPTData;
    private CoursePresenter pptPresenter = new CoursePresenter();
    /**
     * "1" shows every slide; any other value caps the slides at five and adds the bundled image
     * page.
     */
    private String zoneFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glide = Glide.with(this);
        pool = Glide.get(this).getBitmapPool();
        courseId = this.getIntent().getIntExtra("courseId", 0);
        page = this.getIntent().getIntExtra("page", 0);
        zoneFlag = this.getIntent().getStringExtra("zoneFlag");
        // A missing or empty extra counts as "0", so the capped layout with the extra image is the
        // default.
        if(TextUtils.isEmpty(zoneFlag))
        {
            zoneFlag = "0";
        }

        // initView must run before the adapter and listener are attached, because it assigns
        // viewPager and number.
        initView();
        adapter = new PPTAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The label follows getCount. In the capped mode the count never exceeds 6: with 8
                // slides the third page reads 3/6, and with 3 slides it reads 3/4.
                if("1".equals(zoneFlag))
                {
                    number.setText(String.format("%d/%d", (i+1), adapter.getCount()));
                }
                else
                {
                    if(adapter.getCount() <= 5) //动态加了1张图片
                    {
                        number.setText(String.format("%d/%d", (i+1), adapter.getCount()));
                    }
                    else
                    {
                        number.setText(String.format("%d/%d", (i+1), 6));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        request();
    }

    @Override
    public void onCreateView() {
        setContentView(R.layout.activity_spptpreview);
    }


    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.wk_viewPager);
        number = (TextView) findViewById(R.id.wk_pptNumber);
        findViewById(R.id.wk_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPPTPreviewActivity.this.finish();
            }
        });
    }

    /**
     * The chain subscribes on the IO scheduler and delivers onNext on the main thread, where the
     * views and coursePPTData are touched.
     */
    private void request() {
        CoursePPTParamBean bean = new CoursePPTParamBean();
        bean.courseId = courseId;
        addSubscription(pptPresenter
                .getStudentCoursePPTByCourseId(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StudentPPTBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(StudentPPTBean bean) {
                        // The list is replaced wholesale, and the adapter reads it again on every
                        // getCount and instantiateItem call.
                        coursePPTData = bean.coursePptList;
                        if("1".equals(zoneFlag))
                        {
                            number.setText(String.format("%d/%d", 1, coursePPTData.size()));
                        }
                        else
                        {
                            // In the capped mode a null or empty list leaves the label as it was.
                            if(coursePPTData == null || coursePPTData.size() == 0)
                            {

                            }
                            else
                            {
                                // Sets the first label with the same total that getCount will
                                // report: 4 slides give 1/5 and 7 slides give 1/6.
                                if(coursePPTData.size() <= 5)//真实的ppt加上额外的一张图片
                                {
                                    number.setText(String.format("%d/%d", 1, (coursePPTData.size() + 1)));
                                }
                                else
                                {
                                    number.setText(String.format("%d/%d", 1, 6));
                                }

                            }
                        }
                        // The adapter is notified before setCurrentItem, because the pager knew of
                        // 0 pages until now and ViewPager clamps the requested item to its known
                        // count.
                        adapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(page);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this activity's Glide request manager and empties Glide's bitmap pool when the
        // screen is destroyed.
        glide.onDestroy();
        pool.clearMemory();
    }

    class PPTAdapter extends PagerAdapter {

        /**
         * A stack of ImageViews detached by destroyItem and reused by instantiateItem; it is
         * created lazily by whichever of the two runs first.
         */
        private LinkedList<ImageView> allImages;

        /**
         * In the capped mode 2 slides give 3 pages and 9 slides give 6, so slides after the fifth
         * are not shown.
         */
        @Override
        public int getCount() {
            if("1".equals(zoneFlag))
            {
                if(coursePPTData == null)
                {
                    return 0;
                }
                return coursePPTData.size();
            }
            else
            {
                if(coursePPTData != null)
                {
                    if(coursePPTData.size() <= 5)
                    {
                        return coursePPTData.size() + 1;
                    }
                    else
                    {
                        return 6;
                    }
                }

                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page is keyed by its own ImageView, which is what instantiateItem returns.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view goes onto the reuse stack before it is detached from the pager.
            ImageView imageView = (ImageView) object;
            if (allImages == null) {
                allImages = new LinkedList<ImageView>();
            }
            allImages.push(imageView);
            container.removeView(imageView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (allImages == null) {
                allImages = new LinkedList<ImageView>();
            }

            ImageView imageView;
            // Reuses the most recently destroyed view if there is one; otherwise it builds a new
            // ImageView that fills the page.
            if (allImages.isEmpty()) {
                imageView = new ImageView(container.getContext());
                imageView.setLayoutParams(new
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                imageView = allImages.pop();
                if (imageView == null) {
                    imageView = new ImageView(container.getContext());
                    imageView.setLayoutParams(new
                            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }

            if("1".equals(zoneFlag))
            {
                // Each slide URL gets a fixed query suffix appended, skips Glide's memory cache
                // and shows a loading placeholder until the image arrives.
                glide.load(coursePPTData.get(position).url + "?imageView2/2/w/720")
                        .skipMemoryCache(true)
                        .centerCrop()
                        .placeholder(R.mipmap.wk_ppt_load)
                        .into(imageView);
            }
            else
            {
                // 最后一页是额外的图片
                if(position == getCount() - 1)
                {
                    // With 3 slides getCount is 4, so position 3 gets the bundled image; with 8
                    // slides position 5 gets it, and positions 0 to 4 show slides.
                    glide.load(R.mipmap.wk_ppt_image2)
                            .skipMemoryCache(true)
                            .centerCrop()
                            .placeholder(R.mipmap.wk_ppt_load)
                            .into(imageView);
                }
                else
                {
                    glide.load(coursePPTData.get(position).url + "?imageView2/2/w/720")
                            .skipMemoryCache(true)
                            .centerCrop()
                            .placeholder(R.mipmap.wk_ppt_load)
                            .into(imageView);
                }
            }
            // The view must be added to the container and also returned, because isViewFromObject
            // matches pages by identity.
            container.addView(imageView);
            return imageView;
        }
    }
}
