/*
 * Lists all comments for one teacher. onCreateView reads teacher_id and teacher_avatar_ori from
 * the Intent, attaches a TeacherCommentsAdapter to the ListView and requests the first 100
 * comments on the IO scheduler. The rows are handed to the adapter together with the avatar value
 * on the main thread. A loading indicator shows from the request until the stream completes or
 * fails.
 */
package cn.com.garlevel.weike.activities;

import android.view.View;
import android.widget.ListView;

import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.adapter.TeacherCommentsAdapter;
import cn.com.garlevel.weike.http.param.CommentsListParamBean;
import cn.com.garlevel.weike.http.result.TeacherCommentsResultBean;
import cn.com.garlevel.weike.presenter.TeacherDetailsPresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 老师的全部评论
 */
public class TeacherCommentsActivity extends WKBaseActivity {

    private TeacherCommentsAdapter mAdapter;
    private TeacherDetailsPresenter tdPresenter = new TeacherDetailsPresenter();
    private int mTeacherId;
    /**
     * Passed through to the adapter with the rows; null when the extra is absent.
     */
    private String mTeacherAvatarOri;

    @Override
    public void onCreateView() {
        setContentView(R.layout.wk_act_teacher_comments);
        // Must be set before requestComments, which puts it into the request.
        mTeacherId = getIntent().getIntExtra("teacher_id", 0);
        mTeacherAvatarOri = getIntent().getStringExtra("teacher_avatar_ori");
        CustomBar cb_title = $(R.id.cb_title);
        cb_title.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lv_comments = $(R.id.lv_comments);
        mAdapter = new TeacherCommentsAdapter(this);
        lv_comments.setAdapter(mAdapter);
        requestComments();
    }

    private void requestComments() {
        CommentsListParamBean requestBean = new CommentsListParamBean();
        requestBean.pageIndex = 1;
        // Only the first page of 100 is requested; no further pages are loaded.
        requestBean.pageSize = 100;
        requestBean.teacherId = mTeacherId;
        // Both onCompleted and onError dismiss this, covering either way the stream ends.
        showLoading();
        addSubscription(tdPresenter.getTeacherComments(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TeacherCommentsResultBean>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastAlone.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(TeacherCommentsResultBean bean) {
                        // Runs on the main thread because of observeOn, so the adapter can be
                        // updated directly.
                        mAdapter.setDatas(bean.commentPage.rows, mTeacherAvatarOri);
                    }
                }));
    }
}
