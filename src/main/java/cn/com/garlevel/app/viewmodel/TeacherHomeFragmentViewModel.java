/*
 * Holds the teacher home screen's state in seven MediatorLiveData fields. Each field is filled by
 * a load or request method and exposed read-only through a getLiveData getter; getLoginAccount and
 * getTeacher return the current value, or null until a profile load succeeds. Each method starts
 * its own request or builds a bean directly and publishes with setValue, so the latest call to
 * finish wins. The online-state field has the most writers: the profile load maps account and
 * teacher fields to a TeacherOnlineStateBean, while the work-start socket callback, the SDK login
 * callbacks and the two page methods publish fixed beans. Only loadAppointment and
 * requestTeacherWorkStart switch threads explicitly, running the request on io and delivering the
 * result on the main thread that setValue requires.
 */
package cn.com.garlevel.app.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.com.garlevel.app.http.param.TeacherWorkParamBean;
import cn.com.garlevel.app.http.result.TAppointmentResultBean;
import cn.com.garlevel.app.presenter.AppPresenter;
import cn.com.garlevel.app.presenter.AppointmentPresenter;
import cn.com.garlevel.app.presenter.TeacherPresenter;
import cn.com.garlevel.app.presenter.TeacherWorkPresenter;
import cn.com.garlevel.common.db.appointment.AppointmentBean;
import cn.com.garlevel.common.db.appointment.AppointmentManager;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.preference.AppPreferences;
import cn.com.garlevel.common.preference.PreferencesManager;
import cn.com.garlevel.common.socket.SocketUtil;
import cn.com.garlevel.common.socket.data.SocketDataGenerate;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;
import cn.com.garlevel.user.bean.Teacher;
import cn.com.garlevel.user.bizlogic.UserBiz;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TeacherHomeFragmentViewModel extends ViewModel {

    private static final String TAG = "TeacherHomeFragmentView";

    // ***************  livedata ******************
    private MediatorLiveData<LoginAccount> mLoginAccount = new MediatorLiveData<>();
    private MediatorLiveData<Teacher> mTeacher = new MediatorLiveData<>();
    private MediatorLiveData<TeacherIndexBean> mTeacherIndexBean = new MediatorLiveData<>();
    private MediatorLiveData<TeacherOnlineStateBean> mTeacherOnlineStateBean = new MediatorLiveData<>();
    private MediatorLiveData<TeacherHomeAppointmentBean> mAppointmentBean = new MediatorLiveData<>();
    private MediatorLiveData<TeacherHomeNoticeBean> mNoticeBean = new MediatorLiveData<>();
    private MediatorLiveData<String> mTeacherStart = new MediatorLiveData<>();

    public LoginAccount getLoginAccount() {
        return mLoginAccount.getValue();
    }

    public Teacher getTeacher() {
        return mTeacher.getValue();
    }

    public LiveData<LoginAccount> getLiveDataLoginAccount() {
        return mLoginAccount;
    }

    public LiveData<Teacher> getLiveDataTeacher() {
        return mTeacher;
    }

    public LiveData<TeacherIndexBean> getLiveDataTeacherIndexBean() {
        return mTeacherIndexBean;
    }

    public LiveData<TeacherOnlineStateBean> getLiveDataTeacherOnlineStateBean() {
        return mTeacherOnlineStateBean;
    }

    public LiveData<TeacherHomeAppointmentBean> getLiveDataAppointmentBean() {
        return mAppointmentBean;
    }

    public LiveData<TeacherHomeNoticeBean> getLiveDataNoticeBean() {
        return mNoticeBean;
    }

    public LiveData<String> getLiveDataTeacherStart() {
        return mTeacherStart;
    }

    // ***************  UserBiz云端请求 ******************

    /**
     * 只是重新加载 AccountAndTeacherData 数据。
     */
    public void onlyReloadAccountAndTeacherData() {
        Param param = new Param.Builder()
                .put("phone", UserManager.getInputPhone())
                .put("email", UserManager.getInputEmail())
                .put("type", UserManager.getUserType())
                .build();
        UserBiz userBiz = new UserBiz();
        // The result carries no payload; after a success the account and teacher are read back
        // from UserManager instead.
        Observable<Result<Void>> resultObservable = userBiz.getAccountProfile(param);

        resultObservable.subscribe(new Action1<Result<Void>>() {
            @Override
            public void call(Result<Void> voidResult) {


                if (voidResult == null) {
                    return;
                }

                // An error shows its text as a long toast and leaves every LiveData untouched.
                if (voidResult.isError()) {
                    ToastAlone.showLong(voidResult.getErrorText());
                    return;
                }

                LoginAccount loginAccount = UserManager.getLoginAccount();
                Teacher teacher = UserManager.getTeacher();

                // Both objects must be present; if either is missing, neither field is updated by
                // this call.
                if (loginAccount == null || teacher == null) {
                    return;
                }

                // Unlike loadAccountAndTeacherData, no online-state bean is derived here, so a
                // state published just before, as by cyvabexLoginSuccess, is kept.
                mLoginAccount.setValue(loginAccount);
                mTeacher.setValue(teacher);

                // 我没有加载在线状态数据哦
            }
        });
    }

    /**
     * 1. 登录类型和教师类型-teacher
     * 2. 在线状态和请求下一步
     */
    public void loadAccountAndTeacherData() {
        Param param = new Param.Builder()
                .put("phone", UserManager.getInputPhone())
                .put("email", UserManager.getInputEmail())
                .put("type", UserManager.getUserType())
                .build();
        UserBiz userBiz = new UserBiz();
        Observable<Result<Void>> resultObservable = userBiz.getAccountProfile(param);

        resultObservable.subscribe(new Action1<Result<Void>>() {
            @Override
            public void call(Result<Void> voidResult) {


                if (voidResult == null) {
                    return;
                }

                if (voidResult.isError()) {
                    ToastAlone.showLong(voidResult.getErrorText());
                    return;
                }

                LoginAccount loginAccount = UserManager.getLoginAccount();
                Teacher teacher = UserManager.getTeacher();

                if (loginAccount == null || teacher == null) {
                    return;
                }

                // The account and teacher are published before the online state is worked out, so
                // their observers see them first.
                mLoginAccount.setValue(loginAccount);
                mTeacher.setValue(teacher);
                // 判断在线 离线状态
                TeacherOnlineStateBean bean = new TeacherOnlineStateBean();
                // 三种状态都不为 2 时，代表未审核过
                if (2 == teacher.textState || 2 == teacher.voiceState || 2 == teacher.videoState) {
                    // 判断在线 离线状态
                    if (1 == loginAccount.onlineStatus) {
                        // Reached only when at least one of textState, voiceState and videoState
                        // equals 2, for example textState 2 with the others 0. An onlineStatus of
                        // 1 means already online: the screen is told to bring the teacher online
                        // again automatically, with the time zone check allowed.
                        bean.init(TeacherOnlineStateBean.State.ON_LINE, TeacherOnlineStateBean.NextAction.AUTO_ON_LINE, "返回的数据：已经在线。自动上线", true);
                    }
                    // An onlineStatus of 2 is busy, with no follow-up action. A status other than
                    // 0, 1 or 2 matches no branch and leaves the bean at its field defaults, which
                    // read as OFF_LINE, NONE, a null message and no time zone check.
                    if (2 == loginAccount.onlineStatus) {
                        bean.init(TeacherOnlineStateBean.State.BUSY, TeacherOnlineStateBean.NextAction.NONE, "", false);
                    }
                    // 根据具体的类型进行具体的处理
                    if (0 == loginAccount.onlineStatus) {
                        // 根据不同的离线状态进行处理
                        switch (loginAccount.offlineType) {
                            // Offline types 0, 1, 4 and 7 stay offline with no prompt but allow
                            // the time zone check.
                            case 0:
                            case 1:
                            case 4:
                            case 7:
                                bean.init(TeacherOnlineStateBean.State.OFF_LINE, TeacherOnlineStateBean.NextAction.NONE, "", true);
                                break;
                            // Types 2 and 6 ask the teacher to go online and skip the time zone
                            // check.
                            case 2:
                            case 6:
                                bean.init(TeacherOnlineStateBean.State.OFF_LINE, TeacherOnlineStateBean.NextAction.TIP_ON_LINE, "", false);
                                break;
                            // Types 3 and 5, which the message marks as socket-related drops, are
                            // brought back online automatically.
                            case 3:
                            case 5:
                                bean.init(TeacherOnlineStateBean.State.OFF_LINE, TeacherOnlineStateBean.NextAction.AUTO_ON_LINE, "返回的数据：socket问题离线。自动上线", true);
                                break;
                            // Any other offline type is treated like 0, 1, 4 and 7.
                            default:
                                bean.init(TeacherOnlineStateBean.State.OFF_LINE, TeacherOnlineStateBean.NextAction.NONE, "", true);
                                break;
                        }
                    }

                } else {
                    // No mode has state 2, so the teacher counts as not yet approved and
                    // onlineStatus is not consulted.
                    bean.init(TeacherOnlineStateBean.State.NO_AUDIT, TeacherOnlineStateBean.NextAction.NONE, "", false);
                }
                // log 一下 bean
                bean.log();
                // The bean is logged and then published on every successful profile load, even
                // when it is unchanged.
                mTeacherOnlineStateBean.setValue(bean);
            }
        });
    }

    /**
     *  首页轮播广告数据
     */
    public void loadIndexData() {
        // Only the first banner is used. A missing listBanner, one that is not an array, or an
        // empty array each publishes null, so observers must treat null as "no banner".
        TeacherPresenter presenter = new TeacherPresenter();
        presenter.getTeacherIndex()
                .subscribe(new LLObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject result) {
                        // 广告会有多个，只用第一份
                        if (result.has("listBanner") && result.get("listBanner").isJsonArray()) {
                            JsonArray listBanner = result.getAsJsonArray("listBanner");
                            if (listBanner.size() == 0) {
                                // 无广告
                                mTeacherIndexBean.setValue(null);
                                return;
                            }
                            JsonObject bannerZero = listBanner.get(0).getAsJsonObject();

                            // imageUrl, htmlUrl and htmlTitle must all be present and non-null
                            // strings. If a key is absent, get returns null and the chained
                            // getAsString throws, so nothing is published.
                            String imageUrl = bannerZero.get("imageUrl").getAsString();
                            String htmlUrl = bannerZero.get("htmlUrl").getAsString();
                            String htmlTitle = bannerZero.get("htmlTitle").getAsString();
                            TeacherIndexBean bean = new TeacherIndexBean();
                            bean.htmlTitle = htmlTitle;
                            bean.htmlUrl = htmlUrl;
                            bean.imageUrl = imageUrl;

                            mTeacherIndexBean.setValue(bean);
                        } else {
                            // 无广告
                            mTeacherIndexBean.setValue(null);
                        }
                    }
                });
    }

    /**
     * 1. 请求云端数据
     * 2. 合并本地数据，设置显示状态
     */
    public void loadAppointment() {
        AppointmentPresenter presenter = new AppointmentPresenter();
        HashMap<String, Object> params = new HashMap<>();
        // The list is requested with the logged-in user's id as teacherId.
        params.put("teacherId", UserManager.getUserId());

        // The request runs on the io scheduler and results arrive on the main thread, where
        // setValue may be called.
        presenter.getTAppointmentList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TAppointmentResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures are dropped: mAppointmentBean keeps its previous value and no
                    // message is shown.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TAppointmentResultBean bean) {
                        // 1. 先读取本地数据
                        List<AppointmentBean> localBeans = AppointmentManager.getInstance().selectAllItem();
                        // Local ids are collected once, so deciding whether a cloud entry is new
                        // needs only a contains check.
                        List<Integer> localAppointmentIds = new ArrayList<>(localBeans.size());
                        {
                            for (AppointmentBean ab : localBeans) {
                                localAppointmentIds.add(ab.appointmentId);
                            }
                        }

                        // count ends up as the number of cloud appointments with no local row.
                        // hasNoLookCalendar records that at least one appointment, new or stored,
                        // has clickState 0.
                        int count = 0;// 本地不存在的预约数量
                        boolean hasNoLookCalendar = false;
                        ArrayList<TAppointmentResultBean.TeacherAppointmentList> teacherAppointmentList = bean.teacherAppointmentList;
                        // A null list skips the merge and publishes count 0 with no highlight.
                        if (teacherAppointmentList != null) {
                            for (TAppointmentResultBean.TeacherAppointmentList cloudBean : bean.teacherAppointmentList) {
                                if (!localAppointmentIds.contains(cloudBean.appointmentTeacherStudentId)) {
                                    count++;
                                }

                                boolean isRepeated = false;
                                // The stored clickState is copied onto the cloud entry; if local
                                // ids are duplicated, the last match wins.
                                for (AppointmentBean locaBean : localBeans) {
                                    if (locaBean.appointmentId == cloudBean.appointmentTeacherStudentId) {
                                        cloudBean.clickState = locaBean.clickState;
                                        isRepeated = true;
                                    }
                                }

                                // A stored appointment still at clickState 0 also triggers the
                                // highlight. Example: local 5 (clickState 1) and 7 (clickState 0)
                                // with cloud 5, 7, 9. Only 9 is new, so count is 1 and 9 is saved
                                // with clickState 0; 7 and 9 each set the flag, giving count 1 and
                                // isHaveNotAddCal true.
                                if (isRepeated && cloudBean.clickState == 0) {
                                    hasNoLookCalendar = true;
                                }

                                // New cloud entries are written to the local store, so the next
                                // load finds them in selectAllItem and no longer counts them as
                                // new.
                                if (!isRepeated) {
                                    AppointmentBean ab = new AppointmentBean();
                                    ab.appointmentId = cloudBean.appointmentTeacherStudentId;
                                    ab.appointmentTime = new DateTime(cloudBean.appointmentTime);
                                    ab.clickState = 0;// 新数据，还没有加到日历上
                                    AppointmentManager.getInstance().saveOrUpdateItem(ab);
                                    // 本来就是预约的属性，但是本地不存在，所以需要添加一次高亮作用
                                    hasNoLookCalendar = true;
                                }
                            }
                        }
                        TeacherHomeAppointmentBean appointmentBean = new TeacherHomeAppointmentBean();
                        appointmentBean.count = count;
                        appointmentBean.isHaveNotAddCal = hasNoLookCalendar;

                        // Published on every successful response, including an empty or null list.
                        mAppointmentBean.setValue(appointmentBean);
                    }
                });
    }

    /**
     * 获取啦啦喇叭数据
     */
    public void loadNotice() {
        AppPresenter presenter = new AppPresenter();

        // No scheduler is set here, so onNext runs wherever getSystemInforms emits; errors are
        // dropped and publish nothing.
        presenter.getSystemInforms().subscribe(new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // A null body publishes nothing.
                if (jsonObject == null) {
                    return;
                }

                TeacherHomeNoticeBean bean;

                // Unparseable JSON falls back to an empty bean, which still goes through the same
                // id filter below.
                try {
                    bean = new Gson().fromJson(jsonObject, TeacherHomeNoticeBean.class);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    bean = new TeacherHomeNoticeBean();
                }
                // The preference holds comma-separated notice ids, and a notice whose id is in the
                // list is not published. Example: "3,8" hides id 8 but publishes id 4. Entries are
                // compared verbatim, so "3, 8" would not hide 8. An empty or null preference lets
                // every notice through.
                String ids = PreferencesManager.getPreference(AppPreferences.class).getIsShowNotice();
                if (TextUtils.isEmpty(ids)) {
                    mNoticeBean.setValue(bean);
                } else {
                    String[] result = ids.split(",");
                    ArrayList<String> temp = new ArrayList<>(Arrays.asList(result));
                    if (!temp.contains(String.valueOf(bean.id))) {
                        mNoticeBean.setValue(bean);
                    }
                }
            }
        });
    }

    /**
     * 教师开始上课
     */
    public void requestTeacherWorkStart() {
        // Only teacherId is set on the request parameters.
        TeacherWorkPresenter presenter = new TeacherWorkPresenter();
        TeacherWorkParamBean paramBean = new TeacherWorkParamBean();
        paramBean.teacherId = UserManager.getUserId();

        presenter.setTeacherWorkStart(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures publish "error:" plus the message, so a null message gives
                    // "error:null"; observers tell outcomes apart by this string.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mTeacherStart.setValue("error:" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object aVoid) {
                        // "done" is published as soon as the request succeeds, before the socket
                        // message is sent or answered.
                        mTeacherStart.setValue("done");
                        // 通过 Socket 发送上线消息
                        SocketUtil.sendMsg(TAG + " - requestTeacherWorkStart", SocketDataGenerate.teacherOnline("requestTeacherWorkStartSuccess", new SocketDataGenerate.ServerSocketDataCallback() {
                            // This callback sets the socket service flag to online, publishes a
                            // plain ON_LINE bean and then reloads account and teacher data. That
                            // reload publishes no online state, so this bean stays current.
                            @Override
                            public void callback(JsonObject data) {
                                // 更新 SocketUtil 中服务标识符为：上线服务中
                                SocketUtil.updateServiceFlagTeacherOnline();
                                // 模拟数据进行在线
                                TeacherOnlineStateBean bean = new TeacherOnlineStateBean();
                                bean.init(TeacherOnlineStateBean.State.ON_LINE, TeacherOnlineStateBean.NextAction.NONE, "", false);
                                mTeacherOnlineStateBean.setValue(bean);
                                onlyReloadAccountAndTeacherData();
                            }
                        }));
                    }
                });

    }

    // ***************  SDK处理 ******************

    /**
     * uid 登录成功
     */
    public void cyvabexLoginSuccess() {
        // Publishes online with no follow-up action, then reloads the profile without touching the
        // online state.
        TeacherOnlineStateBean bean = new TeacherOnlineStateBean();
        bean.init(TeacherOnlineStateBean.State.ON_LINE, TeacherOnlineStateBean.NextAction.NONE, "", false);
        mTeacherOnlineStateBean.setValue(bean);
        // 重新加载账号和教师数据
        onlyReloadAccountAndTeacherData();
    }

    /**
     * uid 登录失败
     */
    public void cyvabexLoginFailed() {
        // The failure bean carries an English offline tip for the screen; the profile-derived
        // beans leave the tip null.
        TeacherOnlineStateBean bean = new TeacherOnlineStateBean();
        bean.init(TeacherOnlineStateBean.State.OFF_LINE, TeacherOnlineStateBean.NextAction.NONE, "", false);
        bean.setOfflineTip("So sorry! The call login failed.\nPlease try again later.");
        mTeacherOnlineStateBean.setValue(bean);
    }

    // ***************  页面处理 ******************

    /**
     * 显示离线状态
     */
    public void teacherShowOffline() {
        // The tip is set to an empty string, whereas the profile-derived beans leave it null.
        TeacherOnlineStateBean bean = new TeacherOnlineStateBean();
        bean.init(TeacherOnlineStateBean.State.OFF_LINE, TeacherOnlineStateBean.NextAction.NONE, "", false);
        bean.setOfflineTip("");
        mTeacherOnlineStateBean.setValue(bean);
    }

    /**
     * 显示在线状态
     */
    public void teacherShowOnline() {
        // Same bean as the SDK login success, but without the profile reload.
        TeacherOnlineStateBean bean = new TeacherOnlineStateBean();
        bean.init(TeacherOnlineStateBean.State.ON_LINE, TeacherOnlineStateBean.NextAction.NONE, "", false);
        mTeacherOnlineStateBean.setValue(bean);
    }

    /**
     * ViewModelProviders.of(fragment) scopes the instance to the fragment, so repeated calls for
     * the same fragment return the same object and the same LiveData.
     */
    public static TeacherHomeFragmentViewModel getInstance(Fragment fragment) {
        return ViewModelProviders.of(fragment).get(TeacherHomeFragmentViewModel.class);
    }
}
