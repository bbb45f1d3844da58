/*
 * Lets a teacher record a voice introduction by holding a button, lists it next to the old and new
 * recordings fetched for the user, and uploads it when the title bar's right text is tapped. A
 * fetch on start fills mVoiceList and the adapter. A finished recording of 15 to 60 seconds
 * becomes the pending entry newVoiceIntroduce. Saving sends the local file to Qiniu storage, posts
 * the returned path with its span and timestamp through the presenter, then fetches again, which
 * clears the pending entry. While an entry is pending, back asks for confirmation, and uploadFlag
 * blocks back on the loading dialog during an upload.
 */
package cn.com.garlevel.teacher.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.garlevel.app.utils.TeacherDialogUtil;
import cn.com.garlevel.common.qiniu.QiniuLoadManager;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.file.PathUtil;
import cn.com.garlevel.common.widget.loading.LoadingDialog;
import cn.com.garlevel.teacher.R;
import cn.com.garlevel.teacher.adapters.VoiceIntroduceAdapter;
import cn.com.garlevel.teacher.http.param.AudioAndVideoByUidParamBean;
import cn.com.garlevel.teacher.http.param.TeacherVoiceParamBean;
import cn.com.garlevel.teacher.http.result.VideoListResultBean;
import cn.com.garlevel.teacher.presenter.TeacherPresenter;
import cn.com.garlevel.teacher.widget.CustomVoiceView;
import cn.com.garlevel.user.UserManager;

import com.easemob.easeui.widget.EaseVoiceRecorderView;
import com.ll.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 老师端上传语音介绍
 * 
 *
 */
public class VoiceIntroduceActivity extends BaseActivity {
	private ListView lv_voice_list;
	private TextView tv_no_vodic_tip;
	private TextView tv_vodic_record;

	private TextView tv_record_time;
	private ImageView iv_recording;
	private EaseVoiceRecorderView voice_recorder;

	private VoiceIntroduceAdapter mVoiceIntroduceAdapter;
	private TeacherPresenter presenter = new TeacherPresenter();
	/**
	 * One list instance is shared with the adapter: each fetch rebuilds it, and
	 * setNewVoiceIntroduce appends to it.
	 */
	private List<VoiceIntroduceAdapter.VoiceIntroduce> mVoiceList = new ArrayList<VoiceIntroduceAdapter.VoiceIntroduce>();
	/**
	 * Non-null means an unsaved local recording exists; it controls save and the back
	 * confirmation, and only a successful fetch resets it to null.
	 */
	private VoiceIntroduceAdapter.VoiceIntroduce newVoiceIntroduce;

	private static final int RECORD_TIME = 10001;

	/**
	 * Set on the first touch event of a press so the one-second ticker starts once, not on every
	 * MOVE event; it is cleared when the recorder reports complete or discard.
	 */
	private boolean recordFlag;
	private int record_time;
	/**
	 * Each RECORD_TIME message adds one second and posts itself again, so the counter runs until
	 * removeMessages in the recorder callbacks; after three ticks the label reads "3 S".
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == RECORD_TIME) {
				record_time ++;
				tv_record_time.setText(record_time + " S");
				handler.sendEmptyMessageDelayed(RECORD_TIME, 1000);
			}
			super.handleMessage(msg);
		}
	};
	private CustomVoiceView mCustomVoiceView;
	/**
	 * True from the start of a save until the refetch succeeds or the update call fails; the
	 * loading dialog's key listener reads it.
	 */
	private boolean uploadFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_introduce);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();

		lv_voice_list = (ListView) findViewById(R.id.lv_voice_list);
		// Only one item plays at a time: the view that played before is stopped, and the new view
		// is remembered only if it reports that it is playing.
		mVoiceIntroduceAdapter = new VoiceIntroduceAdapter(this, new CustomVoiceView.SelectPlayerCallBack() {
			@Override
			public void SelectPlayer(CustomVoiceView customVoiceView, boolean isPlaying) {
				if(mCustomVoiceView != null) {
					mCustomVoiceView.stopPlay();
				}
				mCustomVoiceView = isPlaying ? customVoiceView : null;
			}
		});
		lv_voice_list.setAdapter(mVoiceIntroduceAdapter);
		
		tv_vodic_record = (TextView) findViewById(R.id.tv_vodic_record);
		tv_no_vodic_tip = (TextView) findViewById(R.id.tv_no_vodic_tip);

		tv_record_time = (TextView) findViewById(R.id.tv_record_time);
		iv_recording = (ImageView) findViewById(R.id.iv_recording);
		iv_recording.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!recordFlag) {
					recordFlag = true;
					tv_record_time.setText(record_time + " S");
					tv_record_time.setVisibility(View.VISIBLE);
					tv_vodic_record.setVisibility(View.GONE);
					handler.sendEmptyMessageDelayed(RECORD_TIME, 1000);
				}
				// voice_recorder is looked up further down in initView, which finishes before any
				// touch can arrive.
				return voice_recorder.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
					@Override
					public void onVoiceRecordComplete(String s, int i) {
						handler.removeMessages(RECORD_TIME);
						tv_record_time.setVisibility(View.GONE);
						tv_vodic_record.setVisibility(View.VISIBLE);
						record_time = 0;
						recordFlag = false;
						// only recordings between 15 and 60 seconds are accepted
						if(i < 15) {
							ToastAlone.showShort(R.string.t_voice_time_15);
						} else if(i > 60) {
							ToastAlone.showShort(R.string.t_voice_time_60);
						} else {
							// For example, a 20-second take becomes the pending entry, while a
							// 10-second take only shows a toast and is dropped.
							setNewVoiceIntroduce(s,i);
						}
					}

					@Override
					public void onVoiceTouchDown() {
						// Pressing to record stops any list playback first.
						if(mCustomVoiceView != null) {
							mCustomVoiceView.stopPlay();
							mCustomVoiceView = null;
						}
					}

					@Override
					public void onVoiceDiscardRecording() {
						// A cancelled recording resets the same counter and labels as a completed
						// one, but adds nothing to the list.
						handler.removeMessages(RECORD_TIME);
						tv_record_time.setVisibility(View.GONE);
						tv_vodic_record.setVisibility(View.VISIBLE);
						record_time = 0;
						recordFlag = false;
					}
				});
			}
		});
		voice_recorder = (EaseVoiceRecorderView) findViewById(R.id.voice_recorder);
		voice_recorder.setMp3Flag(true);
		voice_recorder.setRecordingTip(getResources().getString(R.string.t_voice_move_up_to_cancel),
				getResources().getString(R.string.t_voice_release_to_cancel),
				getResources().getString(R.string.t_voice_recording_time_is_too_short));

		// Initial fetch of the recordings already stored for this user.
		getAudioAndVideoByUid();
	}

	@Override
	public void onClickTopBarLeftBtn() {
		// With an unsaved recording the top-bar back button shows the confirm dialog instead of
		// closing.
		if(newVoiceIntroduce != null) {
			finishIntroduce();
		} else {
			super.onClickTopBarLeftBtn();
		}
	}

	@Override
	public void onClickTopBarRightTxt() {
		super.onClickTopBarRightTxt();
		// Save does nothing unless a recording is pending.
		if(newVoiceIntroduce != null) {
			qiniuUpLoadVoice(newVoiceIntroduce.VoiceUrl);
		}
	}

	private void getAudioAndVideoByUid() {
		AudioAndVideoByUidParamBean audioAndVideoByUidParamBean = new AudioAndVideoByUidParamBean();
		audioAndVideoByUidParamBean.uid = UserManager.getUserId();
		addSubscription(presenter.getAudioAndVideoByUid(audioAndVideoByUidParamBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VideoListResultBean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(VideoListResultBean videoListResultBean) {
				// The list is rebuilt from scratch: the old recording (VoiceType 0) comes first,
				// then the new one (VoiceType 1); if both are empty, the empty tip replaces the
				// list.
				mVoiceList.clear();
				if(!TextUtils.isEmpty(videoListResultBean.oldVoiceIntroduce)
					|| !TextUtils.isEmpty(videoListResultBean.newVoiceIntroduce)) {
					tv_no_vodic_tip.setVisibility(View.GONE);
					tv_vodic_record.setVisibility(View.VISIBLE);
					lv_voice_list.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(videoListResultBean.oldVoiceIntroduce)) {
						VoiceIntroduceAdapter.VoiceIntroduce voiceIntroduce = new VoiceIntroduceAdapter.VoiceIntroduce();
						voiceIntroduce.VoiceType = 0;
						voiceIntroduce.VoiceUrl = videoListResultBean.oldVoiceIntroduce;
						voiceIntroduce.VoiceUploadTime = videoListResultBean.oldVoiceIntroduceDtUpdate;
						voiceIntroduce.VoiceTime = videoListResultBean.oldVoiceIntroduceSpan;
						mVoiceList.add(voiceIntroduce);
					}
					if(!TextUtils.isEmpty(videoListResultBean.newVoiceIntroduce)) {
						VoiceIntroduceAdapter.VoiceIntroduce voiceIntroduce = new VoiceIntroduceAdapter.VoiceIntroduce();
						voiceIntroduce.VoiceType = 1;
						voiceIntroduce.VoiceUrl = videoListResultBean.newVoiceIntroduce;
						voiceIntroduce.VoiceUploadTime = videoListResultBean.newVoiceIntroduceDtUpdate;
						voiceIntroduce.VoiceTime = videoListResultBean.newVoiceIntroduceSpan;
						mVoiceList.add(voiceIntroduce);
					}
				} else {
					tv_no_vodic_tip.setVisibility(View.VISIBLE);
					tv_vodic_record.setVisibility(View.GONE);
					lv_voice_list.setVisibility(View.GONE);
				}
				mVoiceIntroduceAdapter.setVoiceIntroduceList(mVoiceList);
				// A completed fetch ends any pending or in-flight save, so the pending entry,
				// uploadFlag and the save text color all reset here.
				newVoiceIntroduce = null;
				uploadFlag = false;
				getTitleBar().getRightTitle().setTextColor(getResources().getColor(R.color.teacher_voice_save1));
				VoiceIntroduceActivity.this.dismissLoading();
			}
		}));
	}

	private void setNewVoiceIntroduce(String s, int i) {
		getTitleBar().getRightTitle().setTextColor(getResources().getColor(R.color.teacher_voice_save2));
		// A second take reuses the pending object and removes it from the list before it is
		// appended again, so re-recording replaces the unsaved item instead of adding another.
		if(newVoiceIntroduce == null) {
			newVoiceIntroduce = new VoiceIntroduceAdapter.VoiceIntroduce();
		} else {
			if(mVoiceList.contains(newVoiceIntroduce)) {
				mVoiceList.remove(newVoiceIntroduce);
			}
		}
		// VoiceType 2 marks a local, not yet uploaded recording, as opposed to 0 and 1 from the
		// fetch.
		newVoiceIntroduce.VoiceType = 2;
		newVoiceIntroduce.VoiceUrl = s;
		// This local timestamp is later sent unchanged as dtVoiceUpdate.
		newVoiceIntroduce.VoiceUploadTime = DateTime.now().toString("yyyy-MM-dd HH:mm:ss");
		newVoiceIntroduce.VoiceTime = i;
		mVoiceList.add(newVoiceIntroduce);
		mVoiceIntroduceAdapter.setVoiceIntroduceList(mVoiceList);
		tv_no_vodic_tip.setVisibility(View.GONE);
		tv_vodic_record.setVisibility(View.VISIBLE);
		lv_voice_list.setVisibility(View.VISIBLE);
	}

	private void qiniuUpLoadVoice(String s) {
		uploadFlag = true;
		showLoading();
		// The upload is started only when PathUtil reports the path as a file on disk; the remote
		// name is the current millisecond time plus ".mp3".
		if(PathUtil.isPathInDisk(this.getApplicationContext(), s)) {
			QiniuLoadManager.getInstance().teacherUploadVoice(s, System.currentTimeMillis() + ".mp3", new QiniuLoadManager.LoadCallback() {
				@Override
				public void sendPath(String path) {
					// An empty returned path is treated as a failed upload and only a toast is
					// shown.
					if(!TextUtils.isEmpty(path)) {
						doUpdate(path);
					} else {
						ToastAlone.showLong("invalid video");
					}
				}
			});
		}
	}

	/**
	 * Reads span and time from newVoiceIntroduce, so it must run while the pending entry is still
	 * set; the refetch in onNext clears it.
	 */
	private void doUpdate(String path) {
		TeacherVoiceParamBean teacherVoiceParamBean = new TeacherVoiceParamBean();
		teacherVoiceParamBean.uid = UserManager.getUserId();
		teacherVoiceParamBean.voiceIntroduce = path;
		teacherVoiceParamBean.voiceSpan = (int)newVoiceIntroduce.VoiceTime;
		teacherVoiceParamBean.dtVoiceUpdate = newVoiceIntroduce.VoiceUploadTime;
		addSubscription(presenter.setTeacherVoice(teacherVoiceParamBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// Clearing uploadFlag on failure lets back dismiss the loading dialog again.
				uploadFlag = false;
				VoiceIntroduceActivity.this.dismissLoading();
			}

			@Override
			public void onNext(Object o) {
				getAudioAndVideoByUid();
			}
		}));
	}

	@Override
	public void showLoading(String text) {
		// Overrides the base loader to add back-key handling tied to uploadFlag; the dialog
		// instance is created once and reused.
		if(loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		try {
			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					// The first back press closes the dialog only when no upload is running, and
					// returning uploadFlag consumes the key during an upload.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						if(!uploadFlag)
							dialog.dismiss();
					}
					return uploadFlag;
				}
			});
			if(!TextUtils.isEmpty(text)) {
				loadingDialog.setLoadText(text);
			} else {
				loadingDialog.setLoadText(null);
			}
			if(!loadingDialog.isShowing())
				loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key mirrors the top-bar left button and is always consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(newVoiceIntroduce != null) {
				finishIntroduce();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishIntroduce() {
		// Only the positive button closes the activity; the other choice leaves the pending
		// recording in place.
		TeacherDialogUtil.initCenterDialog(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE) {
					VoiceIntroduceActivity.this.finish();
				}
			}
		}, getString(R.string.t_edit_yes),getString(R.string.t_edit_cancel),getString(R.string.t_edit_give_up)).show();
	}
	@Override
	protected void onDestroy() {
		// Stops any playing item so audio does not continue after the activity is destroyed.
		if(mCustomVoiceView != null) {
			mCustomVoiceView.stopPlay();
		}
		super.onDestroy();
	}
}
