/*
 * Shows the study home page for one course: seven module tiles, a progress ring, a start button
 * and a contact-teacher button. On launch it fetches the course pattern from the presenter.
 * update() then redraws every view from the shared resultBean. Tapping a tile opens that module's
 * screen, and the time and sum-up tiles also post a ModuleFinishEvent right away. The event
 * handler registered in onCreate sets that module's local state to 2, reports it to the server
 * through finishModule and redraws. The start button only replays a click on whichever tile
 * updateState last chose as the next one.
 */
package cn.com.garlevel.weike.activities.prepare;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.rxbus.RxBus;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.WKBaseActivity;
import cn.com.garlevel.weike.activities.PicAndPdfActivity;
import cn.com.garlevel.weike.http.param.CoursePatternParamBean;
import cn.com.garlevel.weike.http.param.CourseUpdateFinishStateParamBean;
import cn.com.garlevel.weike.http.result.CoursePatternResultBean;
import cn.com.garlevel.weike.presenter.CoursePatternPresenter;
import cn.com.garlevel.weike.student.PPTDetailActivity;
import cn.com.garlevel.weike.widget.CircleProgressBar;
import cn.com.garlevel.weike.widget.PatternItemView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class YXStudyMainPageActivity extends WKBaseActivity {
	CircleProgressBar progressBar;
	PatternItemView piv_words, piv_check, piv_role_play, piv_time, piv_speak, piv_sumup, piv_type;
	Button btn_start, btn_enter;
	TextView tv_topic;
	ImageView im_background;
	private CoursePatternPresenter presenter;
	private CoursePatternResultBean resultBean;
	/**
	 * The tile that the start button forwards its click to. updateState sets it to the first
	 * module in state 1, or to null once the course shows Done.
	 */
	private View bindView;
	private int courseId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate so module-finish events are handled for the whole life of the
		// activity. The resultBean check drops events that arrive before the first fetch result,
		// because update() reads resultBean fields.
		addSubscription(RxBus.obtainEvent(ModuleFinishEvent.class)
				.subscribe(new Action1<ModuleFinishEvent>() {
					@Override
					public void call(ModuleFinishEvent event) {
						if (resultBean != null && resultBean.studentStudyProgress != null) {
							int type = 0;
							// Maps the event's module number to the server's type code and sets
							// the matching local state to 2. For example, module 4 becomes type 7
							// and sets classTimeState to 2. A module number outside 1..7 leaves
							// type at 0 and changes no state, but still calls finishModule(0) and
							// update().
							switch (event.module) {
								case 1:
									type = 5;
									resultBean.studentStudyProgress.wordState = 2;
									break;
								case 2:
									type = 3;
									resultBean.studentStudyProgress.choiceState = 2;
									break;
								case 3:
									resultBean.studentStudyProgress.sentenceState = 2;
									type = 2;
									break;
								case 4:
									type = 7;
									resultBean.studentStudyProgress.classTimeState = 2;
									break;
								case 5:
									type = 8;
									resultBean.studentStudyProgress.speakOutState = 2;
									break;
								case 6:
									type = 9;
									resultBean.studentStudyProgress.sumUpState = 2;
									break;
								case 7:
									type = 6;
									resultBean.studentStudyProgress.listenState = 2;
									break;
							}
							// The local state is already 2 before the server call is sent, so
							// update() redraws at once without waiting for the server's reply.
							finishModule(type);
							update();
						}
					}
				}));
	}

	@Override
	public void onCreateView() {
		setContentView(R.layout.activity_prepare_main);
		// A missing extra gives 0, and that 0 is then sent as the course id in every request.
		courseId = getIntent().getIntExtra("courseId", 0);
		presenter = new CoursePatternPresenter();
		// The translucent status flag exists only from API 19, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		piv_words = $(R.id.piv_words);
		piv_check = $(R.id.piv_check);
		piv_role_play = $(R.id.piv_role_play);
		piv_time = $(R.id.piv_time);
		piv_speak = $(R.id.piv_speak);
		piv_sumup = $(R.id.piv_sumup);
		piv_type = $(R.id.piv_type);
		tv_topic = $(R.id.tv_topic);
		btn_start = $(R.id.btn_start);
		btn_enter = $(R.id.btn_enter);
		im_background = $(R.id.im_background);
		progressBar = $(R.id.progressBar);
		// Placeholder label until the fetch result lets updateState pick the real next module.
		showStartLabel("Words");
		// Handlers are bound before the request starts. Taps on the time and sum-up tiles before
		// data arrives therefore reach their null checks and show a toast.
		bindEvent();
		request();
	}

	private void request() {
		CoursePatternParamBean paramBean = new CoursePatternParamBean();
		paramBean.courseId = courseId;
		paramBean.accountId = UserManager.getUserId();
		// The fetch runs on the io scheduler and delivers on the main thread, so onNext can touch
		// views. Errors and completion are ignored, which leaves the placeholder UI in place.
		presenter.getCoursePattern(paramBean)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<CoursePatternResultBean>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(CoursePatternResultBean bean) {
						resultBean = bean;
						update();
					}
				});
	}

	/**
	 * Redraws every view from resultBean. It is called after the fetch and after each
	 * module-finish event, and it needs resultBean with non-null studentStudyProgress and
	 * microCourse.
	 */
	private void update() {
		updateState(resultBean.studentStudyProgress);
		updateTitle(resultBean.microCourse.title, resultBean.microCourse.titleEn);
		// A fixed query suffix is appended to the server's background URL before Glide loads it.
		updateBackground(resultBean.microCourse.backgroundUrl + "?imageView2/2/w/720");
		updateEnter();
	}

	private void updateEnter() {
		// The contact button is enabled and blue only when a chat group id is present; otherwise
		// it is disabled and gray.
		btn_enter.setEnabled(!TextUtils.isEmpty(resultBean.emGroupId));
		btn_enter.setBackgroundDrawable(getResources().getDrawable(!TextUtils.isEmpty(resultBean.emGroupId) ? R.drawable.wk_btn_blue_selector :
				R.drawable.wk_btn_gray_selector));
	}

	private void updateBackground(String url) {
		Glide.with(this).load(url).into(im_background);
	}

	private void updateTitle(String title, String titleEn) {
		// English title on the first line, the other title on the second.
		tv_topic.setText(titleEn + "\n" + title);
	}

	private void updateState(CoursePatternResultBean.StudentStudyProgressBean bean) {
		piv_words.setStateBackground(bean.wordState);
		piv_check.setStateBackground(bean.choiceState);
		piv_role_play.setStateBackground(bean.sentenceState);
		piv_time.setStateBackground(bean.classTimeState);
		piv_speak.setStateBackground(bean.speakOutState);
		piv_sumup.setStateBackground(bean.sumUpState);
		piv_type.setStateBackground(bean.listenState);
		progressBar.setPercent(getProgress(bean));
		// Picks the next module as the first one in state 1, checked in this fixed order: words,
		// check, role play, time, speak, sum-up, type. Its title goes on the start button and its
		// tile becomes the click target.
		if (bean.wordState == 1) {
			showStartLabel(piv_words.getTitle());
			bindView = piv_words;
		} else if (bean.choiceState == 1) {
			showStartLabel(piv_check.getTitle());
			bindView = piv_check;
		} else if (bean.sentenceState == 1) {
			showStartLabel(piv_role_play.getTitle());
			bindView = piv_role_play;
		} else if (bean.classTimeState == 1) {
			showStartLabel(piv_time.getTitle());
			bindView = piv_time;
		} else if (bean.speakOutState == 1) {
			showStartLabel(piv_speak.getTitle());
			bindView = piv_speak;
		} else if (bean.sumUpState == 1) {
			showStartLabel(piv_sumup.getTitle());
			bindView = piv_sumup;
		} else if (bean.listenState == 1) {
			showStartLabel(piv_type.getTitle());
			bindView = piv_type;
		} else if (bean.wordState == 2 || bean.sentenceState == 2 || bean.choiceState == 2 || bean.classTimeState == 2 || bean.speakOutState == 2 || bean.sumUpState == 2 || bean.listenState == 2) {
			btn_start.setText("Done");
			btn_start.setEnabled(false);
			bindView = null;
		}
	}

	/**
	 * Returns the fraction of counted modules that are in state 2; modules in state 3 are left out
	 * of the total. For example, states 2,2,1,1,1,3,3 give total 5 and finish 2, so 0.4. If all
	 * seven are 3, total is 0 and the method returns 0 instead of dividing.
	 */
	private float getProgress(CoursePatternResultBean.StudentStudyProgressBean bean) {
		int total = 0;
		total = total + (bean.wordState == 3 ? 0 : 1);
		total = total + (bean.choiceState == 3 ? 0 : 1);
		total = total + (bean.sentenceState == 3 ? 0 : 1);
		total = total + (bean.sumUpState == 3 ? 0 : 1);
		total = total + (bean.speakOutState == 3 ? 0 : 1);
		total = total + (bean.classTimeState == 3 ? 0 : 1);
		total = total + (bean.listenState == 3 ? 0 : 1);
		int finish = 0;
		finish = finish + (bean.wordState == 2 ? 1 : 0);
		finish = finish + (bean.choiceState == 2 ? 1 : 0);
		finish = finish + (bean.sentenceState == 2 ? 1 : 0);
		finish = finish + (bean.sumUpState == 2 ? 1 : 0);
		finish = finish + (bean.speakOutState == 2 ? 1 : 0);
		finish = finish + (bean.classTimeState == 2 ? 1 : 0);
		finish = finish + (bean.listenState == 2 ? 1 : 0);
		if (total == 0) return 0;
		return finish * 1.0f / total;
	}

	private void showStartLabel(String text) {
		// Builds "Start\n<text>". The span 0..5 shows "Start" at 18dp, and the span from index 5
		// (the newline) to the end shows the label at 10dp. For example, "Words" gives a length of
		// 11, so the second span is 5..11.
		SpannableString spannableString = new SpannableString("Start" + "\n" + text);
		spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Empty or null text skips the small span, so only "Start" is resized.
		if (!TextUtils.isEmpty(text))
			spannableString.setSpan(new AbsoluteSizeSpan(10, true), 5, 6 + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		btn_start.setText(spannableString);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets or clears only the translucent-status bit, leaving the other window flags
		// unchanged, then reapplies the attributes.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void bindEvent() {
		addSubscription(RxView.clicks($(R.id.ib_back)).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				finish();
			}
		}));
		addSubscription(RxView.clicks(piv_words).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				// Opens the word list with typeId 5, the same server type code the event handler
				// uses for the words module, and source 1.
				Intent intent = new Intent(YXStudyMainPageActivity.this, YXStudyWordListActivity.class);
				intent.putExtra("courseId", courseId);
				intent.putExtra("typeId", 5);
				intent.putExtra("source", 1);
				startActivity(intent);
			}
		}));
		//记住模式
		addSubscription(RxView.clicks(piv_check).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				PatternActivity.startFromYXStudyMainPage(YXStudyMainPageActivity.this, courseId);
			}
		}));
		//角色扮演
		addSubscription(RxView.clicks(piv_role_play).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				YXStudyDialogueStudyActivity.startFromYXStudyMainPage(YXStudyMainPageActivity.this, courseId);
			}
		}));
		//正课
		addSubscription(RxView.clicks(piv_time).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				if (resultBean != null && resultBean.microCourse != null) {
					PicAndPdfActivity.start(YXStudyMainPageActivity.this, "正课", resultBean.microCourse.previewUrl, resultBean.microCourse.pdfUrl);
					// Opening the class-time viewer counts as finishing it. Module 4 is posted at
					// once, and the onCreate handler turns it into classTimeState 2 and a type 7
					// report.
					RxBus.post(new ModuleFinishEvent(4));
				} else {
					Toast.makeText(YXStudyMainPageActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
		}));
		//演讲
		addSubscription(RxView.clicks(piv_speak).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				Intent intent = new Intent(YXStudyMainPageActivity.this, PPTDetailActivity.class);
				intent.putExtra("courseId", courseId);
				intent.putExtra("zoneFlag", "1");
				startActivity(intent);
			}
		}));
		//总结
		addSubscription(RxView.clicks(piv_sumup).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				if (resultBean != null && resultBean.microCourse != null) {
					// The summary URL is built from the format constant with the user id and the
					// course id from the fetch result. Module 6 is posted as finished right after
					// the page opens.
					String url = String.format(Constant.H5.STUDENT_THE_ZONE_SUMMARY_URL, String.valueOf(UserManager.getUserId()), resultBean.microCourse.courseId);
					GarleVelCommonWebViewActivity.startActForCommon(YXStudyMainPageActivity.this, "课后总结", url);
					RxBus.post(new ModuleFinishEvent(6));
				} else {
					Toast.makeText(YXStudyMainPageActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}
		}));
		//听力写作
		addSubscription(RxView.clicks(piv_type).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				YXStudyListenAndWriteActivity.startFromYXStudyMainPage(YXStudyMainPageActivity.this, courseId);
			}
		}));
		//底部按钮
		addSubscription(RxView.clicks(btn_start).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				// Replays the click on the chosen tile, so the start button reuses that tile's
				// handler. It does nothing once bindView is null.
				if (bindView != null) bindView.performClick();
			}
		}));
		//联系老师
		addSubscription(RxView.clicks(btn_enter).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				// Opens the chat screen through the component manager by route name, passing the
				// group id under the userId key with chatType 2.
				HashMap<String, Object> param = new HashMap<>();
				param.put("chatType", 2);
				param.put("userId", resultBean.emGroupId);
				param.put("groupName", resultBean.chatGroupName);
				ComponentManager.getInstance().startActivity(YXStudyMainPageActivity.this, "im_ChatActivity", param);
			}
		}));
	}

	private void finishModule(int type) {
		CourseUpdateFinishStateParamBean paramBean = new CourseUpdateFinishStateParamBean();
		paramBean.courseId = courseId;
		paramBean.uid = UserManager.getUserId();
		// Always reports state 2 with source 1; type is the server code chosen by the event
		// handler.
		paramBean.finishState = 2;
		paramBean.type = type;
		paramBean.source = 1;
		// The reply and any error are ignored, because the caller has already updated the local
		// state.
		addSubscription(presenter.updateFinishState(paramBean)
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
					}
				}));
	}
}
