/*
 * Background service that, each time it is started, reads the pending upload records and pushes
 * each local file to Qiniu storage. Progress is tracked in each record's uploadState. It is set to
 * 1 and saved before the upload starts, then set to 2 when the upload callback returns a non-empty
 * path, or 0 when it returns an empty one. Role-play voice files are uploaded directly. Call
 * recordings first request an upload token from the server, and on success also write the returned
 * path into the call record database. All uploads are asynchronous, so the start loop does not
 * wait for any of them.
 */
package cn.com.garlevel.common.qiniu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.com.garlevel.common.db.call_recorder.CallRecorderDB;
import cn.com.garlevel.common.db.upload.UploadBean;
import cn.com.garlevel.common.db.upload.UploadFileType;
import cn.com.garlevel.common.db.upload.UploadManager;
import cn.com.garlevel.common.http.APIManager;
import cn.com.garlevel.common.http.BasePresenter;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.preference.AppPreferences;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.log.YXLog;

import com.google.gson.JsonObject;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadService extends Service {
    private static final String TAG = "UploadService";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be used through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request rescans and re-dispatches every record that readWaitUploadItem
        // returns, including ones handled by an earlier start.
        upload();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 上传数据
     */
    private void upload() {
        List<UploadBean> data = UploadManager.getInstance().readWaitUploadItem();
        YXLog.e(TAG, "需要上传的数据 data:" + data);
        for (UploadBean bean : data) {
            UploadFileType uploadFileType = UploadFileType.valueOf(bean.fileType);
            // The switch has no default, so records of any other file type are skipped and left
            // unchanged.
            switch (uploadFileType) {
                case TALK_IN_ROLE_PLAY_VOICE:
                    uploadRolePlayVoice(bean);
                    break;
                case CALL_RECORD_VOICE:
                    uploadCallRecordVoice(bean);
                    break;
            }
        }
    }

    //上传语音对话文件
    private void uploadRolePlayVoice(final UploadBean bean) {
        // The state is saved before the asynchronous upload begins, so the stored record holds 1
        // until the callback overwrites it.
        bean.uploadState = 1;
        UploadManager.getInstance().saveOrUpdateUploadItem(bean);
        QiniuLoadManager.getInstance().uploadYxStudyRolePlayVoice(bean.waitUploadPath, bean.qiniuPath, new QiniuLoadManager.LoadCallback() {
            @Override
            public void sendPath(String filePath) {
                // A null or empty path is treated as failure, and the record is reset to 0.
                if (TextUtils.isEmpty(filePath)) {
                    bean.uploadState = 0;
                    UploadManager.getInstance().saveOrUpdateUploadItem(bean);
                } else {
                    bean.uploadState = 2;
                    UploadManager.getInstance().saveOrUpdateUploadItem(bean);
                }
            }
        }, new UpProgressHandler() {
            // Progress reports are ignored; only the final callback changes the record.
            @Override
            public void progress(String key, double percent) {
            }
        });
    }

    //上传通话录音
    private void uploadCallRecordVoice(final UploadBean bean) {
        // Captured as a final local so the callbacks can still use it after the token response
        // arrives.
        final String qiniuFilePath = bean.qiniuPath;
        bean.uploadState = 1;
        UploadManager.getInstance().saveOrUpdateUploadItem(bean);
        //获取7牛上传token
        Param param = new Param.Builder()
                .put("fileName", qiniuFilePath)
                .put("callId", bean.callId)
                .build();
        // The token request runs on the io scheduler, and onNext is delivered on the Android main
        // thread.
        APIManager.getAPI(QiniuApi.class).genQiniuTokenSaveCyvabexRecordAsCaf(param.getParamMap())
                .onErrorReturn(new BasePresenter.HttpError<JsonObject>())
                .flatMap(new BasePresenter.NewFlatMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        String token;
                        // With no response body, the token stored in app preferences is used
                        // instead.
                        if (jsonObject == null) {
                            token = PreferencesManager.getPreference(AppPreferences.class).getAppQiniuToken();
                        } else {
                            // Both keys must be present to use the server token, even though
                            // bucketName itself is never read.
                            if (jsonObject.has("uploadToken") && jsonObject.has("bucketName")) {
                                String upToken = jsonObject.get("uploadToken").getAsString();
                                token = upToken;
                            } else {
                                token = PreferencesManager.getPreference(AppPreferences.class).getAppQiniuToken();
                            }
                        }
                        upload2Qiniu(token, bean);
                    }

                    private void upload2Qiniu(final String token, final UploadBean bean) {
                        // If the local file is missing, this returns without uploading or saving,
                        // so the record stays at 1.
                        if (!new File(bean.waitUploadPath).exists()) {
                            return;
                        }
                        // No progress handler is passed for call recordings.
                        QiniuLoadManager.getInstance().uploadTalkRecordVoiceFileByToken(bean.waitUploadPath, qiniuFilePath, token,
                                new QiniuLoadManager.LoadCallback() {
                                    @Override
                                    public void sendPath(String filePath) {
                                        if (!TextUtils.isEmpty(filePath)) {
                                            //同时更新url
                                            CallRecorderDB.getInstance().updateUrl(bean.callId, filePath);
                                            bean.uploadState = 2;
                                            UploadManager.getInstance().saveOrUpdateUploadItem(bean);
                                        } else {
                                            bean.uploadState = 0;
                                            UploadManager.getInstance().saveOrUpdateUploadItem(bean);
                                        }
                                    }
                                }, null);
                    }
                });
    }
}
