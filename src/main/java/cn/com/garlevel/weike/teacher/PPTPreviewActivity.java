/*
 * Loads every slide image of one course and shows them in a swipeable pager, with the course title
 * and a current/total counter. onCreateView sets up the pager and its page listener, then requests
 * with the courseId from the intent, or 0 if that extra is missing. The response refills the
 * shared ppts list, notifies the pager adapter and resets the counter. PPTAdapter reads that same
 * list for its page count and image urls.
 */
package cn.com.garlevel.weike.teacher;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.http.param.CoursePPTParamBean;
import cn.com.garlevel.weike.http.result.CoursePPTResultBean;
import cn.com.garlevel.weike.http.result.StudentPPTBean;
import cn.com.garlevel.weike.presenter.TeacherPPTDetailPresenter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 教师端预览课程的全部课件
 */
public class PPTPreviewActivity extends WKBaseActivity {

    private ViewPager viewPager;
    private TextView number;
    private TextView title;
    /**
     * Starts empty rather than null, so getCount and showNumber work before any response arrives.
     */
    private List<CoursePPTResultBean> ppts = new ArrayList<>();
    private TeacherPPTDetailPresenter presenter = new TeacherPPTDetailPresenter();

    @Override
    public void onCreateView() {
        setContentView(R.layout.activity_spptpreview);
        viewPager = $(R.id.wk_viewPager);
        number = $(R.id.wk_pptNumber);
        title = $(R.id.wk_pptTitle);
        $(R.id.wk_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setAdapter(new PPTAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swipes; the first value is set explicitly after
                // loading.
                showNumber(position);
            }
        });
        request(getIntent().getIntExtra("courseId", 0));
    }

    private void request(int courseId) {
        CoursePPTParamBean paramBean = new CoursePPTParamBean();
        paramBean.courseId = courseId;
        addSubscription(presenter.getTeacherPPTDetail(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StudentPPTBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown; ppts and the pager keep their previous
                        // content.
                        ToastAlone.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(StudentPPTBean bean) {
                        if (bean.course != null) {
                            // Falls back to title only when titleEn is null, so an empty titleEn
                            // is shown as it is.
                            title.setText(bean.course.titleEn == null ? bean.course.title : bean.course.titleEn);
                        }
                        // Clearing first makes a repeated response replace the pages instead of
                        // appending to them; a null slide list leaves the pager empty.
                        ppts.clear();
                        if (bean.coursePptList != null) {
                            ppts.addAll(bean.coursePptList);
                        }
                        viewPager.getAdapter().notifyDataSetChanged();
                        // Sets only the label to page one; the pager's current item is not moved
                        // here.
                        showNumber(0);
                    }
                }));
    }

    private void showNumber(int position) {
        // Position is zero-based, so position 2 of 5 slides shows "3/5"; an empty list shows a
        // blank label.
        number.setText(ppts.isEmpty() ? "" : String.format(Locale.CHINA, "%d/%d", position + 1, ppts.size()));
    }

    class PPTAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return ppts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // A fixed query suffix is appended to every slide url before Glide loads it, with a
            // placeholder shown until the image arrives.
            Glide.with(PPTPreviewActivity.this).load(ppts.get(position).url + "?imageView2/2/w/720")
                    .placeholder(R.mipmap.wk_ppt_load).fitCenter().into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, which the pager passes back as
            // object.
            container.removeView((View) object);
        }
    }
}
