/*
 * Shows a teacher's video introductions from the server and lets the teacher replace them with a
 * local or newly recorded clip. getAudioAndVideoByUid fills the list from the server, and a video
 * picked in chooseVideo comes back through onActivityResult. After its length is checked,
 * setNewVideoIntroduce holds it as a single pending entry. Tapping the title bar's right text
 * uploads that entry with Qiniu, and doUpdate then sends the returned address to the server, whose
 * reply reloads the list and clears the pending state. The fields newVideoIntroduce, uploadFlag
 * and videoPath carry state between these steps and decide how the back key behaves.
 */
package cn.com.garlevel.teacher.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garlevel.app.student.customview.CustomVideoDialog;
import cn.com.garlevel.app.ui.image.ImageListActivity;
import cn.com.garlevel.app.utils.TeacherDialogUtil;
import cn.com.garlevel.app.widget.UploadTalkVoiceFileDialog;
import cn.com.garlevel.common.data.EnumData;
import cn.com.garlevel.common.qiniu.QiniuLoadManager;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.file.PathUtil;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.common.widget.loading.LoadingDialog;
import cn.com.garlevel.teacher.R;
import cn.com.garlevel.teacher.adapters.VideoIntroduceAdapter;
import cn.com.garlevel.teacher.adapters.VideoIntroduceAdapter.VideoIntroduce;
import cn.com.garlevel.teacher.http.param.AudioAndVideoByUidParamBean;
import cn.com.garlevel.teacher.http.param.TeacherVideoParamBean;
import cn.com.garlevel.teacher.http.result.VideoListResultBean;
import cn.com.garlevel.teacher.presenter.TeacherPresenter;
import cn.com.garlevel.user.UserManager;

import com.ll.activity.BaseActivity;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoIntroduceActivity extends BaseActivity {

    private static final String TAG = "VideoIntroduceActivity";
    /**
     * Request codes for startActivityForResult: a video picked from the gallery screen, and a clip
     * recorded by a camera app.
     */
    public  static final int RETURN_VIDEO_FROM_LOCAL = 1001;
    public  static final int RETURN_IMAGE_FROM_TAKE  = 1002;

    private ListView                         lv_video_list;
    private ImageView                        iv_recording;
    private TextView                         tv_video_record;
    private TextView                         tv_no_video_tip;

    /**
     * Backing list for the adapter; it is rebuilt on every server reply and gets at most one
     * pending entry appended by setNewVideoIntroduce.
     */
    private List<VideoIntroduce>             mVideoList;
    private VideoIntroduceAdapter            mVideoIntroduceAdapter;
    private UploadTalkVoiceFileDialog        uploadTalkVoiceFileDialog;

    /**
     * The video chosen or recorded but not yet saved; non-null means there are unsaved changes,
     * which the back handlers check before leaving.
     */
    private VideoIntroduce                   newVideoIntroduce;
    /**
     * True from the start of an upload until the next server reload; while set, the loading
     * dialog's key listener consumes the back key.
     */
    private boolean                          uploadFlag;

    private TeacherPresenter                 presenter = new TeacherPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_introduce);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mVideoList = new ArrayList<>();
        lv_video_list = (ListView)findViewById(R.id.lv_video_list);
        // A list row callback opens the row's VideoUri in any app that handles video, and it first
        // checks that such an app exists so startActivity does not fail with no handler. Rows that
        // only have a local VideoFile have an empty VideoUri and get the null-url toast.
        mVideoIntroduceAdapter = new VideoIntroduceAdapter(this,new VideoIntroduceAdapter.SelectPlayerCallBack() {
            @Override
            public void SelectPlayer(VideoIntroduce videoIntroduce) {
                if(!TextUtils.isEmpty(videoIntroduce.VideoUri)){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(videoIntroduce.VideoUri), "video/*");
                    if(getPackageManager().queryIntentActivities(intent,0).size() > 0) {
                        startActivity(intent);
                    } else {
                        ToastAlone.showShort(R.string.no_player_tip);
                    }
                }else {
                    ToastAlone.showLong("video url is null");
                }
            }
        });
        lv_video_list.setAdapter(mVideoIntroduceAdapter);
        iv_recording = (ImageView)findViewById(R.id.iv_recording);
        iv_recording.setOnClickListener(this);

        tv_video_record = (TextView)findViewById(R.id.tv_video_record);
        tv_no_video_tip = (TextView)findViewById(R.id.tv_no_video_tip);
        // Starts the first server load; the reply switches between the empty tip and the list.
        getAudioAndVideoByUid();

        uploadTalkVoiceFileDialog = new UploadTalkVoiceFileDialog(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_recording:
                chooseVideo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RETURN_VIDEO_FROM_LOCAL){
                if(data != null) {
                    Uri uri = data.getParcelableExtra("video_uri");
                    // The length is in seconds and defaults to 1 when the extra is missing, so a
                    // result without it fails the 15-second check below. For example, 30 is
                    // accepted, 10 is rejected and 75 is rejected.
                    int length = data.getIntExtra("video_time", 1);
                    if (length < 15) {
                        ToastAlone.showShort(R.string.t_video_time_15);
                    } else if (length > 60) {
                        ToastAlone.showShort(R.string.t_video_time_60);
                    } else {
                        // The gallery result is a content Uri, so it is stored as VideoUri
                        // (isFromUri true) and later resolved to a file path before the upload.
                        setNewVideoIntroduce(uri.toString(), length, true);
                    }
                }
            }else if (requestCode == RETURN_IMAGE_FROM_TAKE){
                // videoPath was set in chooseVideo just before the camera app was launched; an
                // empty value or a missing file means nothing usable was recorded.
                if(TextUtils.isEmpty(videoPath)){
                    ToastAlone.showLong("sorry, video recording failed(1001)。");
                    return;
                }
                if (!new File(videoPath).exists()) {
                    ToastAlone.showLong("sorry, video recording failed(1002)。");
                    return;
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String mimetype = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

                // The duration is a millisecond string, and integer division truncates it to whole
                // seconds: "23456" gives 23, and "14999" gives 14, which is rejected. This branch
                // has no upper check; the capture intent asked for a 60-second limit.
                int videoTime = Integer.parseInt(duration) / 1000;
                if(videoTime < 15){
                    ToastAlone.showShort(R.string.t_video_time_15);
                    return;
                }
                setNewVideoIntroduce(videoPath,videoTime,false);
                YXLog.d(TAG,"duration:"+duration+" - mimeType:"+mimetype);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Output file for the camera recording; chooseVideo writes it and the RETURN_IMAGE_FROM_TAKE
     * branch of onActivityResult reads it.
     */
    String videoPath;
    private void chooseVideo() {
        CustomVideoDialog.Builder builder = new CustomVideoDialog.Builder(this);
        builder.setNegativeClickListener(getString(R.string.t_cancel), new CustomVideoDialog.OnTextSetListener() {
            @Override
            public void onTextSet(DialogInterface dialog, int which) {
                // The dialog reports which option was tapped: 1 opens the in-app gallery limited
                // to one video, and 2 launches a camera app that records into a new file.
                if(which == 1){
                    Intent intent = new Intent(VideoIntroduceActivity.this, ImageListActivity.class);
                    intent.putExtra("select_type", EnumData.AttachType.VIDEO.value());
                    intent.putExtra("select_size", 1);
                    startActivityForResult(intent, RETURN_VIDEO_FROM_LOCAL);
                }else if(which == 2){
                    Intent intent = new Intent();
                    // A millisecond timestamp names the file, so each recording goes into a new
                    // .mp4 under the teacher record-video folder.
                    String fileName = String.valueOf(System.currentTimeMillis());
                    videoPath = PathUtil.getTeacherRecordVideoPath(VideoIntroduceActivity.this) + File.separator + fileName + ".mp4";
                    intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                    Uri u = Uri.fromFile(new File(videoPath));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                    // 设置视频录制的清晰度
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    // 设置视频录制的最长时间
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                    startActivityForResult(intent, RETURN_IMAGE_FROM_TAKE);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Reuses one VideoIntroduce object for the pending video and removes it from the list before
     * adding it again, so repeated picks replace each other instead of piling up. VideoType 2
     * marks it apart from the server entries, which use 0 and 1.
     */
    private void setNewVideoIntroduce(String videoPath, int length,boolean isFromUri) {

        // Recolours the save text to teacher_video_save2 while a video is pending; the server
        // reply sets it back to teacher_video_save1.
        getTitleBar().getRightTitle().setTextColor(getResources().getColor(R.color.teacher_video_save2));
        if (newVideoIntroduce == null) {
            newVideoIntroduce = new VideoIntroduce();
        } else if (mVideoList.contains(newVideoIntroduce)) {
            mVideoList.remove(newVideoIntroduce);
        }
        newVideoIntroduce.VideoType = 2;
        // Only one of the two fields is written here; onClickTopBarRightTxt uploads VideoUri when
        // it is non-empty and VideoFile otherwise.
        if(isFromUri){
            newVideoIntroduce.VideoUri = videoPath;
        }else {
            newVideoIntroduce.VideoFile = videoPath;
        }
        // The local time is stored as "yyyy-MM-dd HH:mm:ss" and sent to the server as
        // dtVideoUpdate by doUpdate.
        newVideoIntroduce.VideoUploadTime = DateTime.now().toString("yyyy-MM-dd HH:mm:ss");
        newVideoIntroduce.VideoTime = length;
        mVideoList.add(newVideoIntroduce);
        mVideoIntroduceAdapter.setVideoIntroduceList(mVideoList);
        tv_no_video_tip.setVisibility(View.GONE);
        tv_video_record.setVisibility(View.VISIBLE);
        lv_video_list.setVisibility(View.VISIBLE);
    }

    // 获取老师的语音和视频简介
    private void getAudioAndVideoByUid() {
        AudioAndVideoByUidParamBean paramBean = new AudioAndVideoByUidParamBean();
        paramBean.uid = UserManager.getUserId();
        // The request runs on the io scheduler and the reply is handled on the main thread,
        // because onNext touches views. The subscription goes to addSubscription from the base
        // activity.
        addSubscription(presenter.getAudioAndVideoByUid(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoListResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(VideoListResultBean bean) {
                        // Each reply rebuilds the list from scratch. The old introduction is added
                        // first with VideoType 0, and the new one follows with VideoType 1; either
                        // is added only when its address is non-empty.
                        mVideoList.clear();
                        if(TextUtils.isEmpty(bean.oldVideoIntroduce) && TextUtils.isEmpty(bean.newVideoIntroduce)){
                            tv_no_video_tip.setVisibility(View.VISIBLE);
                            tv_video_record.setVisibility(View.GONE);
                            lv_video_list.setVisibility(View.GONE);
                        } else {
                            tv_no_video_tip.setVisibility(View.GONE);
                            tv_video_record.setVisibility(View.VISIBLE);
                            lv_video_list.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(bean.oldVideoIntroduce)) {
                                VideoIntroduce introduce = new VideoIntroduce();
                                introduce.VideoType = 0;
                                introduce.VideoUri = bean.oldVideoIntroduce;
                                introduce.VideoUploadTime = bean.oldVideoIntroduceDtUpdate;
                                introduce.VideoTime = bean.oldVideoIntroduceSpan;
                                mVideoList.add(introduce);
                            }
                            if (!TextUtils.isEmpty(bean.newVideoIntroduce)) {
                                VideoIntroduce introduce = new VideoIntroduce();
                                introduce.VideoType = 1;
                                introduce.VideoUri = bean.newVideoIntroduce;
                                introduce.VideoUploadTime = bean.newVideoIntroduceDtUpdate;
                                introduce.VideoTime = bean.newVideoIntroduceSpan;
                                mVideoList.add(introduce);
                            }
                        }
                        mVideoIntroduceAdapter.setVideoIntroduceList(mVideoList);
                        // A reply means saved data was reloaded, so the pending video, the upload
                        // flag and the save-text colour are all reset. This also runs after
                        // doUpdate succeeds.
                        newVideoIntroduce = null;
                        uploadFlag = false;
                        getTitleBar().getRightTitle().setTextColor(getResources().getColor(R.color.teacher_video_save1));
                        dismissLoading();
                    }
                }));
    }

    // 上传视频到七牛取到地址
    private void qiniuUpLoadVideo(String path, boolean isFromUri) {

        // Setting the flag here makes the loading dialog consume back presses from now until the
        // next server reply clears it.
        uploadFlag = true;
        if (uploadTalkVoiceFileDialog == null) {
            uploadTalkVoiceFileDialog = new UploadTalkVoiceFileDialog(this);
        }
        uploadTalkVoiceFileDialog.show();

        // The upload runs only when PathUtil.isPathInDisk accepts the path; otherwise the progress
        // dialog stays up without an upload being started.
        if(PathUtil.isPathInDisk(getApplicationContext(), path)){
            // 七牛上传需要本地文件路径，先把Uri转换成路径
            if (isFromUri){
                Uri uri = Uri.parse(path);
                // Reads the MediaStore DATA column of the content Uri to get the file path that
                // the Qiniu upload needs.
                Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
            }

            // The object key has the form video/teacher/<uid>/<millis>.mp4, so each upload gets a
            // new key under the teacher's folder.
            String md5Code = "video/teacher/" + UserManager.getUserId() + "/" + System.currentTimeMillis() + ".mp4";
            QiniuLoadManager.getInstance().setVideoUploadManager(path, md5Code,
                    new QiniuLoadManager.LoadCallback() {
                        @Override
                        public void sendPath(String path) {
                            // The callback gets the uploaded file's address, which is empty when
                            // the upload failed; only a non-empty address goes on to doUpdate.
                            uploadTalkVoiceFileDialog.dismiss();
                            if(!TextUtils.isEmpty(path)){
                                doUpdate(path);
                            } else {
                                ToastAlone.showLong("sorry, video upload failed(1003)");
                            }
                        }
                    }, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            YXLog.d(TAG, "progress() called with: " + "key = [" + key + "], percent = [" + percent + "]");
                            // Percent runs from 0 to 1 and is cast to a whole percentage, so 0.427
                            // shows as 42.
                            uploadTalkVoiceFileDialog.setText(1, 1, (int) (percent * 100));
                        }
                    });
        }
    }

    // 教师视频修改或更新
    private void doUpdate(String path) {
        // Needs the pending entry for its length and time; without one, nothing is sent.
        if(newVideoIntroduce == null) {
            ToastAlone.showLong("upload failed");
            return;
        }
        TeacherVideoParamBean data = new TeacherVideoParamBean();
        data.uid = UserManager.getUserId();
        data.videoIntroduce = path;
        // The uploaded address, the length in seconds and the time the video was picked are sent
        // together for this user.
        data.videoSpan = (int) newVideoIntroduce.VideoTime;
        data.dtVideoUpdate = newVideoIntroduce.VideoUploadTime;
        addSubscription(presenter.setTeacherVideo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object objectWithCode) {
                        // A successful save reloads from the server, which rebuilds the list and
                        // clears the pending state.
                        getAudioAndVideoByUid();
                    }
                }));
    }

    @Override
    public void onClickTopBarLeftBtn() {
        // With an unsaved video, the teacher must confirm in a dialog before leaving; otherwise
        // the base class handles the button.
        if(newVideoIntroduce != null){
            finishIntroduce();
        }else{
            super.onClickTopBarLeftBtn();
        }
    }

    @Override
    public void onClickTopBarRightTxt() {
        super.onClickTopBarRightTxt();
        // Does nothing when no video is pending. When VideoUri is set, the content Uri is resolved
        // before the upload; otherwise the recorded file path is uploaded as it is.
        if (newVideoIntroduce != null) {
            if (TextUtils.isEmpty(newVideoIntroduce.VideoUri)) {
                qiniuUpLoadVideo(newVideoIntroduce.VideoFile,false);
            }else {
                qiniuUpLoadVideo(newVideoIntroduce.VideoUri,true);
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        try {
            // A back press dismisses the dialog only when no upload is running, and only on its
            // first event. Returning uploadFlag consumes the key during an upload so the dialog
            // stays, and lets it through otherwise.
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !uploadFlag) {
                        dialog.dismiss();
                    }
                    return uploadFlag;
                }
            });

            // An empty message is passed on as null.
            if (!TextUtils.isEmpty(msg)) {
                loadingDialog.setLoadText(msg);
            } else {
                loadingDialog.setLoadText(null);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   private void finishIntroduce(){
       Dialog dialog = TeacherDialogUtil.initCenterDialog(this, new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               // Only the positive button closes the activity; the other choice just closes the
               // dialog and keeps the unsaved video.
               if (which == DialogInterface.BUTTON_POSITIVE) {
                   finish();
               }
           }
       }, getString(R.string.t_edit_yes), getString(R.string.t_edit_cancel), getString(R.string.t_edit_give_up));
       dialog.show();
   }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always consumes the back key: it asks for confirmation if a video is pending and closes
        // the screen directly otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(newVideoIntroduce != null){
                finishIntroduce();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("UserInfoActivity", "onConfigurationChanged");
        // A landscape configuration has its orientation rewritten to portrait before it goes to
        // the base class.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("UserInfoActivity", "横屏");
            newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
            newConfig.setTo(newConfig);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("UserInfoActivity", "竖屏");
        }
        super.onConfigurationChanged(newConfig);
    }
}
