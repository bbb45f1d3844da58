/*
 * A fragment that pages through the user's practice recordings from RecordListPresenter and lets
 * the user switch into a batch mode that lists only the rows whose callId appears among
 * CallRecorderDB's un-uploaded recorders. In that mode the user ticks rows and uploads each local
 * .amr file to Qiniu, one after another, behind a progress dialog. `rows`, the local-recorder
 * collections, `uploadRecord`, `currentPos` and `isBatchUpload` are shared by the list, the
 * selection and the upload chain. `isBatchUpload` blocks refresh and paging so the filtered list
 * is not replaced. EventBus events from the adapter items start single uploads and toggle checks,
 * and playback events swap play icons. Each upload fetches a token via TalkBiz, sends the file,
 * and then either advances to the next selection or ends the batch and reloads page 1.
 */
package cn.com.garlevel.app.student.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.helper.VoicePlayDoneEvent;
import cn.com.garlevel.app.homework.helper.VoicePlayEvent;
import cn.com.garlevel.app.homework.helper.VoicePlayHelper;
import cn.com.garlevel.app.http.param.RecordParamBean;
import cn.com.garlevel.app.http.result.RecordResultBean;
import cn.com.garlevel.app.presenter.RecordListPresenter;
import cn.com.garlevel.app.student.adapter.PracticeRecordAdapter;
import cn.com.garlevel.app.student.adapter.item.VoiceRecordCheckEvent;
import cn.com.garlevel.app.student.adapter.item.VoiceRecordUploadEvent;
import cn.com.garlevel.app.widget.UploadTalkVoiceFileDialog;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.db.call_recorder.CallRecorder;
import cn.com.garlevel.common.db.call_recorder.CallRecorderDB;
import cn.com.garlevel.common.preference.DataPreferences;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.qiniu.QiniuLoadManager;
import cn.com.garlevel.common.utils.MediaPlayerManager;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.common.utils.file.PathUtil;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.talk.http.TalkBiz;
import cn.com.garlevel.user.UserManager;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.hyphenate.util.DensityUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.qiniu.android.storage.UpProgressHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The adapter gets this fragment so items can call back into play, addPlayViews, isExistsInLocal,
 * getVoiceLocalPath and getServerTime.
 */
public class PracticeRecordFragment extends AppBaseFragment {

    private static final String TAG = "PracticeRecordFragment";

    private PracticeRecordAdapter adapter;
    private RecordListPresenter presenter = new RecordListPresenter();
    /**
     * Rows of the normal list; a refresh replaces the reference with the response's list, so the
     * adapter must be handed it again through setData.
     */
    private List<RecordResultBean.WorkRecordPage.RowsEntity> rows = new ArrayList<>();

    /**
     * One-based page number, reset to 1 on every refresh and incremented before each load-more
     * request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Server clock from the latest response, exposed through getServerTime.
     */
    private long mServerTime;
    /**
     * Updated in onScrolled and read in onScrollStateChanged to detect that the last item is on
     * screen.
     */
    private int lastVisibleItem;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;// 布局管理器
    private CustomRefresh refresh;
    private View rlSelectAll;
    private View rlUploadArea;
    private CheckBox cBoxSelectAll;
    private Button btnUpload;

    /**
     * Play icons keyed by play URL; registering another view for the same URL replaces the earlier
     * one.
     */
    private HashMap<String, ImageView> playViews;
    private View tvEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering a second time if onCreate runs while already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        playViews = new HashMap<>();
        adapter = new PracticeRecordAdapter(rows, this);
        // Pixel sizes are used in clickTitleRightTextAction; for example, at density 2.0 the 48 dp
        // title becomes 96 px.
        titlePx = DensityUtil.dip2px(getActivity(), titleDp);
        selectAllPx = DensityUtil.dip2px(getActivity(), selectAllDp);

        // Loads the local recorder collections before any view or event can read them.
        initUploadData();
    }

    @Override
    public int getResId() {
        return R.layout.fragment_practice_record;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        tvEmptyView = view.findViewById(R.id.tvEmptyView);
        rlUploadArea = view.findViewById(R.id.rlUploadArea);
        btnUpload = (Button) view.findViewById(R.id.btnUpload);
        cBoxSelectAll = (CheckBox) view.findViewById(R.id.cBoxSelectAll);
        recyclerView = (RecyclerView) view.findViewById(R.id.me_recyclerView);
        refresh = (CustomRefresh) view.findViewById(R.id.me_refresh);
        rlSelectAll = view.findViewById(R.id.rlSelectAll);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In batch mode, pull-to-refresh is refused and the spinner is stopped at once, so
                // the filtered list shown by the adapter stays in place.
                if (!isBatchUpload) {
                    recyclerView.stopScroll();
                    pageIndex = 1;
                    request(pageIndex, pageSize, true);
                } else {
                    refresh.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once scrolling stops on the final item. For example, with 10
                // items and lastVisibleItem 9, 10 == 9 + 1, so page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && adapter.getItemCount() == lastVisibleItem + 1) {
                    // 滑到最后一项时加载下一页
                    if (!isBatchUpload) {
                        request(++pageIndex, pageSize, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        // throttleFirst drops a second tap within one second, so the 300 ms show/hide animation is
        // not restarted midway.
        RxView.clicks(mTopBar.getRightTitle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        clickTitleRightTextAction();
                    }
                });

        RxView.clicks(rlSelectAll).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Select-all does nothing when no row is uploadable.
                if (allNeedUploadData == null || allNeedUploadData.size() == 0) {
                    return;
                }

                // Flips the box, copies the new state to every uploadable row, then rebuilds
                // uploadRecord from all values in unUploadRecordMap.
                cBoxSelectAll.setChecked(!cBoxSelectAll.isChecked());
                boolean isChecked = cBoxSelectAll.isChecked();
                for (RecordResultBean.WorkRecordPage.RowsEntity rowsEntity : allNeedUploadData) {
                    rowsEntity.isCheck = isChecked;
                }
                if (isChecked) {
                    // Clearing first keeps recorders already added by single-check events from
                    // being queued twice.
                    uploadRecord.clear();
                    for (String key : unUploadRecordMap.keySet()) {
                        uploadRecord.add(unUploadRecordMap.get(key));
                    }
                    btnUpload.setEnabled(true);
                } else {
                    uploadRecord.clear();
                    btnUpload.setEnabled(false);
                }

                adapter.setData(allNeedUploadData);
                adapter.notifyItemRangeChanged(0, rows.size());
            }
        });

        RxView.clicks(btnUpload).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // currentPos is one-based; uploadVoice reads uploadRecord at currentPos - 1.
                currentPos = 1;
                uploadVoice();
            }
        });

        // The first-use tip shows while the stored status is empty. Only the positive button
        // stores "1"; closing the dialog any other way lets it appear again the next time initView
        // runs.
        if (TextUtils.isEmpty(PreferencesManager.getPreference(DataPreferences.class)
                .getPracticeRecordDialogTipsStatus())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("录音未上传")
                    .setMessage("上传云端后可以保证陪录音不丢失")
                    .setIcon(R.mipmap.my_recording_prompt_uploadicon)
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferencesManager.getPreference(DataPreferences.class)
                                    .setPracticeRecordDialogTipsStatus("1");
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on each resume unless a batch is in progress, which keeps the selection
        // list from being replaced.
        if (!isBatchUpload) {
            pageIndex = 1;
            request(pageIndex, pageSize, true);
        }
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        if (!isBatchUpload) {
            pageIndex = 1;
            request(pageIndex, pageSize, true);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

        // Stops any playback when the fragment goes away.
        VoicePlayHelper.getInstance().destroy();
        MediaPlayerManager.getInstance().stop();
    }

    /**
     * Builds a type-2 request for the current user. The network call runs on the io scheduler and
     * results arrive on the main thread.
     */
    private void request(int pageIndex, int pageSize, final boolean isRefresh) {

        showLoading();

        RecordParamBean params = new RecordParamBean();
        params.type = 2;
        params.uid = UserManager.getUserId();
        params.pageIndex = pageIndex;
        params.pageSize = pageSize;

        addSubscription(presenter.getRecordList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RecordResultBean>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, rows and the adapter are left as they were; only scrolling and
                        // the refresh spinner are stopped.
                        recyclerView.stopScroll();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(RecordResultBean recordResult) {
                        dismissLoading();
                        // A refresh clears the old list and takes the response's list as the new
                        // rows. A load-more appends a non-empty page, and an empty page leaves
                        // rows unchanged.
                        if (isRefresh) {
                            if (rows != null && rows.size() != 0) {
                                rows.clear();
                            }
                            rows = recordResult.workRecordPage.rows;
                        } else if (recordResult.workRecordPage.rows != null && recordResult.workRecordPage.rows.size() != 0) {
                            rows.addAll(recordResult.workRecordPage.rows);
                        }

                        mServerTime = recordResult.currentTime;

                        recyclerView.stopScroll();
                        refresh.setRefreshing(false);
                        // setData is needed because a refresh may have swapped the rows reference.
                        adapter.setData(rows);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * 上传录音相关开始
     */
    private UploadTalkVoiceFileDialog uploadTalkVoiceFileDialog;

    /**
     * Rows shown in batch mode: the entries of rows whose callId is a key of unUploadRecordMap.
     */
    private List<RecordResultBean.WorkRecordPage.RowsEntity> allNeedUploadData;
    private ArrayList<CallRecorder> unUploadRecord;
    /**
     * The same recorders keyed by callId, so a row's String callId finds its local record.
     */
    private HashMap<String, CallRecorder> unUploadRecordMap;
    /**
     * Its order is the upload order. It holds the very objects in unUploadRecordMap, so remove by
     * object in the check handler finds them.
     */
    private ArrayList<CallRecorder> uploadRecord;// 记录即将要上传的录音
    /**
     * Every local recorder by callId; play uses it to prefer the local file over the server copy.
     */
    private HashMap<String, CallRecorder> allLocalRecorder;
    private final int titleDp = 48;
    private final int selectAllDp = 44;
    private int titlePx = 0;
    private int selectAllPx = 0;
    /**
     * Set only in move, after a show or hide animation finishes.
     */
    private boolean isBatchUpload = false;
    private int currentPos = -1;

    /**
     * Rebuilds every local collection from the database and drops any current selection. It runs
     * in onCreate, when batch mode is entered and after an upload ends.
     */
    private void initUploadData() {
        unUploadRecord = CallRecorderDB.getInstance().getUnUpload();
        allNeedUploadData = new ArrayList<>(unUploadRecord.size());

        unUploadRecordMap = new HashMap<>(unUploadRecord.size());
        for (CallRecorder callRecorder : unUploadRecord) {
            // If two recorders share a callId, the later one wins.
            unUploadRecordMap.put(callRecorder.callId, callRecorder);
        }

        uploadRecord = new ArrayList<>(unUploadRecord.size());

        allLocalRecorder = CallRecorderDB.getInstance().getAllRecorder();
    }

    /**
     * Single-row upload requested by an adapter item. The dialog is created once, cannot be
     * cancelled, and starts at 1 of 1, 0%.
     */
    public void onEvent(VoiceRecordUploadEvent event) {

        if (uploadTalkVoiceFileDialog == null) {
            uploadTalkVoiceFileDialog = new UploadTalkVoiceFileDialog(getActivity());
            uploadTalkVoiceFileDialog.setCancelable(false);
        }

        uploadTalkVoiceFileDialog.show();
        uploadTalkVoiceFileDialog.setText(1, 1, 0);
        uploadRecordFile(event.callId);
    }

    /**
     * Uploads the selection at currentPos. For example, with 3 selected and currentPos 2, the
     * dialog shows 2 of 3 and uploadRecord.get(1) is sent. The success callback calls this again
     * until currentPos equals the count.
     */
    private void uploadVoice() {
        if (uploadTalkVoiceFileDialog == null) {
            uploadTalkVoiceFileDialog = new UploadTalkVoiceFileDialog(getActivity());
            uploadTalkVoiceFileDialog.setCancelable(false);
        }
        uploadTalkVoiceFileDialog.show();
        uploadTalkVoiceFileDialog.setText(currentPos, uploadRecord.size(), 0);
        uploadRecordFile(uploadRecord.get(currentPos - 1).callId);
    }

    private void uploadRecordFile(final String callId) {
        // The same remote key goes into the token request and the upload, so the token matches the
        // stored file name.
        final String qiniuFileName = "voice/cyvabex/" + UserManager.getUserId() + "/" + callId;
        Param param = new Param.Builder()
                .put("fileName", qiniuFileName)
                .put("callId", callId)
                .build();
        addSubscription(new TalkBiz().genQiniuTokenSaveCyvabexRecordAsCaf(param)
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        // An error result ends the chain here without uploading.
                        if (result.isError()) return;
                        dismissLoading();
                        // The local file is the talk voice directory plus callId plus ".amr".
                        uploadVoiceFile(PathUtil.getTalkVoicePath(getActivity()) + File.separator + callId
                                + ".amr", qiniuFileName, result.data, callId);
                    }
                }));
    }

    /**
     * A missing local file gets a toast and a log line only. No callback runs, so a batch does not
     * advance.
     */
    private void uploadVoiceFile(final String localFilePath, final String qiniuFileName, String token, final String callId) {
        File file = new File(localFilePath);
        if (file.exists()) {
            QiniuLoadManager.getInstance()
                    .uploadTalkRecordVoiceFileByToken(localFilePath,
                            qiniuFileName, token, new QiniuLoadManager.LoadCallback() {
                                @Override
                                public void sendPath(String voiceUrl) {
                                    // A non-empty URL counts as success and is written back to the
                                    // recorder in the database.
                                    if (!TextUtils.isEmpty(voiceUrl)) {
                                        CallRecorderDB.getInstance().updateUrl(callId, voiceUrl);

                                        // For a single upload, closes the dialog, reloads local
                                        // data and fetches page 1.
                                        if (!isBatchUpload) {
                                            ToastAlone.showLong("录音上传成功");
                                            uploadTalkVoiceFileDialog.dismiss();
                                            // reload data
                                            initUploadData();
                                            pageIndex = 1;
                                            request(pageIndex, pageSize, true);
                                        } else {
                                            // The last item of a batch closes the dialog, reloads
                                            // local data and calls clickTitleRightTextAction.
                                            // rlSelectAll is visible then, so that call takes the
                                            // hide branch and leaves batch mode after its
                                            // animation.
                                            if (currentPos == uploadRecord.size()) {
                                                ToastAlone.showLong("录音上传成功");
                                                uploadTalkVoiceFileDialog.dismiss();
                                                // reload data
                                                initUploadData();
                                                clickTitleRightTextAction();
                                                pageIndex = 1;
                                                request(pageIndex, pageSize, true);
                                            } else {
                                                // Otherwise moves on to the next selected recorder.
                                                currentPos += 1;
                                                uploadVoice();
                                            }
                                        }

                                        YXLog.d(TAG, "voice url:" + voiceUrl, true);
                                    } else {
                                        // An empty URL is only logged; the chain does not
                                        // continue.
                                        YXLog.d(TAG, "voice url 上传失败 localFilePath:" + localFilePath
                                                + " -- qiniuFileName:" + qiniuFileName, true);
                                    }
                                }
                            }, new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                    YXLog.d(TAG, "progress() called with: " + "key = [" + key + "], percent = [" + percent + "]");
                                    // percent runs from 0 to 1 and is scaled to a whole
                                    // percentage; for example, 0.456 becomes 45.
                                    if (isBatchUpload) {
                                        uploadTalkVoiceFileDialog.setText(currentPos, uploadRecord.size(), (int) (percent * 100));
                                    } else {
                                        uploadTalkVoiceFileDialog.setText(1, 1, (int) (percent * 100));
                                    }
                                }
                            });
        } else {
            ToastAlone.showLong("本次录音失败");
            YXLog.d(TAG, "voice url 文件不存在 localFilePath:" + localFilePath
                    + " -- qiniuFileName:" + qiniuFileName, true);
        }
    }

    /**
     * Toggles batch mode based on rlSelectAll's visibility. isBatchUpload itself changes only when
     * the animation stops, through move.
     */
    private void clickTitleRightTextAction() {
        int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
        int move = selectAllPx;
        if (rlSelectAll.getVisibility() == View.GONE) {// 显示+动画
            // Entering batch mode reloads local data and stops playback before the selection bar
            // is shown unchecked with upload disabled.
            initUploadData();
            VoicePlayHelper.getInstance().destroy();

            rlSelectAll.setVisibility(View.VISIBLE);
            cBoxSelectAll.setChecked(false);
            btnUpload.setEnabled(false);
            rlUploadArea.setVisibility(View.VISIBLE);
            mTopBar.getRightTitle().setText("取消");

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refresh.getLayoutParams();
            // The top margin grows by the select-all height; with 96 px and 88 px it becomes 184.
            // Starting both views at -move keeps them visually in place before they slide down.
            layoutParams.setMargins(0, titlePx + selectAllPx, 0, 0);
            layoutParams.height = screenHeight;
            refresh.setLayoutParams(layoutParams);

            ViewAnimator.animate(rlSelectAll)
                    .translationY(-move, 0)
                    .andAnimate(refresh)
                    .translationY(-move, 0)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            move(true);
                        }
                    })
                    .duration(300)
                    .start();
        } else {// 隐藏-动画
            mTopBar.getRightTitle().setText("批量上传");
            rlUploadArea.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refresh.getLayoutParams();
            // The margin shrinks back to the title height at once, so the list starts at +move to
            // stay visually still, then slides up while the bar slides out.
            layoutParams.setMargins(0, titlePx, 0, 0);
            refresh.setLayoutParams(layoutParams);

            ViewAnimator.animate(rlSelectAll)
                    .translationY(0, -move)
                    .andAnimate(refresh)
                    .translationY(move, 0)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            rlSelectAll.setVisibility(View.GONE);
                            move(false);
                        }
                    })
                    .duration(300)
                    .start();
        }
    }

    // true 显示可以上传的录音   false 显示所有
    private void move(boolean isBatchUpload) {
        this.isBatchUpload = isBatchUpload;
        if (isBatchUpload) {

            if (allNeedUploadData == null) {
                allNeedUploadData = new ArrayList<>();
            }
            allNeedUploadData.clear();

            for (RecordResultBean.WorkRecordPage.RowsEntity rowsEntity : rows) {

                if (TextUtils.isEmpty(String.valueOf(rowsEntity.callId))) {
                    continue;
                }

                // Matches each row by its String callId. Matches are marked for the move layout,
                // unchecked and collected.
                if (unUploadRecordMap.containsKey(String.valueOf(rowsEntity.callId))) {
                    rowsEntity.isMove = true;
                    rowsEntity.isCheck = false;
                    allNeedUploadData.add(rowsEntity);
                }
            }

            // Removal is announced with the old count before setData, and insertion with the new
            // count, so the whole list swaps.
            adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
            adapter.setData(allNeedUploadData);
            adapter.notifyItemRangeInserted(0, allNeedUploadData.size());

            // Shows the empty view when nothing is uploadable; leaving batch mode hides it again.
            if (allNeedUploadData == null || allNeedUploadData.size() == 0) {
                tvEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            for (RecordResultBean.WorkRecordPage.RowsEntity rowsEntity : rows) {
                rowsEntity.isMove = false;
            }

            adapter.notifyItemRangeRemoved(0, adapter.getItemCount());
            adapter.setData(rows);
            adapter.notifyItemRangeInserted(0, rows.size());
            tvEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the check state to matching rows and adds or removes that recorder in uploadRecord.
     * Select-all is ticked only when the counts match; for example, 3 of 3 ticks it. Upload is
     * enabled while at least one recorder is queued.
     */
    public void onEvent(VoiceRecordCheckEvent event) {
        for (RecordResultBean.WorkRecordPage.RowsEntity rowsEntity : allNeedUploadData) {
            if (String.valueOf(rowsEntity.callId).equals(event.callId)) {
                rowsEntity.isCheck = event.isCheck;
            }
        }
        if (event.isCheck) {
            uploadRecord.add(unUploadRecordMap.get(event.callId));
        } else {
            uploadRecord.remove(unUploadRecordMap.get(event.callId));
        }

        cBoxSelectAll.setChecked(allNeedUploadData.size() == uploadRecord.size());
        btnUpload.setEnabled(uploadRecord.size() != 0);
    }
    /**
     * 上传录音相关结束
     */

    public void addPlayViews(String mp3Url, ImageView view) {
        playViews.put(mp3Url, view);
    }

    public long getServerTime() {
        return mServerTime;
    }

    public boolean isExistsInLocal(String callId) {
        // Looks in the map loaded by initUploadData.
        return allLocalRecorder.containsKey(callId);
    }

    public CallRecorder getVoiceLocalPath(String callId) {
        return allLocalRecorder.get(callId);
    }

    /**
     * Plays the local path when a local recorder exists, otherwise FILE_HOST plus recordUrl plus
     * ".mp3", in a dialog fragment on the child manager.
     */
    public void play(RecordResultBean.WorkRecordPage.RowsEntity rowsEntity) {
        String mp3Url = isExistsInLocal(String.valueOf(rowsEntity.callId)) ?
                getVoiceLocalPath(String.valueOf(rowsEntity.callId)).localPath
                : Constant.Net.FILE_HOST + rowsEntity.recordUrl + ".mp3";
        PlayWorkRecordVoiceFragment
                .newInstance(rowsEntity.avatarOri, rowsEntity.nickName, mp3Url, rowsEntity.durationSec)
                .show(getChildFragmentManager(), "PlayWorkRecordVoiceFragment");
    }

    public void onEvent(VoicePlayDoneEvent event) {
        String playUrl = event.playUrl;
        ImageView imageView = playViews.get(playUrl);
        if (imageView == null) {
            return;
        }
        // The tag check skips an icon whose tag now holds another URL, such as a row rebound to a
        // different record.
        if (playUrl.equals((String) imageView.getTag())) {
            imageView.setImageResource(R.mipmap.student_voice_play);
        }
    }

    public void onEvent(VoicePlayEvent event) {
        String playUrl = event.playUrl;
        ImageView imageView = playViews.get(playUrl);
        if (imageView == null) {
            return;
        }
        // Starts the voice animation only on an icon whose tag still equals the playing URL.
        if (playUrl.equals((String) imageView.getTag())) {
            if (imageView.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
                if (!drawable.isRunning()) {
                    imageView.setImageResource(R.drawable.student_voice_animation);
                    drawable.start();
                }
            } else {
                // Any other drawable is replaced by the animation list first, then that animation
                // is started.
                imageView.setImageResource(R.drawable.student_voice_animation);
                AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
                drawable.start();
            }
        }
    }
}
