/*
 * Teacher home screen listing the current teacher's course types, each with a course count.
 * onCreateView wires the back and right title buttons and builds an adapter over the shared data
 * field. It then triggers autoRefresh on the refresh view, whose listener calls request. request
 * loads the types for UserManager.getUserId() off the main thread and, on the main thread,
 * replaces data and stops the spinner. Tapping a type opens TeacherChooseDetailActivity for that
 * type; the right title opens the download screen.
 */
package cn.com.garlevel.weike.teacher;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.weike.BaseRecyclerViewAdapter;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.activities.WeikeDownloadActivity;
import cn.com.garlevel.weike.http.param.TeacherCourseTypeListParamBean;
import cn.com.garlevel.weike.http.result.TeacherCourseTypeListResultBean;
import cn.com.garlevel.weike.presenter.TeacherCourseTypeListPresenter;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 教师端微课首页：课程类型列表，进入后设置上课/下课；右上角进入讲义下载
 */
public class TeacherWeiKeMainActivity extends WKBaseActivity {

    private CustomRefresh refresh;
    private List<TeacherCourseTypeListResultBean> data;
    private BaseRecyclerViewAdapter<TypeHolder> adapter;
    private TeacherCourseTypeListPresenter presenter = new TeacherCourseTypeListPresenter();

    @Override
    public void onCreateView() {
        setContentView(R.layout.wk_act_teacher_weike_main);
        CustomBar cb_title = $(R.id.cb_title);
        cb_title.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The download screen gets the logged-in user's id under the key teacher_id.
        cb_title.getRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherWeiKeMainActivity.this, WeikeDownloadActivity.class);
                intent.putExtra("teacher_id", UserManager.getUserId());
                startActivity(intent);
            }
        });
        RecyclerView recyclerView = $(R.id.wk_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseRecyclerViewAdapter<TypeHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
                return new TypeHolder(inflater.inflate(R.layout.wk_item_teacher_course_type, parent, false));
            }

            @Override
            public void bindData(TypeHolder holder, int position) {
                TeacherCourseTypeListResultBean bean = data.get(position);
                // A non-empty English name wins; otherwise the plain name is used, the same rule
                // the click handler applies to the title extra.
                holder.name.setText(TextUtils.isEmpty(bean.nameEn) ? bean.name : bean.nameEn);
                // t_wk_course_count is a format string whose argument is courseCount.
                holder.count.setText(getString(R.string.t_wk_course_count, bean.courseCount));
            }

            @Override
            public void onItemClick(int position) {
                TeacherCourseTypeListResultBean bean = data.get(position);
                // The detail screen receives the teacher id, the type id and the displayed name,
                // so its title matches this row.
                Intent intent = new Intent(TeacherWeiKeMainActivity.this, TeacherChooseDetailActivity.class);
                intent.putExtra("teacherId", UserManager.getUserId());
                intent.putExtra("typeId", bean.id);
                intent.putExtra("title", TextUtils.isEmpty(bean.nameEn) ? bean.name : bean.nameEn);
                startActivity(intent);
            }

            @Override
            public int getItemCount() {
                // Returns 0 while data is still null before the first response.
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
        // The first load uses the same listener as a manual pull-down.
        refresh.autoRefresh();
    }

    private void request() {
        TeacherCourseTypeListParamBean paramBean = new TeacherCourseTypeListParamBean();
        // The user id is read again on every request rather than cached.
        paramBean.teacherId = UserManager.getUserId();
        addSubscription(presenter.getTeacherCourseTypeList(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TeacherCourseTypeListResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only hides the spinner; the previous list stays on screen.
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(List<TeacherCourseTypeListResultBean> list) {
                        // The whole list is replaced by reference and the adapter is told that
                        // everything changed.
                        data = list;
                        adapter.notifyDataSetChanged();
                        refresh.setRefreshing(false);
                    }
                }));
    }

    /**
     * Caches the name and count views of one row for bindData.
     */
    static class TypeHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView count;

        TypeHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
