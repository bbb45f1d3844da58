/*
 * Lists a teacher's courses for handout downloads. onCreateView registers with EventBus, reads
 * teacher_id, attaches the adapter and asks for that account's courses on an IO thread, with the
 * result delivered on the main thread. onNext merges ready courses (status 2) and applied courses
 * (status 1) into one list. It marks the entries already downloaded with progress 100 and all
 * others with -1, then hands both lists to the adapter. Download progress events are passed on to
 * the adapter. onAllDownload starts a download for each course not yet downloaded and stops at the
 * first one that cannot start.
 */
package cn.com.garlevel.weike.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.com.garlevel.common.download.ppt.PPTDownloadManager;
import cn.com.garlevel.common.download.ppt.PPTDownloadProgressEvent;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.adapter.WeikeDownloadAdapter;
import cn.com.garlevel.weike.http.param.TeacherApplyCoursesParamBean;
import cn.com.garlevel.weike.http.result.TeacherApplyCoursesResultBean;
import cn.com.garlevel.weike.http.result.TeacherApplyCoursesResultBean.Weike;
import cn.com.garlevel.weike.presenter.TeacherApplyCoursesPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 讲义下载页面
 */
public class WeikeDownloadActivity extends WKBaseActivity {
    private WeikeDownloadAdapter adapter;
    private RecyclerView recyclerView;
    private int mTeacherId;
    private TeacherApplyCoursesPresenter teacherApplyCoursesPresenter = new TeacherApplyCoursesPresenter();
    /**
     * The merged course list; it is set only once onNext has run.
     */
    private   ArrayList<Weike> weikes;
    private ArrayList<Weike> applyWeikes;
    /**
     * URLs already downloaded when the list was loaded; onAllDownload does not add to it.
     */
    private ArrayList<String> downloadUrls;

    @Override
    public void onCreateView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.wk_act_download);
        // Defaults to 0 when the extra is absent; the value is used both as the request's
        // accountId and by the adapter.
        mTeacherId = getIntent().getIntExtra("teacher_id", 0);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WeikeDownloadAdapter();
        adapter.setTeacherId(mTeacherId);
        recyclerView.setAdapter(adapter);
        requestTeacherDetails();
    }

    private void requestTeacherDetails() {
        final TeacherApplyCoursesParamBean param = new TeacherApplyCoursesParamBean();
        param.accountId = mTeacherId;
        // The subscription is kept in the inherited subscriptions collection.
        subscriptions.add(teacherApplyCoursesPresenter.getTeacherApplyCourses(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TeacherApplyCoursesResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TeacherApplyCoursesResultBean resultBean) {
                        // The list from the result is reused and changed in place, so ready
                        // courses come first.
                        weikes = resultBean.readyCourseList;
                        if (weikes == null || weikes.size() == 0) {

                        } else {
                            for (int i = 0; i < weikes.size(); i++) {
                                weikes.get(i).status = 2;
                            }
                        }
                        applyWeikes = resultBean.applyCourseList;
                        if (applyWeikes == null || applyWeikes.size() == 0) {

                        } else {
                            for (int j = 0; j < applyWeikes.size(); j++) {
                                applyWeikes.get(j).status = 1;
                            }
                        }
                        // Makes sure the list exists so the merge and loops below work when
                        // readyCourseList is null. With 2 ready and 3 applied courses, the result
                        // is 5 items and the first two have status 2.
                        if (weikes == null) {
                            weikes = new ArrayList<Weike>();
                        }
                        if (applyWeikes != null) {
                            weikes.addAll(applyWeikes);
                        }
                        // Rebuilt on every response by asking the download manager about each URL.
                        downloadUrls = new ArrayList<String>();
                        for (Weike w : weikes) {
                            if (PPTDownloadManager.getInstance().isDownload(w.ppt_zip_url)) {
                                downloadUrls.add(w.ppt_zip_url);
                            }
                        }
                        // Progress 100 shows a finished download and -1 shows one not started.
                        for (Weike w : weikes) {
                            if (downloadUrls.contains(w.ppt_zip_url)) {
                                w.progress = 100;
                            } else {
                                w.progress = -1;
                            }
                        }
                        adapter.setDataAndNotifyDataSetChanged(weikes,downloadUrls);
                    }
                }));
    }

    /**
     * EventBus calls this method for each posted PPTDownloadProgressEvent while the activity is
     * registered.
     */
    public void onEvent(PPTDownloadProgressEvent event) {
        adapter.sendEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so events stop after the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void onBack(View view) {
        finish();
    }

    public void onAllDownload(View view) {
        // Courses the manager already reports as downloaded are skipped, so pressing the button
        // again starts only the missing ones.
        for (Weike w : weikes) {
            if (PPTDownloadManager.getInstance().isDownload(w.ppt_zip_url)) {
                continue;
            }

            Toast.makeText(this, getString(R.string.wk_ppt_start_download, w.title), Toast.LENGTH_SHORT).show();
            HashMap<String, String> downMap = new HashMap<>();
            downMap.put("fileUrl", w.ppt_zip_url);
            downMap.put("fileName", w.title);
            // A return of -1 shows the low-storage toast and ends the loop; downloads started
            // before it keep running, and later courses are not tried.
            if (-1 == PPTDownloadManager.getInstance().downPPT(this, downMap)) {
                ToastAlone.showLong(R.string.ll_public_sd_low_can_not_download);
                break;
            }
        }
        // Refreshes the rows with the same downloadUrls list built when the courses were loaded.
        adapter.setDataAndNotifyDataSetChanged(weikes,downloadUrls);
    }
}
