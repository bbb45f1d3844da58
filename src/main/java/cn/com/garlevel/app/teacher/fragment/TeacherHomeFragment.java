/*
 * Drives a teacher's home screen: a profile header with a scroll-faded name title, price, rating
 * and teaching-hour stats, a grid of feature entries, a dismissible notice banner, an activity
 * banner and a button that switches the teacher online or offline. onCreate gets the view model
 * and binds a new presenter to it, initView binds the views, and onActivityCreated subscribes an
 * observer to each LiveData before calling the presenter's start, so every result reaches the
 * screen through those observers. Going online or offline is requested from the presenter, and its
 * outcome returns as a TeacherOnlineStateBean that the observer turns into a setOnlineStatus call.
 * The public methods at the end take login, socket and network outcomes and feed them into the
 * same presenter and status paths.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidwheelview.dusunboy.github.com.library.util.DensityUtil;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.presenter.TeacherHomeFragmentPresenter;
import cn.com.garlevel.app.teacher.adapter.TeacherHomeSelectionAdapter;
import cn.com.garlevel.app.viewmodel.TeacherHomeAppointmentBean;
import cn.com.garlevel.app.viewmodel.TeacherHomeFragmentViewModel;
import cn.com.garlevel.app.viewmodel.TeacherHomeNoticeBean;
import cn.com.garlevel.app.viewmodel.TeacherIndexBean;
import cn.com.garlevel.app.viewmodel.TeacherOnlineStateBean;
import cn.com.garlevel.app.widget.CheckTimeZoneDialog;
import cn.com.garlevel.common.event.LoginSuccessEvent;
import cn.com.garlevel.common.preference.AppPreferences;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.socket.SocketUtil;
import cn.com.garlevel.common.socket.data.SocketDataGenerate;
import cn.com.garlevel.common.socket.event.NetChangeEvent;
import cn.com.garlevel.common.socket.event.SocketSendMsgErrorEvent;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.common.utils.timezone.TimeZoneUtil;
import cn.com.garlevel.common.widget.ObservableScrollView;
import cn.com.garlevel.common.widget.custom.CustomGridView;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;
import cn.com.garlevel.user.bean.Teacher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding.view.RxView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.functions.Action1;

/**
 * 教师个人主页fragment
 */

public class TeacherHomeFragment extends AppBaseFragment {

    /**
     * Local status codes used by setOnlineStatus and compared against mLoginAccount.onlineStatus;
     * the server state 3 is mapped to TEACHER_STATUS_AUDIT_NOT_PASSED (4) in the online-state
     * observer, while states 0 to 2 map one to one.
     */
    private static final int TEACHER_STATUS_OFFLINE = 0;//离线
    private static final int TEACHER_STATUS_ONLINE = 1;//在线
    private static final int TEACHER_STATUS_BUSY = 2;//忙碌
    private static final int TEACHER_STATUS_AUDIT_NOT_PASSED = 4;//审核未通过

    /**
     * Grid positions matched by the item click switch, so each value must equal the position at
     * which the adapter places that entry.
     */
    public static final int MINI_LESSON = 0;
    public static final int EDITOR = 1;
    public static final int WALLET = 2;
    public static final int FAQ = 3;
    public static final int GROUP = 4;
    public static final int Appointment = 5;
    private static final String TAG = "TeacherHomeFragment";
    private Teacher mTeacher;
    private SimpleDraweeView sdvHeadBg;
    private ImageView iv_on_line;
    private SimpleDraweeView sdvPhoto;
    private ImageView iv_sex;
    private TextView tv_nickname;
    private TextView tv_home_yuan_min;
    private TextView tv_home_star;
    private TextView tv_home_teaching_hours;
    private Button btn_online_state;
    private TeacherHomeSelectionAdapter mTeacherHomeSelectionAdapter;
    private View rlNotice;
    private TextView tvNotice;
    private ImageView imavDeleteNotice;
    private TextView tvTeacherName;
    /**
     * Scroll range in dp over which the title fades in; initView converts both ends to pixels in
     * the static TOP_PX fields, which are shared by every instance and rewritten on each initView.
     */
    private static final int TOP_DP_START = 122;
    private static final int TOP_DP_END = 170;
    private static int TOP_PX_START;
    private static int TOP_PX_END;
    private View rlActivity;
    private SimpleDraweeView sdvActivityPic;
    private TeacherHomeFragmentPresenter mTeacherHomeFragmentPresenter;
    private TeacherHomeFragmentViewModel mTeacherHomeFragmentViewModel;
    /**
     * Built on the first nextAction 1 and reused after that, so later prompts show the same dialog
     * instead of building a new one.
     */
    private AlertDialog alertDialog;
    /**
     * Last non-null account from the view model; its onlineStatus, not the button text, decides
     * what a button click does, and until it arrives clicks only log.
     */
    private LoginAccount mLoginAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is obtained first so the presenter can be bound to it with init; the
        // observers added in onActivityCreated read from this same instance.
        mTeacherHomeFragmentViewModel = TeacherHomeFragmentViewModel.getInstance(this);
        mTeacherHomeFragmentPresenter = new TeacherHomeFragmentPresenter();
        mTeacherHomeFragmentPresenter.init(mTeacherHomeFragmentViewModel);
    }

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_home;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Dp conversion and the adapter both need the activity as a context, so without one every
        // view field stays null.
        if (getActivity() == null) return;

        TOP_PX_START = DensityUtil.dp2px(getActivity(), TOP_DP_START);
        TOP_PX_END = DensityUtil.dp2px(getActivity(), TOP_DP_END);

        sdvHeadBg = view.findViewById(R.id.sdvHeadBg);
        iv_on_line = view.findViewById(R.id.iv_on_line);
        sdvPhoto = view.findViewById(R.id.sdvPhoto);
        iv_sex = view.findViewById(R.id.iv_sex);
        tv_nickname = view.findViewById(R.id.tv_nickname);
        tv_home_yuan_min = view.findViewById(R.id.tv_home_yuan_min);
        tv_home_star = view.findViewById(R.id.tv_home_star);
        tv_home_teaching_hours = view.findViewById(R.id.tv_home_teaching_hours);
        btn_online_state = view.findViewById(R.id.btn_online_state);
        // The button stays disabled until setOnlineStatus enables it for the offline or online
        // state.
        btn_online_state.setEnabled(false);//没有请求到数据的时候先不让用户点击

        CustomGridView gridView = view.findViewById(R.id.cgv_teacher_selection);
        // The adapter is created once per fragment instance and reattached when the view is
        // rebuilt, so the appointment remind state set on it carries over.
        if (mTeacherHomeSelectionAdapter == null) {
            mTeacherHomeSelectionAdapter = new TeacherHomeSelectionAdapter(getActivity());
        }
        gridView.setAdapter(mTeacherHomeSelectionAdapter);

        // Starting value only; the teacher observer replaces it whenever the view model emits a
        // non-null teacher.
        mTeacher = UserManager.getTeacher();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0 to 5 fall through and do nothing.
                switch (position) {
                    case MINI_LESSON://微课
                        mTeacherHomeFragmentPresenter.click(getActivity(), TeacherHomeFragmentPresenter.TeacherHomeFragmentClickEnum.MINI_LESSON);
                        break;
                    case EDITOR://编辑个人资料
                        mTeacherHomeFragmentPresenter.click(getActivity(), TeacherHomeFragmentPresenter.TeacherHomeFragmentClickEnum.EDITOR);
                        break;
                    case WALLET://我的钱包
                        mTeacherHomeFragmentPresenter.click(getActivity(), TeacherHomeFragmentPresenter.TeacherHomeFragmentClickEnum.WALLET);
                        break;
                    case FAQ://常见问题
                        mTeacherHomeFragmentPresenter.click(getActivity(), TeacherHomeFragmentPresenter.TeacherHomeFragmentClickEnum.FAQ);
                        break;
                    case GROUP://在线考试
                        mTeacherHomeFragmentPresenter.click(getActivity(), TeacherHomeFragmentPresenter.TeacherHomeFragmentClickEnum.GROUP);
                        break;
                    case Appointment://在线预约
                        mTeacherHomeFragmentPresenter.click(getActivity(), TeacherHomeFragmentPresenter.TeacherHomeFragmentClickEnum.APPOINTMENT);
                        break;
                }
            }
        });

        rlNotice = view.findViewById(R.id.rlNotice);
        tvNotice = view.findViewById(R.id.tvNotice);
        imavDeleteNotice = view.findViewById(R.id.imavDeleteNotice);
        // Hidden until the notice observer delivers a bean with a non-zero id.
        rlNotice.setVisibility(View.GONE);
        tvTeacherName = view.findViewById(R.id.tvTeacherName);

        ObservableScrollView scrollView = view.findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The title shows only once y is strictly past the start; its alpha grows linearly
                // across the range and is clamped to 1. For example, with a start of 244px and an
                // end of 340px, y = 292 gives (292 - 244) / 96 = 0.5.
                tvTeacherName.setVisibility(y > TOP_PX_START ? View.VISIBLE : View.GONE);
                if (y >= TOP_PX_START) {
                    float percent = (float) (y - TOP_PX_START) / (float) (TOP_PX_END - TOP_PX_START) * 1f;
                    tvTeacherName.setAlpha(percent >= 1 ? 1 : percent);
                }
            }
        });

        sdvActivityPic = view.findViewById(R.id.sdvActivityPic);
        rlActivity = view.findViewById(R.id.rlActivity);
        // Hidden until the index observer delivers a non-null bean.
        rlActivity.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //订阅ViewModel
        mTeacherHomeFragmentViewModel.getLiveDataTeacherStart().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // The string follows a small protocol: empty values are ignored, a value beginning
                // "error:" shows the rest as a toast (so "error:timeout" shows "timeout"), and
                // "done" ends the loading indicator.
                if (TextUtils.isEmpty(s)) {
                    return;
                }

                if (s.startsWith("error:")) {
                    ToastAlone.showShort(s.replaceFirst("error:", ""));
                }

                if ("done".equals(s)) {
                    dismissLoading();
                }
            }
        });
        mTeacherHomeFragmentViewModel.getLiveDataNoticeBean().observe(this, new Observer<TeacherHomeNoticeBean>() {
            @Override
            public void onChanged(@Nullable TeacherHomeNoticeBean teacherHomeNoticeBean) {
                // A null bean or an id of 0 both mean there is no notice, so the banner is hidden;
                // any other id passes to showNotice.
                if (teacherHomeNoticeBean == null) {
                    rlNotice.setVisibility(View.GONE);
                    return;
                }

                if (teacherHomeNoticeBean.id == 0) {
                    rlNotice.setVisibility(View.GONE);
                    return;
                }
                showNotice(teacherHomeNoticeBean.id, teacherHomeNoticeBean.title, teacherHomeNoticeBean.content, teacherHomeNoticeBean.htmlUrl);
            }
        });
        mTeacherHomeFragmentViewModel.getLiveDataAppointmentBean().observe(this, new Observer<TeacherHomeAppointmentBean>() {
            @Override
            public void onChanged(@Nullable TeacherHomeAppointmentBean teacherHomeAppointmentBean) {
                if (teacherHomeAppointmentBean == null) {
                    return;
                }

                // A positive count posts an appointment notification through the presenter;
                // separately, the remind mark on the grid is toggled, where INVISIBLE keeps its
                // layout space.
                if (teacherHomeAppointmentBean.count > 0 && getActivity() != null) {
                    mTeacherHomeFragmentPresenter.createNewAppointmentNotification(getActivity(), teacherHomeAppointmentBean.count);
                }

                if (teacherHomeAppointmentBean.isHaveNotAddCal) {
                    mTeacherHomeSelectionAdapter.setVewAppointmentRemindVisibility(View.VISIBLE);
                } else {
                    mTeacherHomeSelectionAdapter.setVewAppointmentRemindVisibility(View.INVISIBLE);
                }
            }
        });
        mTeacherHomeFragmentViewModel.getLiveDataTeacherOnlineStateBean().observe(this, new Observer<TeacherOnlineStateBean>() {
            @Override
            public void onChanged(@Nullable TeacherOnlineStateBean teacherOnlineStateBean) {
                // Loading is dismissed before the null check, so even an empty result ends the
                // spinner started by startOnline or startOffline.
                dismissLoading();
                if (teacherOnlineStateBean == null) {
                    return;
                }

                // Only state 1 (online) also starts the socket check; state values other than 0 to
                // 3 leave the button as it was.
                switch (teacherOnlineStateBean.getState()) {
                    case 0:
                        setOnlineStatus(TEACHER_STATUS_OFFLINE);
                        break;
                    case 1:
                        setOnlineStatus(TEACHER_STATUS_ONLINE);
                        startCheckSocket();
                        break;
                    case 2:
                        setOnlineStatus(TEACHER_STATUS_BUSY);
                        break;
                    case 3:
                        setOnlineStatus(TEACHER_STATUS_AUDIT_NOT_PASSED);
                        break;
                }

                // nextAction 1 asks the teacher to choose between going online again and
                // confirming offline, in a dialog that cannot be cancelled; nextAction 2 goes
                // online at once, passing the server's message as the trigger label; other values
                // do nothing.
                switch (teacherOnlineStateBean.getNextAction()) {
                    case 1:
                        // The positive and negative listeners dismiss through the field, which is
                        // already assigned by the time either button can be pressed.
                        if (null == alertDialog && getActivity() != null) {
                            alertDialog = new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.alert_title_confirm_offline)
                                    .setMessage(R.string.alert_msg_call_two_offline)
                                    .setPositiveButton(R.string.btn_text_re_login, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startOnline("remind offline -> startWithAppointmentList tutoring");
                                            alertDialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(R.string.btn_text_confirm_offline, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startOffline();
                                            alertDialog.dismiss();
                                        }
                                    })
                                    .setCancelable(false)
                                    .create();
                        }
                        alertDialog.show();
                        break;
                    case 2:
                        startOnline(teacherOnlineStateBean.getNextActionMsg());
                        break;
                }
                // The time zone check and the offline tip run after the state is shown, and both
                // are independent of the state and nextAction values.
                if (teacherOnlineStateBean.isCanCheckTimeZone()) {
                    //线上或者下线时，有个弹窗提示时区问题
                    checkTimeZone();
                }
                if (!TextUtils.isEmpty(teacherOnlineStateBean.getOfflineTip())) {
                    ToastAlone.showShort(teacherOnlineStateBean.getOfflineTip());
                }
            }
        });
        mTeacherHomeFragmentViewModel.getLiveDataTeacherIndexBean().observe(this, new Observer<TeacherIndexBean>() {

            @Override
            public void onChanged(@Nullable final TeacherIndexBean teacherIndexBean) {
                // A null bean hides the activity banner; otherwise the image is shown and a tap
                // opens the bean's page, which the listener reads through the captured final
                // parameter.
                if (teacherIndexBean == null) {
                    rlActivity.setVisibility(View.GONE);
                } else {
                    rlActivity.setVisibility(View.VISIBLE);
                    sdvActivityPic.setImageURI(teacherIndexBean.imageUrl);
                    sdvActivityPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GarleVelCommonWebViewActivity.startActForCommon(getActivity(), teacherIndexBean.htmlTitle, teacherIndexBean.htmlUrl);
                        }
                    });
                }
            }
        });
        mTeacherHomeFragmentViewModel.getLiveDataLoginAccount().observe(this, new Observer<LoginAccount>() {
            @Override
            public void onChanged(@Nullable LoginAccount loginAccount) {
                if (loginAccount == null) {
                    return;
                }
                // Stored before the views update so the online button sees the newest
                // onlineStatus, and a LoginSuccessEvent is posted for every non-null account
                // emitted.
                mLoginAccount = loginAccount;
                EventBus.getDefault().post(new LoginSuccessEvent());

                // The photo and the header background load the same original avatar URL with a
                // different query suffix each; an empty avatar leaves the previous images in
                // place.
                if (!TextUtils.isEmpty(loginAccount.avatarOri)) {
                    sdvPhoto.setImageURI(loginAccount.avatarOri + "?imageView2/1/w/150/h/150");
                    sdvHeadBg.setImageURI(loginAccount.avatarOri + "?imageMogr2/blur/3x5");
                }
                tv_nickname.setText(loginAccount.nickname);
                tvTeacherName.setText(loginAccount.nickname);
                // Sex 1 and 2 pick an icon; any other value hides the icon.
                switch (loginAccount.sex) {
                    case 1://男
                        iv_sex.setImageResource(R.mipmap.wk_man);
                        break;
                    case 2://女
                        iv_sex.setImageResource(R.mipmap.wk_woman);
                        break;
                    default://保密
                        iv_sex.setVisibility(View.GONE);
                        break;
                }
            }
        });

        mTeacherHomeFragmentViewModel.getLiveDataTeacher().observe(this, new Observer<Teacher>() {
            @Override
            public void onChanged(@Nullable Teacher teacher) {
                if (teacher == null) {
                    return;
                }

                // Replaces the teacher taken from UserManager in initView.
                mTeacher = teacher;

                //获取教师个人信息
                tv_home_yuan_min.setText(String.valueOf(teacher.priceMin));
                // Locale.CHINA fixes the decimal point, and one decimal place is kept, so a rating
                // of 4.86 shows as "4.9".
                tv_home_star.setText(String.valueOf(String.format(Locale.CHINA, "%.1f", teacher.rating)));
                String hours;
                // 10000 hours is 36,000,000 seconds, and at or above that the text is capped at
                // "9999.9+"; below it the seconds become hours with one decimal, so 5400 seconds
                // shows "1.5".
                if ((teacher.durationSec / 3600) >= 10000) {//超过4位数
                    hours = "9999.9+";
                } else {
                    hours = new DecimalFormat("0.0").format(teacher.durationSec / 3600f);
                }
                tv_home_teaching_hours.setText(hours);
            }
        });

        // The presenter is started only after every observer is registered, so its first results
        // already have observers.
        mTeacherHomeFragmentPresenter.start();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        YXLog.e(TAG, "refreshFragment");

        // Skips the refresh when onCreate has not yet created the presenter.
        if (mTeacherHomeFragmentPresenter != null) {
            mTeacherHomeFragmentPresenter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the socket reconnect check started when the teacher went online.
        stopCheckSocket();
    }


    /**
     * roleInScene is a free-text label for what triggered going online, such as "click online
     * button"; the loading indicator shown here ends when a state result arrives through the
     * observer or setOnlineStatus.
     */
    private void startOnline(String roleInScene) {
        showLoading("start online ...");
        mTeacherHomeFragmentPresenter.startOnline(getActivity(), roleInScene);
    }

    /**
     * Justalk登陆成功
     */
    public void cyvabexLoginSuccess() {
        // Passes the login outcome to the presenter as true; cyvabexLoginFailed passes false.
        mTeacherHomeFragmentPresenter.cyvabexLoginCallback(true);
    }

    /**
     * Justalk登录失败
     */
    public void cyvabexLoginFailed() {
        mTeacherHomeFragmentPresenter.cyvabexLoginCallback(false);
    }

    /**
     * 下线
     */
    private void startOffline() {
        // The loading indicator ends when the resulting state reaches the online-state observer.
        showLoading("start offline ...");
        mTeacherHomeFragmentPresenter.startOffline();
    }

    private void onlyReloadAccountData() {
        // Only the account and teacher LiveData are reloaded, so the header and stats observers
        // run again without touching the notice or activity banners.
        mTeacherHomeFragmentViewModel.onlyReloadAccountAndTeacherData();
    }

    public void socketConnectSuccessEvent() {
        YXLog.d(TAG, "socketConnectSuccessEvent SocketDataGenerate.whoAmI()");
        // Acts only when the last known account status is online: the button first shows offline,
        // and the online state returns only after the server answers the teacherOnline message and
        // the service flag is updated.
        if (mLoginAccount != null && TEACHER_STATUS_ONLINE == mLoginAccount.onlineStatus) {
            setOnlineStatus(TEACHER_STATUS_OFFLINE);

            SocketUtil.sendMsg(TAG + " - socketConnectSuccessEvent", SocketDataGenerate.teacherOnline("socketConnectSuccessEvent", new SocketDataGenerate.ServerSocketDataCallback() {
                @Override
                public void callback(JsonObject data) {
                    // 心跳 维持状态
                    SocketUtil.updateServiceFlagTeacherOnline();

                    setOnlineStatus(TEACHER_STATUS_ONLINE);
                }
            }));
        }
    }

    /**
     * 设置教师的在下线状态
     */
    public void setOnlineStatus(int onlineStatus) {
        // Returns while the fragment is detached, because getResources needs an activity.
        if (getActivity() == null) return;

        // The click handler is attached for every status except audit-not-passed.
        if (onlineStatus != TEACHER_STATUS_AUDIT_NOT_PASSED) {
            setOnlineStateBtnClick();
        }

        dismissLoading();
        // Offline and online enable the button, busy and audit-not-passed disable it, and an
        // unknown value changes nothing apart from the dismissed loading indicator.
        switch (onlineStatus) {
            case TEACHER_STATUS_OFFLINE://离线
                btn_online_state.setEnabled(true);
                iv_on_line.setImageResource(R.mipmap.wk_off_line);
                btn_online_state.setText(R.string.t_home_start_tutoring);
                btn_online_state.setBackground(getResources().getDrawable(R.drawable.btn_bg_green));
                break;
            case TEACHER_STATUS_ONLINE://在线
                btn_online_state.setEnabled(true);
                iv_on_line.setImageResource(R.mipmap.wk_on_line);
                btn_online_state.setText(R.string.t_home_stop_tutoring);
                btn_online_state.setBackground(getResources().getDrawable(R.drawable.btn_bg_red));
                break;
            case TEACHER_STATUS_BUSY://忙碌
                btn_online_state.setEnabled(false);
                iv_on_line.setImageResource(R.mipmap.wk_be_busy);
                btn_online_state.setText(R.string.t_home_stop_tutoring);
                btn_online_state.setBackground(getResources().getDrawable(R.drawable.btn_bg_red));
                break;
            case TEACHER_STATUS_AUDIT_NOT_PASSED://审核未通过
                btn_online_state.setEnabled(false);
                iv_on_line.setImageResource(R.mipmap.wk_off_line);
                btn_online_state.setText(R.string.t_home_audit_not_passed);
                btn_online_state.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
                break;
        }
    }

    /**
     * 设置上下线按钮的点击事件
     */
    private void setOnlineStateBtnClick() {
        // throttleFirst passes the first click in each 1.5 second window and drops the rest, so
        // taps at 0ms and 800ms start one switch, while a tap at 1600ms starts another.
        addSubscription(RxView.clicks(btn_online_state).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                onClickBtnOnlineState();
            }
        }));
    }

    private void onClickBtnOnlineState() {
        // Without an account the current status is unknown, so the click is only logged.
        if (mLoginAccount == null) {
            YXLog.e("onClickBtnOnlineState：账号为空" + DateTime.now().toString("yyyy-MM-dd_HH-mm-ss_SSS"), true);
            return;
        }
        // Busy or any other status does nothing; both branches stop the socket check before
        // switching, so it cannot run during the change.
        switch (mLoginAccount.onlineStatus) {
            case TEACHER_STATUS_OFFLINE: // 上线
                YXLog.e("onClickBtnOnlineState：不在线点击，开始上线" + DateTime.now().toString("yyyy-MM-dd_HH-mm-ss_SSS"), true);
                stopCheckSocket();
                showLoading();
                startOnline("click online button");
                break;
            case TEACHER_STATUS_ONLINE://下线
                YXLog.e("onClickBtnOnlineState：在线点击，开始下线" + DateTime.now().toString("yyyy-MM-dd_HH-mm-ss_SSS"), true);
                stopCheckSocket();
                startOffline();
                break;
        }
    }

    /**
     * A tap on the text opens the notice page. Closing it hides the banner and appends the id to a
     * comma-separated preference list, so with "3" already stored, dismissing notice 7 stores
     * "3,7".
     */
    private void showNotice(int id, final String title, String content, final String htmlLink) {
        rlNotice.setVisibility(View.VISIBLE);
        tvNotice.setText(content);
        tvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarleVelCommonWebViewActivity.startActForCommon(getActivity(), title, htmlLink);
            }
        });

        imavDeleteNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNotice.setVisibility(View.GONE);
                String noticeId = PreferencesManager.getPreference(AppPreferences.class).getIsShowNotice();
                if (TextUtils.isEmpty(noticeId)) {
                    PreferencesManager.getPreference(AppPreferences.class).setIsShowNotice(String.valueOf(id));
                } else {
                    PreferencesManager.getPreference(AppPreferences.class).setIsShowNotice(noticeId + "," + String.valueOf(id));
                }
            }
        });
    }

    private void checkTimeZone() {
        // The dialog is skipped when the teacher's time zone matches the current one, or when the
        // two zones joined together equal the saved time zone change preference.
        if (TimeZoneUtil.isEqualNow(UserManager.getTeacherTimeZone()) ||
                (UserManager.getTeacherTimeZone() + TimeZoneUtil.getCurrentTimeZone()).equals(PreferencesManager.getPreference(AppPreferences.class).getTimeZoneChange())) {
            return;
        }

        new CheckTimeZoneDialog(getContext()).show();
    }

    /**
     * 开始监测 socket 是否需要重连
     */
    private void startCheckSocket() {
        mTeacherHomeFragmentPresenter.startCheckSocket(getActivity());
    }

    private void stopCheckSocket() {
        mTeacherHomeFragmentPresenter.stopCheckSocket();
    }

    /**
     * 网络状态发生变化
     */
    public void netChangeEvent(NetChangeEvent event) {
        // Losing the network closes the socket and shows offline; regaining it reruns the
        // presenter's start, which loads the screen's data again.
        if (!event.isHaveNet()) {
            SocketUtil.closeSocket(TAG + "netChangeEvent 无网络连接 close socket");
            setOnlineStatus(TEACHER_STATUS_OFFLINE);
        } else {
            mTeacherHomeFragmentPresenter.start();// 网络连接 -> 尝试连接网络
        }
    }

    public void querySelfOfflineEvent() {
        // Responds by starting the online flow again, labelled with this event's name.
        startOnline("querySelfOfflineEvent");
    }


    public void socketSendMsgErrorEvent(final SocketSendMsgErrorEvent event) {
        if (event == null) return;
        // The work is posted to the UI thread because it updates views and shows a toast; the
        // event is dropped while no activity is attached. Reloading the account and teacher data
        // afterwards refreshes mLoginAccount, so the next button click uses the server's status.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastAlone.showLong("online failed\n" + event.msg);
                    setOnlineStatus(TEACHER_STATUS_OFFLINE);
                    mTeacherHomeFragmentViewModel.onlyReloadAccountAndTeacherData();
                }
            });
        }

    }
}
