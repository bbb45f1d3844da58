/*
 * A screen for writing or editing homework, shared by teacher and student flows; a subclass
 * chooses which by implementing isTeacher. initView reads the fragment arguments, sets up the
 * title bar, the submit button and the scheduled-send bar, and embeds an EditHomeworkItemFragment
 * that holds the question list. submit validates the title and the list, then takes one of four
 * paths: teacher update, teacher publish (through PublishHomeworkTipDialog, which calls back
 * confirmPublishHomework), student update, or student save after a confirmation dialog. Each path
 * turns a params map into JSON with Gson, calls HomeworkPresenter on the io scheduler, and closes
 * the screen from onNext on the main thread. The shared field timingTime is set by the date picker
 * callback, reset by the cancel dialog, and read when a teacher publishes.
 */
package cn.com.garlevel.app.homework.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.activity.EditHomeworkActivity;
import cn.com.garlevel.app.homework.activity.SyncHomework2LibActivity;
import cn.com.garlevel.app.http.bean.HomeworkQuestionBean;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.app.widget.DateTimeSelectDialog;
import cn.com.garlevel.app.widget.PublishHomeworkTipDialog;
import cn.com.garlevel.common.BaseFragment;
import cn.com.garlevel.common.db.draft.Draft;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.im.utils.IMSendMsgUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Abstract so that subclasses supply isTeacher; it implements both dialog callbacks so that a
 * picked send time and a confirmed publish come back into this fragment.
 */
public abstract class EditHomeworkFragment extends BaseFragment implements DateTimeSelectDialog.DateTimeSelectDialogCallback, PublishHomeworkTipDialog.PublishHomeworkTipDialogCallback {

    private EditText etHomeworkTitle;
    private CustomBar cb_title;
    private Button btnSubmit;
    /**
     * Child fragment that owns the editable question list; submit, getListData and the publish
     * success handler all read it through getHomeworkData.
     */
    private EditHomeworkItemFragment showHomeworkFragment;
    private HomeworkPresenter homeworkPresenter;
    /**
     * Read from the arguments; together with isTeacher it picks the submit path, the back
     * behaviour and whether the timing icon shows.
     */
    private boolean isUpdate;
    private int homeworkId;
    private int homeworkAnswerId;
    private String pageTitle;
    private String homeworkTitle;
    /**
     * Passed unchanged to teacherSaveHomework; it is 0 when the argument is missing.
     */
    private int pubSource;
    private RelativeLayout rlCancelSend;
    private TextView tvCancelSend;
    private TextView tvSendTime;
    private DateTimeSelectDialog dateTimeSelectDialog;
    /**
     * -1 means send now; any other value is epoch milliseconds from DateTime.getMillis and makes
     * the publish a scheduled one.
     */
    private long timingTime = -1;
    /**
     * Created lazily and reused, so later publishes show the same dialog instance.
     */
    private PublishHomeworkTipDialog publishHomeworkTipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getResId() {
        return R.layout.fr_upload_homework;
    }

    @Override
    public void initView(View parentView) {
        // Without arguments every field keeps its Java default, and pageTitle and homeworkTitle
        // stay null.
        if (getArguments() != null) {
            isUpdate = getArguments().getBoolean("isUpdate", false);
            pageTitle = getArguments().getString("title", "发布作业");
            homeworkTitle = getArguments().getString("homeworkTitle", "");
            homeworkId = getArguments().getInt("homeworkId", 0);
            homeworkAnswerId = getArguments().getInt("homeworkAnswerId", 0);
            pubSource = getArguments().getInt("pubSource", 0);
        }
        etHomeworkTitle = (EditText) parentView.findViewById(R.id.etHomeworkTitle);
        etHomeworkTitle.setText(homeworkTitle);
        // The title field is hidden for non-teachers; submit also blanks their title before
        // sending.
        etHomeworkTitle.setVisibility(isTeacher() ? View.VISIBLE : View.GONE);
        cb_title = (CustomBar) parentView.findViewById(R.id.cb_title);
        cb_title.setTitle(pageTitle);
        cb_title.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A student editing an existing answer closes through _finish, which acts only
                // when the host is EditHomeworkActivity; every other case finishes the host
                // activity directly.
                if (!isTeacher() && isUpdate) {
                    _finish();
                } else {
                    getActivity().finish();
                }
            }
        });
        // Only a teacher creating new homework can schedule it. INVISIBLE keeps the icon's layout
        // space, and the click listener below is attached either way.
        if (isTeacher() && !isUpdate) {
            cb_title.getRightImage().setVisibility(View.VISIBLE);
        } else {
            cb_title.getRightImage().setVisibility(View.INVISIBLE);
        }
        cb_title.getRightImage().setImageResource(R.mipmap.group_task_icon_timing);
        cb_title.getRightImage().setClickable(true);
        cb_title.getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timing();
            }
        });
        btnSubmit = (Button) parentView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The child fragment gets only the "strData" argument, which falls back to "" when absent.
        showHomeworkFragment = new EditHomeworkItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("strData", getArguments().getString("strData", ""));
        showHomeworkFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().add(R.id.flContent, showHomeworkFragment).commit();
        rlCancelSend = (RelativeLayout) parentView.findViewById(R.id.rlCancelSend);
        // Hidden until dateTimeSelectOK reports a chosen time.
        rlCancelSend.setVisibility(View.GONE);
        tvSendTime = (TextView) parentView.findViewById(R.id.tvSendTime);

        tvCancelSend = (TextView) parentView.findViewById(R.id.tvCancelSend);
        tvCancelSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
                build.setMessage(getResources().getString(R.string.homework_dia_title_is_cancel_timing));   //设置Body的内容
                build.setTitle(getResources().getString(R.string.homework_del_dialog_title)); // 设置Title的内容
                build.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();      // 关闭dialog
                        // Going back to -1 makes the next publish immediate, which also turns the
                        // group chat card back on.
                        timingTime = -1;
                        rlCancelSend.setVisibility(View.GONE);

                    }
                });
                build.setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();      // 关闭dialog
                    }
                });
                AlertDialog dialog = build.create(); // 创建AlertDialog对象
                dialog.show();
            }
        });
    }

    /**
     * Returns "" when called before initView has bound the field.
     */
    public String getTitleData() {
        if (etHomeworkTitle != null) {
            return etHomeworkTitle.getText().toString();
        }
        return "";
    }

    /**
     * Serializes the current list as a JSON array; two questions give an array of two objects.
     */
    public String getListData() {
        List<HomeworkQuestionBean> dataList = showHomeworkFragment.getHomeworkData();
        Gson gson = new Gson();
        String data = gson.toJson(dataList);
        return data;
    }

    /**
     * The checks run in order (teacher title, non-empty list, type 1 content), and the first
     * failure shows a toast and stops.
     */
    private void submit() {
        String homeworkTitle = etHomeworkTitle.getText().toString();
        if (isTeacher() && TextUtils.isEmpty(homeworkTitle)) {
            ToastAlone.showLong("标题不可为空");
            return;
        }
        if (!isTeacher()) {
            homeworkTitle = "";
        }

        List<HomeworkQuestionBean> homeworkData = showHomeworkFragment.getHomeworkData();
        if (homeworkData == null || homeworkData.size() == 0) {
            ToastAlone.showLong("作业不可为空");
            return;
        }

        // Any type 1 item with empty content sets the flag to -1 and ends the scan. For example,
        // [type 2, type 1 with "" content] is rejected at the second item.
        int isImageEmpty = 0;
        for (HomeworkQuestionBean bean : homeworkData) {
            if (bean.type == 1) {
                if (TextUtils.isEmpty(bean.content)) {
                    isImageEmpty = -1;
                    break;
                }
            }
        }
        if (-1 == isImageEmpty) {
            ToastAlone.showLong("文字作业不可为空");
            return;
        }

        // Teacher publishes go through the tip dialog; only student new saves ask for confirmation
        // with an AlertDialog.
        if (isTeacher()) {
            if (isUpdate) {
                teacherUpdate(homeworkTitle, homeworkData);
            } else {
                teacherSaveHomework();
            }
        } else {
            if (isUpdate) {
                studentUpdate(homeworkTitle, homeworkData);
            } else {
                AlertDialog.Builder build = new AlertDialog.Builder(getContext());
                build.setMessage(getResources().getString(R.string.homework_submit_tip));   //设置Body的内容
                build.setTitle(getResources().getString(R.string.homework_del_dialog_title)); // 设置Title的内容
                // Copied into a final local so the anonymous listener can capture it; homeworkData
                // is captured the same way.
                final String title = homeworkTitle;
                build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();      // 关闭dialog
                        studentSave(title, homeworkData);
                    }
                });
                build.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();      // 关闭dialog
                    }
                });
                AlertDialog dialog = build.create(); // 创建AlertDialog对象
                dialog.show();
            }
        }

    }

    /**
     * group_id defaults to 0 when absent. The body carries title, teacherId (the current user's
     * id), groupId and questionList, and the call also sends homeworkId and homeworkAnswerId.
     */
    private void studentUpdate(String homeworkTitle, List<HomeworkQuestionBean> homeworkData) {
        showLoading();
        Bundle bundle = getArguments();
        int groupId = 0;
        if (bundle != null) {
            groupId = getArguments().getInt("group_id", 0);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("title", homeworkTitle);
        params.put("teacherId", UserManager.getUserId());
        params.put("groupId", groupId);
        params.put("questionList", homeworkData);
        Gson gson = new Gson();
        String strData = gson.toJson(params);
        homeworkPresenter = new HomeworkPresenter();
        // Work runs on the io scheduler and the result is observed on the main thread. Only onNext
        // is overridden here, so the loading indicator is dismissed and the screen closed only
        // after a result arrives.
        homeworkPresenter.studentUpdateHomework(homeworkId, homeworkAnswerId, strData).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new LLObserver<Object>() {
            @Override
            public void onNext(Object result) {
                dismissLoading();
                _finish();
            }
        });
    }

    /**
     * Builds the same body as studentUpdate but calls studentSaveHomework with homeworkId only.
     */
    private void studentSave(String homeworkTitle, List<HomeworkQuestionBean> homeworkData) {
        showLoading();
        Bundle bundle = getArguments();
        int groupId = 0;
        if (bundle != null) {
            groupId = getArguments().getInt("group_id", 0);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("title", homeworkTitle);
        params.put("teacherId", UserManager.getUserId());
        params.put("groupId", groupId);
        params.put("questionList", homeworkData);
        Gson gson = new Gson();
        String strData = gson.toJson(params);
        homeworkPresenter = new HomeworkPresenter();
        homeworkPresenter.studentSaveHomework(homeworkId, strData).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new LLObserver<Object>() {
            @Override
            public void onNext(Object result) {
                dismissLoading();
                _finish();

            }
        });
    }

    /**
     * Sends the edited homework with homeworkId. The group id check shows a toast but does not
     * return.
     */
    private void teacherUpdate(String homeworkTitle, List<HomeworkQuestionBean> homeworkData) {
        showLoading();
        Bundle bundle = getArguments();
        int groupId = 0;
        if (bundle != null) {
            groupId = getArguments().getInt("group_id", 0);
        }
        if (groupId == 0) {
            ToastAlone.showLong("群id错误");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("title", homeworkTitle);
        params.put("teacherId", UserManager.getUserId());
        params.put("groupId", groupId);
        params.put("questionList", homeworkData);
        Gson gson = new Gson();
        String strData = gson.toJson(params);
        homeworkPresenter = new HomeworkPresenter();
        homeworkPresenter.teacherUpdateHomework(strData, homeworkId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new LLObserver<Object>() {
            @Override
            public void onNext(Object result) {
                dismissLoading();
                _finish();
            }
        });
    }

    /**
     * Does not publish by itself. The tip dialog calls confirmPublishHomework with the user's sync
     * choice, and that call leads to teacherConfirmPublishHomework.
     */
    private void teacherSaveHomework() {
        if (publishHomeworkTipDialog == null) {
            publishHomeworkTipDialog = new PublishHomeworkTipDialog(getActivity());
        }
        publishHomeworkTipDialog.setCallback(this);
        publishHomeworkTipDialog._show(true);
    }

    /**
     * Re-reads the title and the list from the views at confirm time, because they may have
     * changed while the dialog was open. This path repeats the title and empty-list checks but not
     * the type 1 content check.
     */
    private void teacherConfirmPublishHomework(boolean isSyncHomeworkLib) {
        final String homeworkTitle = etHomeworkTitle.getText().toString();
        if (isTeacher() && TextUtils.isEmpty(homeworkTitle)) {
            ToastAlone.showLong("标题不可为空");
            return;
        }
        List<HomeworkQuestionBean> homeworkData = showHomeworkFragment.getHomeworkData();
        if (homeworkData == null || homeworkData.size() == 0) {
            ToastAlone.showLong("作业不可为空");
            return;
        }
        showLoading();
        Bundle bundle = getArguments();
        int groupId = 0;
        if (bundle != null) {
            groupId = getArguments().getInt("group_id", 0);
        }
        if (groupId == 0) {
            ToastAlone.showLong("群id错误");
        }
        Map<String, Object> params = new HashMap<>();
        // The title is blanked for non-teachers, matching submit.
        params.put("title", isTeacher() ? homeworkTitle : "");
        params.put("teacherId", UserManager.getUserId());
        params.put("groupId", groupId);
        params.put("questionList", homeworkData);
        Gson gson = new Gson();
        String strData = gson.toJson(params);
        homeworkPresenter = new HomeworkPresenter();
        // timingTime travels as text, so an immediate publish sends "-1" and a scheduled one sends
        // the milliseconds as a decimal string.
        homeworkPresenter.teacherSaveHomework(strData, pubSource, String.valueOf(timingTime)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new LLObserver<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                //删除缓存的草稿
                Draft.deleteTeacherDraft();

                // The homework card is sent to the group only for an immediate publish; a
                // scheduled publish skips it.
                if (-1 == timingTime) {
                    int homeworkId = 0;
                    String createTime = "";
                    String emGroupId = "";
                    // Reads homeworkId, createTime and emGroupId from the response; if the
                    // response is null or not an object, the defaults 0, "" and "" are used.
                    if (jsonObject != null && jsonObject.isJsonObject()) {
                        homeworkId = jsonObject.get("homeworkId").getAsInt();
                        createTime = jsonObject.get("createTime").getAsString();
                        emGroupId = jsonObject.get("emGroupId").getAsString();// 作业卡片发送到群里面
                    }
                    String firstImg = "";
                    String firstVoice = "";
                    List<HomeworkQuestionBean> homeworkData = showHomeworkFragment.getHomeworkData();
                    // Keeps the first non-empty type 1 content as firstVoice and the first
                    // non-empty type 2 content as firstImg. For example, [type 2 "a", type 1 "b",
                    // type 2 "c"] gives firstImg "a" and firstVoice "b".
                    for (HomeworkQuestionBean bean : homeworkData) {
                        switch (bean.type) {
                            case 1:
                                if (TextUtils.isEmpty(firstVoice)) {
                                    firstVoice = bean.content;
                                }
                                break;
                            case 2:
                                if (TextUtils.isEmpty(firstImg)) {
                                    firstImg = bean.content;
                                }
                                break;
                        }
                    }
                    // The teacher name stays "" when no login account is available.
                    LoginAccount loginAccount = UserManager.getLoginAccount();
                    String teacherName = "";
                    if (loginAccount != null) {
                        teacherName = loginAccount.nickname;
                    }
                    // Uses the title captured at confirm time, not a fresh read of the text field.
                    IMSendMsgUtil.getInstance().sendHomeworkCard(getActivity(), emGroupId, homeworkId, firstImg, homeworkTitle, firstVoice, teacherName,
                            createTime, true);
                }

                dismissLoading();
                _finish();
                // Runs after the screen is closed. params is serialized again, giving the same
                // JSON that was sent as strData, and that JSON is handed to
                // SyncHomework2LibActivity.
                if (isSyncHomeworkLib) {
                    Gson gson = new Gson();
                    SyncHomework2LibActivity.start(getActivity(), gson.toJson(params));
                }
            }
        });
    }

    /**
     * Does nothing unless the host activity is an EditHomeworkActivity.
     */
    private void _finish() {
        if (getActivity() instanceof EditHomeworkActivity) {
            ((EditHomeworkActivity) getActivity())._finish();
        }
    }

    /**
     * Shows the cancel bar and stores the picked time. For example, a DateTime on March 5 at 14:07
     * is shown as "定时发送：03月05日 14:07".
     */
    @Override
    public void dateTimeSelectOK(DateTime dateTime) {
        rlCancelSend.setVisibility(View.VISIBLE);
        timingTime = dateTime.getMillis();
        tvSendTime.setText(dateTime.toString("定时发送：MM月dd日 HH:mm"));
    }

    /**
     * The dialog is created once and reused; the callback is set again before each show.
     */
    private void timing() {
        if (dateTimeSelectDialog == null) {
            dateTimeSelectDialog = new DateTimeSelectDialog(getActivity());
        }
        dateTimeSelectDialog.setCallback(this);
        dateTimeSelectDialog.show();
    }

    /**
     * Decides the title visibility, the validation, the back behaviour and which submit path runs.
     */
    protected abstract boolean isTeacher();

    /**
     * Called by PublishHomeworkTipDialog when the teacher confirms; the flag says whether the
     * published homework should also be sent to SyncHomework2LibActivity.
     */
    @Override
    public void confirmPublishHomework(boolean isSyncHomeworkLib) {
        teacherConfirmPublishHomework(isSyncHomeworkLib);
    }
}
