/*
 * Shows a pull-to-refresh list of the courses under one type, and opens a course screen when a row
 * is tapped. onCreateView reads typeId, zoneFlag and title from the launching intent and wires the
 * title bar. It then builds an adapter that reads the shared data field and calls autoRefresh on
 * the refresh view, whose listener runs request. request fetches on an io thread and, on the main
 * thread, swaps in the new list and notifies the adapter. Binding, clicks and the item count all
 * read that one field, so the list stays empty until the first response arrives.
 */
package cn.com.garlevel.weike.student;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.weike.BaseRecyclerViewAdapter;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.activities.prepare.YXStudyMainPageActivity;
import cn.com.garlevel.weike.http.param.StudentCourseTypeListParamBean;
import cn.com.garlevel.weike.http.result.StudentCourseTypeListResultBean;
import cn.com.garlevel.weike.presenter.StudentCourseTypeListPresenter;

import com.bumptech.glide.Glide;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 学科分类下的课程列表：专区课程进入学习主页，其他课程进入课程详情
 */
public class SubModuleActivity extends WKBaseActivity {

    private int typeId;
    private String zoneFlag;
    private CustomRefresh refresh;
    private List<StudentCourseTypeListResultBean> data;
    private StudentCourseTypeListPresenter presenter = new StudentCourseTypeListPresenter();
    private BaseRecyclerViewAdapter<CourseHolder> adapter;

    @Override
    public void onCreateView() {
        setContentView(R.layout.wk_act_sub_module);
        // A missing extra gives typeId 0, and that value is sent unchanged in every request.
        typeId = getIntent().getIntExtra("typeId", 0);
        // zoneFlag may be null; the click handler compares it with "1".equals, so null takes the
        // course detail branch.
        zoneFlag = getIntent().getStringExtra("zoneFlag");
        CustomBar cb_title = $(R.id.cb_title);
        cb_title.getTitle().setText(getIntent().getStringExtra("title"));
        cb_title.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = $(R.id.wk_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each override reads data by position, so positions must match the list given to the
        // latest notifyDataSetChanged.
        adapter = new BaseRecyclerViewAdapter<CourseHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new CourseHolder(inflater.inflate(R.layout.wk_item_sub_course, parent, false));
            }

            @Override
            public void bindData(CourseHolder holder, int position) {
                StudentCourseTypeListResultBean bean = data.get(position);
                // The English title is preferred when non-empty; otherwise title is shown, and the
                // subtitle line then repeats the same text.
                holder.title.setText(TextUtils.isEmpty(bean.titleEn) ? bean.title : bean.titleEn);
                holder.subTitle.setText(bean.title);
                // wk_studynum is a format string whose placeholder is filled with numStudy.
                holder.number.setText(String.format(getString(R.string.wk_studynum), bean.numStudy));
                Glide.with(SubModuleActivity.this).load(bean.cover_url).placeholder(R.mipmap.wk_default_image)
                        .centerCrop().into(holder.image);
            }

            @Override
            public void onItemClick(int position) {
                StudentCourseTypeListResultBean bean = data.get(position);
                Intent intent;
                // With zoneFlag "1" the study main page opens and zoneFlag is not passed on; any
                // other value, including null, opens PPTDetailActivity with zoneFlag forwarded.
                // Both targets receive the row's id as courseId.
                if ("1".equals(zoneFlag)) {
                    intent = new Intent(SubModuleActivity.this, YXStudyMainPageActivity.class);
                } else {
                    intent = new Intent(SubModuleActivity.this, PPTDetailActivity.class);
                    intent.putExtra("zoneFlag", zoneFlag);
                }
                intent.putExtra("courseId", bean.id);
                startActivity(intent);
            }

            @Override
            public int getItemCount() {
                // Guards the time before the first response, when data is still null.
                return data == null ? 0 : data.size();
            }
        };
        recyclerView.setAdapter(adapter);
        refresh = $(R.id.wk_refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });
        // The initial load comes through the same refresh listener as a manual pull-down, so both
        // paths share request.
        refresh.autoRefresh();
    }

    private void request() {
        StudentCourseTypeListParamBean paramBean = new StudentCourseTypeListParamBean();
        paramBean.typeId = typeId;
        // The subscription is registered through addSubscription on the base activity. A failed
        // request only stops the spinner, and the previously shown list stays.
        addSubscription(presenter.getStudentCourseTypeList(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<StudentCourseTypeListResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(List<StudentCourseTypeListResultBean> list) {
                        // The list from the presenter is kept by reference and replaces the old
                        // one completely, with no merge.
                        data = list;
                        adapter.notifyDataSetChanged();
                        refresh.setRefreshing(false);
                    }
                }));
    }

    /**
     * Caches the four row views once per inflated row, so bindData only sets their content.
     */
    static class CourseHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView subTitle;
        TextView number;

        CourseHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_cover);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            number = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }
}
