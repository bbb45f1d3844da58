/*
 * Shows one teacher's profile screen, with contact, follow, share, media and appointment actions.
 * onCreate reads the teacher and student ids, the open-source label and, for the courseware type,
 * lesson extras from the launching Intent. onResume asks the presenter for the details on a
 * background thread and applies them on the main thread. Each successful response fills the views,
 * then requests the first page of comments. The response also queues a refresh 60 seconds later
 * through a weakly held Handler, so the details reload every minute while the screen is resumed.
 * EventBus events from the call utility, video downloads and socket data drive the courseware
 * download overlay, the local video path and call permission.
 */
package cn.com.garlevel.weike.activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.db.config.ConfigManager;
import cn.com.garlevel.common.download.common.MD5Util;
import cn.com.garlevel.common.download.ppt.PPTDownloadProgressEvent;
import cn.com.garlevel.common.download.video.VideoDownloadCompleteEvent;
import cn.com.garlevel.common.download.video.VideoDownloadManager;
import cn.com.garlevel.common.event.ServerSocketDataEvent;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.preference.UserPreferences;
import cn.com.garlevel.common.umeng.UmengAnalyticsUtil;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.MediaPlayerManager;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.CommonListView;
import cn.com.garlevel.common.widget.WaveLoadingView;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.adapter.TeacherCommentsAdapter;
import cn.com.garlevel.weike.http.param.CommentsListParamBean;
import cn.com.garlevel.weike.http.param.TeacherCollectionParamBean;
import cn.com.garlevel.weike.http.param.TeacherDetailsParamBean;
import cn.com.garlevel.weike.http.result.TeacherCommentsResultBean;
import cn.com.garlevel.weike.http.result.TeacherDetailsResultBean;
import cn.com.garlevel.weike.presenter.TeacherDetailsPresenter;
import cn.com.garlevel.weike.utils.call.CallUtil;
import cn.com.garlevel.weike.utils.call.CallUtilEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeacherDetailsActivity extends WKBaseActivity implements
		View.OnClickListener {
	private static final String TAG = "TeacherDetailsActivity";

	private ImageButton btn_top_back;
	private ImageButton btn_top_collection;
	private ImageButton btn_top_share;
	private ImageButton btn_play;
	private ImageButton btn_call;
	private ImageButton btn_appointment;
	private ImageButton btn_tip_appointment;
	private View rl_tip_appointment;
	private ImageView iv_voice;
	private CommonListView clv_comments;
	private ImageView iv_teacher_portrait;
	private ImageView iv_country;
	private ImageView iv_video_thumb;
	private ScrollView scrollView;
	private RelativeLayout rl_download_progress;
	private WaveLoadingView wlv_progress;

	private TextView txt_teacher_name;
	private TextView txt_money_num;
	private TextView txt_money_num_vip;
	private TextView txt_tag_1;
	private TextView txt_tag_2;
	private TextView txt_tag_3;
	private TextView txt_tag_4;
	private TextView txt_star;
	private TextView txt_fans;
	private TextView txt_practice_time;
	private TextView txt_teacher_declaration;
	private TextView txt_teacher_introduce;
	private TextView txt_comments_num;
	private TextView txt_remain_comments_num;
	private ImageView iv_online_state;
	private ImageView iv_gender;
	private ImageView iv_chat;
	private LinearLayout ll_remain_comments;
	private LinearLayout ll_picture;
	private TextView txt_picture_num;
	private ImageView imageView2;

	private TeacherCommentsAdapter mTeacherCommentsAdapter;

	/**
	 * Holds the four tag views in display order, so index i shows goodatLabers.get(i) in
	 * setTeacherDetailsData.
	 */
	private List<TextView> mTagList = new ArrayList<TextView>();

	/**
	 * Replaced by each details response; onClick uses flag, loginaccount and appointmentMsg from
	 * it for the appointment button.
	 */
	private TeacherDetailsResultBean mTeacherDetails;
	/**
	 * Stays null until the first response arrives, and onClick refuses every tap while it is null.
	 */
	private TeacherDetailsResultBean.Teacher mTeacher;
	private TeacherDetailsResultBean.LoginAccount mLoginAccount;
	private TeacherDetailsPresenter tdPresenter = new TeacherDetailsPresenter();
	/**
	 * Local path of the downloaded intro video, set by onEvent(VideoDownloadCompleteEvent). When
	 * set, the play button opens this file instead of the remote URL.
	 */
	private String mVideoFileAddress;

	/**
	 * Either TEACHER_DETAILS_TYPE_DEFAULT or TEACHER_DETAILS_TYPE_WEIKE. Only the latter reads the
	 * lesson extras.
	 */
	private int mTeacherDetailsType;
	private int mTeacherId;
	private int mStudentId;
	private String mTeacherAvatarOri;

	// TEACHER_DETAILS_TYPE_WEIKE用
	private String mPPTCourseId;
	/**
	 * These stay null for the default type, and are then passed to CallUtil.call as null. Gson
	 * serialises the null picture list as the text "null".
	 */
	private String mPPTName;
	private String mPPTTypeName;
	private String mPPTurl;
	private ArrayList<String> mPptPicUrls;
	private String mPPTDES;

	private RequestManager mGlide;
	private TeacherDetailsResultBean.Nation nation;

	private AnimationDrawable mVoicePlayAnimation;
	/**
	 * Flipped on every tap of the voice icon while a teacher is loaded. onDestroy uses it to
	 * decide whether playback must be stopped.
	 */
	private boolean mVoicePlayFlag;
	/**
	 * Starts at -1 so the first tap always passes the 5000 ms debounce, because the current time
	 * minus -1 is far above the limit.
	 */
	private long lastCallClickTime = -1L;

	/**
	 * Expertise labels copied from the latest response. They are read only by the tag loop in
	 * setTeacherDetailsData.
	 */
	private List<String> goodatLabers;
	/**
	 * 打开老师详情页面类型默认
	 */
	private int openTeacherDetailsType = 0;
	/**
	 * Message codes for TeacherDetailsHandler. Both are removed in onDestroy, and the refresh code
	 * is also removed in onPause.
	 */
	private static final int DOWNLOAD_PROGRESS = 10000;
	private static final int REFRESH_TEACHER_ONLINE = 40000;

	public static final int TEACHER_DETAILS_TYPE_DEFAULT = 0;
	public static final int TEACHER_DETAILS_TYPE_WEIKE = 1;

	/**
	 * The handler is a static class holding the activity weakly, so delayed messages do not keep a
	 * finished activity alive.
	 */
	private Handler mHandler = new TeacherDetailsHandler(this);

	@Override
	public void onCreateView() {
		setContentView(R.layout.activity_student_teacher_details);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes the onEvent methods below. The matching unregister happens in onDestroy.
		EventBus.getDefault().register(this);
		// Values 1 to 3 choose the analytics label sent by the appointment button. Any other value
		// reports "未知进入".
		openTeacherDetailsType = getIntent().getIntExtra("open_teacher_details_type", 0);
		mTeacherDetailsType = getIntent().getIntExtra("teacher_details_type", TEACHER_DETAILS_TYPE_DEFAULT);
		mTeacherId = getIntent().getIntExtra("teacher_id", 0);
		mStudentId = getIntent().getIntExtra("student_id", 0);
		mTeacherAvatarOri = getIntent().getStringExtra("teacher_avatar_ori");
		// The lesson extras are only read for the courseware type. For the default type the PPT
		// fields stay null.
		if (mTeacherDetailsType == TEACHER_DETAILS_TYPE_WEIKE) {
			mPPTCourseId = getIntent().getStringExtra("ppt_course_id");
			mPPTTypeName = getIntent().getStringExtra("ppt_type_name");
			mPPTurl = getIntent().getStringExtra("ppt_url");
			mPPTName = getIntent().getStringExtra("ppt_name");
			mPPTDES = getIntent().getStringExtra("ppt_des");
			mPptPicUrls = getIntent()
					.getStringArrayListExtra("ppt_pic_urls");
		}
		// Must be assigned before initView, which already loads the caller-supplied avatar through
		// it.
		mGlide = Glide.with(this);
		initView();
		if (mTeacherDetailsType == TEACHER_DETAILS_TYPE_WEIKE) {
			UmengAnalyticsUtil.event(TeacherDetailsActivity.this, "weike_page_open_num", ImmutableMap.of("page_name", "微课模块老师详情页面"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so details, online state and the polling chain restart after the
		// user returns from another screen.
		requestTeacherDetails();
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		btn_top_back = (ImageButton) findViewById(R.id.btn_top_back);
		btn_top_share = (ImageButton) findViewById(R.id.btn_top_share);
		btn_top_collection = (ImageButton) findViewById(R.id.btn_top_collection);
		btn_play = (ImageButton) findViewById(R.id.btn_play);
		iv_video_thumb = (ImageView) findViewById(R.id.iv_video_thumb);
		iv_teacher_portrait = (ImageView) findViewById(R.id.iv_teacher_portrait);
		iv_country = (ImageView) findViewById(R.id.iv_country);
		iv_online_state = (ImageView) findViewById(R.id.iv_online_state);
		txt_picture_num = (TextView) findViewById(R.id.txt_picture_num);
		iv_chat = (ImageView) findViewById(R.id.iv_chat);
		iv_voice = (ImageView) findViewById(R.id.iv_voice);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);
		txt_teacher_name = (TextView) findViewById(R.id.txt_teacher_name);
		txt_money_num = (TextView) findViewById(R.id.txt_money_num);
		txt_money_num_vip = (TextView) findViewById(R.id.txt_money_num_vip);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		txt_tag_1 = (TextView) findViewById(R.id.txt_tag_1);
		txt_tag_2 = (TextView) findViewById(R.id.txt_tag_2);
		txt_tag_3 = (TextView) findViewById(R.id.txt_tag_3);
		txt_tag_4 = (TextView) findViewById(R.id.txt_tag_4);
		txt_star = (TextView) findViewById(R.id.txt_star);
		txt_fans = (TextView) findViewById(R.id.txt_fans);
		txt_practice_time = (TextView) findViewById(R.id.txt_practice_time);
		txt_teacher_declaration = (TextView) findViewById(R.id.txt_teacher_declaration);
		txt_teacher_introduce = (TextView) findViewById(R.id.txt_teacher_introduce);
		txt_comments_num = (TextView) findViewById(R.id.txt_comments_num);
		txt_remain_comments_num = (TextView) findViewById(R.id.txt_remain_comments_num);
		ll_remain_comments = (LinearLayout) findViewById(R.id.ll_remain_comments);
		ll_picture = (LinearLayout) findViewById(R.id.ll_picture);
		clv_comments = (CommonListView) findViewById(R.id.clv_comments);
		btn_call = (ImageButton) findViewById(R.id.btn_call);
		btn_appointment = (ImageButton) findViewById(R.id.btn_appointment);
		rl_tip_appointment = findViewById(R.id.rl_tip_appointment);
		// The appointment tip stays visible while the stored preference is 0. Tapping
		// btn_tip_appointment stores "1", so the tip stays hidden on later visits.
		if (Integer.parseInt(PreferencesManager.getPreference(UserPreferences.class).getTDAppointmentTip()) == 0) {
			rl_tip_appointment.setVisibility(View.VISIBLE);
		}
		btn_tip_appointment = (ImageButton) findViewById(R.id.btn_tip_appointment);
		rl_download_progress = (RelativeLayout) findViewById(R.id.rl_download_progress);
		wlv_progress = (WaveLoadingView) findViewById(R.id.wlv_progress);

		// Insertion order decides which label goes to which tag view.
		mTagList.add(txt_tag_1);
		mTagList.add(txt_tag_2);
		mTagList.add(txt_tag_3);
		mTagList.add(txt_tag_4);

		btn_top_back.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		iv_voice.setOnClickListener(this);
		iv_chat.setOnClickListener(this);
		btn_top_collection.setOnClickListener(this);
		btn_top_share.setOnClickListener(this);
		btn_call.setOnClickListener(this);
		btn_appointment.setOnClickListener(this);
		btn_tip_appointment.setOnClickListener(this);
		ll_remain_comments.setOnClickListener(this);
		iv_teacher_portrait.setOnClickListener(this);

		mTeacherCommentsAdapter = new TeacherCommentsAdapter(this);
		clv_comments.setAdapter(mTeacherCommentsAdapter);
		// Shows the avatar passed by the caller right away, before the details response arrives.
		// setTeacherDetailsData later reloads it from the response.
		if (!TextUtils.isEmpty(mTeacherAvatarOri)) {
			mGlide.load(mTeacherAvatarOri)
					.centerCrop()
					.placeholder(R.mipmap.wk_default_image).crossFade()
					.into(iv_teacher_portrait);
		}
		// The voice icon uses an animation drawable as its background. Stopping it and selecting
		// frame 0 returns it to the idle frame.
		mVoicePlayAnimation = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.td_voice_play_animation);
		iv_voice.setBackgroundDrawable(mVoicePlayAnimation);

		// With a single price configured, the VIP price and its icon are hidden.
		// setTeacherDetailsData repeats this after filling the prices.
		if (ConfigManager.getInstance().isOnlyOnePrice()) {
			txt_money_num_vip.setVisibility(View.INVISIBLE);
			imageView2.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		// Every tap, including back, is ignored with a toast until a details response has set
		// mTeacher.
		if (mTeacher == null) {
			ToastAlone.showLong("未获取老师信息");
			return;
		}
		if (v.getId() == R.id.btn_call) {
			// The 5 second debounce counts from the last accepted tap. Example: an accepted tap at
			// 7000 ms, then a tap at 10000 ms gives 3000 < 5000, so it returns without updating
			// the timestamp.
			long currentTime = System.currentTimeMillis();
			long timeInterval = currentTime - lastCallClickTime;
			if (timeInterval < 5000) {
				return;
			}
			lastCallClickTime = System.currentTimeMillis();

			// Status 0 (offline icon) and 2 (busy icon) stop here with a toast. Any other status
			// goes on to the call.
			if (mTeacher.onlineStatus == 0) {
				Toast.makeText(this, getString(R.string.td_teacher_online_off),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (mTeacher.onlineStatus == 2) {
				Toast.makeText(this, getString(R.string.td_teacher_online_busy),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Starts a call of type 2 with the teacher's account and the lesson data. The picture
			// URL list is sent as a JSON string.
			CallUtil.getInstance().call(this, 2,
					mTeacher.accountId,
					mTeacher.nickName,
					mPPTCourseId,
					mPPTName,
					mPPTTypeName,
					mPPTurl,
					new Gson().toJson(mPptPicUrls));
		} else if (v.getId() == R.id.btn_top_back) {
			finish();
		} else if (v.getId() == R.id.btn_top_share) {
			shareTeacher();
		} else if (v.getId() == R.id.btn_top_collection) {
			umengEventFollowTeacher("收藏按钮");
			if (mTeacher != null) {
				// Acts as a toggle: a followed teacher (concerned == 1) is unfollowed, and any
				// other value sends a follow request.
				requestCollection(mTeacher.concerned == 1 ? false : true);
			}
		} else if (v.getId() == R.id.iv_voice) {
			umengEvent("点击老师录音播放按钮");
			if (mTeacher != null) {
				// Pressing again while the flag is set stops both the animation and the shared
				// player. Otherwise it starts the animation and plays the voice intro.
				if (mVoicePlayFlag) {
					mVoicePlayAnimation.stop();
					mVoicePlayAnimation.selectDrawable(0);
					MediaPlayerManager.getInstance().stop();
				} else {
					mVoicePlayAnimation.start();

					MediaPlayerManager.getInstance().playSound(mTeacher.voiceIntroduce, this,
							new MediaPlayer.OnCompletionListener() {
								// On completion and on error only the animation resets; the player
								// itself is left to the shared manager.
								@Override
								public void onCompletion(MediaPlayer player) {
									mVoicePlayAnimation.stop();
									mVoicePlayAnimation.selectDrawable(0);
								}
							}, new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer player, int what, int extra) {
							mVoicePlayAnimation.stop();
							mVoicePlayAnimation.selectDrawable(0);
							return false;
						}
					});

				}
				mVoicePlayFlag = !mVoicePlayFlag;
			}
		} else if (v.getId() == R.id.btn_play) {
			umengEvent("点击播放老师自我介绍视频");
			// Prefers the downloaded local file, then falls back to the remote intro URL. If both
			// are empty, the intent has no data.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (!TextUtils.isEmpty(mVideoFileAddress)) {
				intent.setDataAndType(Uri.fromFile(new File(mVideoFileAddress)), "video/*");
			} else if (mTeacher != null &&
					!TextUtils.isEmpty(mTeacher.videoIntroduce)) {
				intent.setDataAndType(Uri.parse(mTeacher.videoIntroduce), "video/*");
			}
			// Checks that some app handles the intent before starting it; if none does, a toast is
			// shown instead.
			if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
				startActivity(intent);
			} else {
				ToastAlone.showLong("没有可用的播发器");
			}
		} else if (v.getId() == R.id.iv_chat) {
			umengEvent("点击老师打字聊天按钮");
			HashMap<String, Object> parames = new HashMap<>();
			// The chat target id is the third-party prefix followed by mTeacherId from the Intent,
			// not the account id in the response.
			parames.put("userId", Constant.ThirdParty.USER_PREW + mTeacherId);
			parames.put("nickName", mTeacher.nickName);
			ComponentManager.getInstance().startActivity(this, "im_ChatActivity", parames);
		} else if (v.getId() == R.id.ll_remain_comments) {
			// Opens the full comment list for this teacher, passing the same avatar used for
			// comment rows here.
			Intent commentIntent = new Intent(TeacherDetailsActivity.this, TeacherCommentsActivity.class);
			commentIntent.putExtra("teacher_id", mTeacherId);
			commentIntent.putExtra("teacher_avatar_ori", mTeacherAvatarOri);
			startActivity(commentIntent);
		} else if (v.getId() == R.id.iv_teacher_portrait) {
			if (mTeacher != null) {
				// The portrait opens the album only when the response reports at least one photo.
				if (mTeacher.numPhoto > 0) {
					umengEvent("点击查看老师照片");
					Intent intent = new Intent(TeacherDetailsActivity.this, TeacherAlbumActivity.class);
					intent.putExtra("teacher_id", mTeacherId);
					startActivity(intent);
				}
			}
		} else if (v.getId() == R.id.btn_appointment) {
			// flag 0 routes to the other-student screen with the server's appointment message and
			// the login account id. Any other flag opens the booking screen with the course id, or
			// "" when there is none.
			if (mTeacherDetails.flag == 0) {
				HashMap<String, Object> paramsMap = new HashMap<>();
				paramsMap.put("s_other_flag", 1001);
				paramsMap.put("teacherId", mTeacherDetails.loginaccount.id);
				paramsMap.put("appointmentMsg", mTeacherDetails.appointmentMsg);
				ComponentManager.getInstance().startActivity(this, "app_StudentOtherActivity", paramsMap);
			} else {
				HashMap<String ,Object> paramsMap = new HashMap<>(1);
				paramsMap.put("teacherId", mTeacherId);
				paramsMap.put("courseId", TextUtils.isEmpty(mPPTCourseId) ? "" : mPPTCourseId);
				ComponentManager.getInstance().startActivity(this, "app_AppointmentTeacherActivity", paramsMap);
			}
			// Labels the appointment source from openTeacherDetailsType: 1, 2 and 3 map to the
			// three named entries, and anything else keeps "未知进入".
			String actionName = "未知进入";
			switch (openTeacherDetailsType) {
				case 1:
					actionName = "微课拨打进入老师详情页面预约";
					break;
				case 2:
					actionName = "老师列表进入老师详情页面预约";
					break;
				case 3:
					actionName = "易习在线专区进入老师详情页面预约";
					break;
			}
			UmengAnalyticsUtil.event(TeacherDetailsActivity.this, "v2_appointment_button_source_statistics",
					ImmutableMap.of("action_name", actionName));
		} else if (v.getId() == R.id.btn_tip_appointment) {
			// Persists the dismissal so that initView no longer shows the tip on later visits.
			PreferencesManager.getPreference(UserPreferences.class).setTDAppointmentTip("1");
			rl_tip_appointment.setVisibility(View.GONE);
		}
	}

	/**
	 * 分享老师
	 */
	private void shareTeacher() {
		// Shares the original avatar as the image. The target URL is built from the current user's
		// id and the teacher's account id. The share callbacks do nothing.
		String img = mTeacher.avatarOri;
		UMImage image = new UMImage(TeacherDetailsActivity.this, img);
		new ShareAction(TeacherDetailsActivity.this)
				.setDisplayList(
						SHARE_MEDIA.SINA,
						SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE,
						SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA platform) {

					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {

					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {

					}
				}).withTitle("推荐老师")
				.withText(String.format("我觉得%s老师太棒了，你也来试试吧！", mTeacher.nickName))
				.withMedia(image)
				.withTargetUrl(String.format(Constant.H5.SHARE_TEACHER_URL, String.valueOf(UserManager.getUserId()),
						mTeacher.accountId)).open();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops playback only if the last voice tap started it.
		if (mVoicePlayFlag) {
			mVoicePlayAnimation.stop();
			MediaPlayerManager.getInstance().stop();
		}
		// Drops queued progress and refresh messages so that none run after destruction.
		mHandler.removeMessages(DOWNLOAD_PROGRESS);
		mHandler.removeMessages(REFRESH_TEACHER_ONLINE);
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.dismissLoading();
		if (mHandler != null) {
			// Stops the 60 second polling while paused. onResume restarts it by requesting the
			// details again.
			mHandler.removeMessages(REFRESH_TEACHER_ONLINE);
		}
	}

	private void requestTeacherDetails() {
		// Any loading indicator is dismissed before a new one is shown.
		this.dismissLoading();
		TeacherDetailsParamBean requestBean = new TeacherDetailsParamBean();
		requestBean.id = mTeacherId;
		requestBean.studentId = mStudentId;
		this.showLoading();
		// The request runs on the IO scheduler and is delivered on the main thread. The
		// subscription is handed to addSubscription.
		addSubscription(tdPresenter.getTeacherDetails(requestBean)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<TeacherDetailsResultBean>() {
					@Override
					public void onCompleted() {
						dismissLoading();
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override
					public void onNext(TeacherDetailsResultBean bean) {
						// The fields must be stored before setTeacherDetailsData, which reads
						// nation and goodatLabers from them.
						mTeacherDetails = bean;
						nation = bean.teacher.nation;
						goodatLabers = bean.teacher.goodatLabersCN;
						setTeacherDetailsData(bean);
						// Each successful response queues exactly one refresh 60 seconds later,
						// and the handler's request queues the next. This gives a once-a-minute
						// poll that onPause cuts.
						mHandler.sendEmptyMessageDelayed(REFRESH_TEACHER_ONLINE, 60 * 1000);
					}
				}));
	}

	private void requestCommentsList() {
		CommentsListParamBean requestBean = new CommentsListParamBean();
		// Asks for page 1 with 7 rows at rating 5. The 7 matches the numComment > 7 test that
		// shows the "remaining comments" link.
		requestBean.pageIndex = 1;
		requestBean.pageSize = 7;
		requestBean.teacherId = mTeacherId;
		requestBean.rating = 5;
		addSubscription(tdPresenter.getTeacherComments(requestBean)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<TeacherCommentsResultBean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(TeacherCommentsResultBean bean) {
						mTeacherCommentsAdapter.setDatas(bean.commentPage.rows, mTeacherAvatarOri);
						// Returns to the top after the list grows, so the page does not stay
						// scrolled to the comments.
						scrollView.smoothScrollTo(0, 0);
					}
				}));
	}

	private void requestCollection(boolean isAddConcern) {
		TeacherCollectionParamBean requestBean = new TeacherCollectionParamBean();
		requestBean.teacherId = mTeacherId;
		requestBean.studentId = mStudentId;
		// The local followed state and the icon change only in onNext after the server answers.
		// Errors are silently ignored.
		if (isAddConcern) {
			addSubscription(tdPresenter.setTeacherConcern(requestBean)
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
						public void onNext(Object o) {
							// Keeps mTeacher.concerned in step with the icon, so the next tap on
							// the button sends the opposite request.
							mTeacher.concerned = 1;
							btn_top_collection
									.setImageResource(R.mipmap.wk_collection_click);
						}
					}));
		} else {
			addSubscription(tdPresenter.setTeacherUnconcern(requestBean)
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
						public void onNext(Object o) {
							mTeacher.concerned = 0;
							btn_top_collection
									.setImageResource(R.mipmap.wk_collection);
						}
					}));
		}
	}

	private void setTeacherDetailsData(TeacherDetailsResultBean bean) {
		this.dismissLoading();
		// Each refresh restores the call button and hides the download overlay.
		btn_call.setVisibility(View.VISIBLE);
		rl_download_progress.setVisibility(View.GONE);
		mLoginAccount = bean.loginaccount;
		mTeacher = bean.teacher;
		if (!TextUtils.isEmpty(mTeacher.avatarOri)) {
			mTeacherAvatarOri = mTeacher.avatarOri;
			// The avatar is requested with a size query string appended. It is only replaced when
			// the response has a non-empty avatar.
			mGlide.load(mTeacherAvatarOri + "?imageView2/1/w/150/h/150")
					.centerCrop()
					.placeholder(R.mipmap.wk_default_image).crossFade()
					.into(iv_teacher_portrait);
		}

		// Starts a background download of the intro video with no notification, named by the MD5
		// of its URL. onEvent(VideoDownloadCompleteEvent) matches the finished file by that same
		// MD5.
		if (!TextUtils.isEmpty(mTeacher.videoIntroduce)) {
			HashMap<String , String> map = new HashMap<String, String>();
			map.put("fileUrl", mTeacher.videoIntroduce);
			map.put("fileName", MD5Util.md32(mTeacher.videoIntroduce));
			map.put("showNotification", "0");
			VideoDownloadManager.getInstance().downVideo(map);
		}
		if (mTeacher.concerned == 1) {
			btn_top_collection.setImageResource(R.mipmap.wk_collection_click);
		} else {
			btn_top_collection.setImageResource(R.mipmap.wk_collection);
		}
		// 0 offline, 1 online, 2 busy. Other values keep the previous icon.
		switch (mTeacher.onlineStatus) {
		// online_off
		case 0:
			iv_online_state.setImageResource(R.mipmap.wk_off_line);
			break;
		case 1:
			iv_online_state.setImageResource(R.mipmap.wk_on_line);
			break;
		// busy
		case 2:
			iv_online_state.setImageResource(R.mipmap.wk_be_busy);
			break;

		default:
			break;
		}
		txt_teacher_name.setText(mTeacher.nickName);
		// With no photos the row is made invisible but keeps its space. Otherwise the count is
		// formatted into td_picture_num.
		if (mTeacher.numPhoto <= 0) {
			ll_picture.setVisibility(View.INVISIBLE);
		} else {
			ll_picture.setVisibility(View.VISIBLE);
			txt_picture_num.setText(String.format(getString(R.string.td_picture_num), String.valueOf(mTeacher.numPhoto)));
			txt_picture_num.setVisibility(View.VISIBLE);
		}

		// The regular price shows commonPriceMin and the VIP price shows priceMin.
		txt_money_num.setText(String.format(getString(R.string.td_money_num), String.valueOf(mTeacher.commonPriceMin)));
		txt_money_num_vip.setText(String.format(getString(R.string.td_money_num), String.valueOf(mTeacher.priceMin)));

		if (ConfigManager.getInstance().isOnlyOnePrice()) {
			txt_money_num_vip.setVisibility(View.INVISIBLE);
			imageView2.setVisibility(View.INVISIBLE);
		}

		// 1：男 2：女
		switch (mTeacher.sex) {
		case 1:
			iv_gender.setImageResource(R.mipmap.wk_man);
			break;
		case 2:
			iv_gender.setImageResource(R.mipmap.wk_girl);
			break;
		default:
			break;
		}

		// The thumbnail prefers the video cover with a width query, then the plain avatar, then a
		// default image.
		if (!TextUtils.isEmpty(bean.teacher.videoIntroduceCover)) {
			mGlide.load(bean.teacher.videoIntroduceCover + "?imageView2/2/w/720").placeholder(R.drawable.wk_teacher_default_pic).centerCrop().into(iv_video_thumb);
		} else if (!TextUtils.isEmpty(bean.teacher.avatarOri)) {
			mGlide.load(bean.teacher.avatarOri).placeholder(R.drawable.wk_teacher_default_pic).centerCrop().into(iv_video_thumb);
		} else {
			iv_video_thumb.setImageResource(R.mipmap.wk_default_image);
		}

		// The flag is shown only when the nation has an image URL.
		if (nation != null && !TextUtils.isEmpty(nation.imgUrl)) {
			iv_country.setVisibility(View.VISIBLE);
			mGlide.load(nation.imgUrl).centerCrop().crossFade().into(iv_country);
		}

		// Fills the tags in order and hides the extra ones. With 2 labels, tags 1 and 2 show them
		// and tags 3 and 4 are gone. Labels past the fourth are not shown.
		if (goodatLabers != null) {
			int i = 0;
			for (TextView txtTag : mTagList) {
				if (i < goodatLabers.size()) {
					txtTag.setText(goodatLabers.get(i));
					txtTag.setVisibility(View.VISIBLE);
				} else {
					txtTag.setVisibility(View.GONE);
				}
				i++;
			}
		}

		// One decimal place, for example a rating of 4.66 shows as "4.7".
		txt_star.setText(String.format("%.1f", mTeacher.rating));
		// Counts of 10000 or more are capped, so 12000 shows "9999+".
		String fans = mTeacher.studentCount >= 10000 ? "9999+"
				: String.valueOf(mTeacher.studentCount);
		txt_fans.setText(fans);
		// Converts seconds to hours with one decimal, so 5400 seconds gives "1.5". At 100000 hours
		// or more the text is capped at "99999.9+".
		String practiceTime = mTeacher.durationSec / 3600 >= 100000 ? "99999.9+"
				: new DecimalFormat("0.0").format(mTeacher.durationSec / 3600f);
		txt_practice_time.setText(practiceTime);
		txt_teacher_declaration.setText(mTeacher.declaration);
		txt_teacher_introduce.setText(mTeacher.textIntroduce);
		txt_comments_num.setText(getResources().getString(
				R.string.td_comments_num, String.valueOf(mTeacher.numComment)));
		// With 10 comments, 7 are listed and the link reads 3 remaining. At 7 or fewer the link
		// keeps its layout visibility.
		if (mTeacher.numComment > 7) {
			ll_remain_comments.setVisibility(View.VISIBLE);
			txt_remain_comments_num.setText(getResources().getString(
					R.string.td_remain_comments_num,
					String.valueOf(mTeacher.numComment - 7)));
		}

		// Comments are requested only after the details have been applied, so each refresh also
		// reloads them.
		requestCommentsList();
	}


	/**
	 * 监听PPT下载进度
	 * 
	 * @param event
	 */
	public void onEvent(PPTDownloadProgressEvent event) {
		// A percent of -1 marks failure: the call button returns and the progress view resets to
		// 0.
		if (-1 == event.percent) { // 下载失败
			ToastAlone.showLong("很抱歉!课件下载失败,请重新呼叫");
			btn_call.setVisibility(View.VISIBLE);
			rl_download_progress.setVisibility(View.GONE);
			wlv_progress.setCenterTitle("0%");
			wlv_progress.setProgressValue(0);
		} else {
			// Progress is shown through the handler 800 ms later rather than directly, and
			// TeacherDetailsHandler applies it.
			Message message = new Message();
			message.what = DOWNLOAD_PROGRESS;
			message.obj = event.percent;
			mHandler.sendMessageDelayed(message, 800);
			// Logs the analytics event once the percent reaches 100; the handler hides the overlay
			// when that message arrives.
			if (100 == event.percent) {
				UmengAnalyticsUtil.event(this, "weike_ppt_date_statistics", ImmutableMap.of("action_name", "PPT下载成功"));
			}
		}
	}

	/**
	 * 监听视频下载完成消息
	 * 
	 * @param event
	 */
	public void onEvent(VideoDownloadCompleteEvent event) {
		Log.d(TAG, "onEvent() called with: event = [" + event + "]");
		// Without a loaded teacher, an intro URL or a file path, there is nothing to match
		// against.
		if (mTeacher == null
				|| TextUtils.isEmpty(mTeacher.videoIntroduce)
				|| event == null
				|| TextUtils.isEmpty(event.fileAddress)) {
			return;
		}
		String md5 = MD5Util.md32(mTeacher.videoIntroduce);
		if (TextUtils.isEmpty(md5)) {
			return;
		}
		// Accepts only the file whose path contains the MD5 of this teacher's intro URL.
		// Completions of other downloads are ignored.
		if (event.fileAddress.contains(md5)) {
			mVideoFileAddress = event.fileAddress;
		}

	}

	public void onEvent(CallUtilEvent event) {
		// Types 0 and 1 show or hide the reset download overlay. Type 2 reloads the details. Types
		// 3 and 4 show or hide the loading indicator. Other types are ignored.
		switch (event.type) {
		case 0:
			rl_download_progress.setVisibility(View.VISIBLE);
			wlv_progress.setCenterTitle("0%");
			wlv_progress.setProgressValue(0);
			break;
		case 1:
			this.dismissLoading();
			rl_download_progress.setVisibility(View.GONE);
			wlv_progress.setCenterTitle("0%");
			wlv_progress.setProgressValue(0);
			break;
		case 2:
			this.dismissLoading();
			requestTeacherDetails();
			break;
		case 3:
			this.showLoading();
			break;
		case 4:
			this.dismissLoading();
			break;
		}
	}

	public void onEvent(ServerSocketDataEvent event) {
		// Only type 3 data is handled. A message naming a different student is ignored, and one
		// without a studentId is accepted.
		if (3 == event.type) {
			if (event.jsonObject.has("studentId")
					&& event.jsonObject.get("studentId").getAsInt() != UserManager.getUserId()) {
				return;
			}

			// -1 marks a missing teacherId, and in that case setCanCall is not invoked.
			int teacherId = -1;
			if (event.jsonObject.has("teacherId")) {
				teacherId = event.jsonObject.get("teacherId").getAsInt();
			}
			if (-1 != teacherId) {
				CallUtil.getInstance().setCanCall(teacherId);
			}

		}
	}

	private void umengEvent(String actionName) {
		UmengAnalyticsUtil.event(TeacherDetailsActivity.this,
				"v2_view_teacher_self_introduction", ImmutableMap.of("action_name", actionName));
	}

	/**
	 * Reads mTeacher.nickName, so it is only called once a teacher is loaded. A missing nation is
	 * reported as "未知".
	 */
	private void umengEventFollowTeacher(String actionName) {
		UmengAnalyticsUtil.event(TeacherDetailsActivity.this,
				"v2_teacher_follow", ImmutableMap.of("action_name", actionName,
				"teacher_name", mTeacher.nickName,
				"teacher_country", nation == null ? "未知" : nation.nationalityCn));
	}

	/**
	 * Runs on the thread that created the activity's handler. It only touches the activity if that
	 * activity is still reachable.
	 */
	private static class TeacherDetailsHandler extends Handler {
		private WeakReference<TeacherDetailsActivity> activityRef;
		public TeacherDetailsHandler(TeacherDetailsActivity activity) {
			activityRef = new WeakReference<TeacherDetailsActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activityRef == null || activityRef.get() == null) {
				return;
			}
			TeacherDetailsActivity activity = activityRef.get();
			switch (msg.what) {
				case REFRESH_TEACHER_ONLINE:
					activity.requestTeacherDetails();
					break;
				case DOWNLOAD_PROGRESS:
					// The object is the boxed percent placed by onEvent(PPTDownloadProgressEvent).
					int progress = (int) msg.obj;
					activity.wlv_progress.setCenterTitle(progress + "%");
					activity.wlv_progress.setProgressValue(progress);
					// At 100 or more the overlay hides and resets, and CallUtil is told the
					// courseware download succeeded.
					if (progress >= 100) {
						activity.rl_download_progress.setVisibility(View.GONE);
						activity.wlv_progress.setCenterTitle("0%");
						activity.wlv_progress.setProgressValue(0);
						CallUtil.getInstance().downloadPPTSuccess();
					}
					break;
			}
			super.handleMessage(msg);
		}

	}
}
