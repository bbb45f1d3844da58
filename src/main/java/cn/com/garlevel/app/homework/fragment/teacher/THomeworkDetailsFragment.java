/*
 * Shows a teacher's view of one homework: a header with icon, title, publisher, time and a
 * collapsible body, then a list of students split into a finished tab and an unfinished tab, and
 * it lets the teacher remind unfinished students. initView builds the header and adapter from the
 * fragment arguments, and every load runs through getHomeworkTeacherDetail. That load stores the
 * result in mHomeworkTeacherDetailResultBean and fills the shared list for whichever tab is
 * active. Tab clicks, sharing and reminder success all read that stored result, so they need a
 * completed load first. A reminder posts to the server, marks the students as reminded, then
 * queues handler messages that send chat cards and redraw the list.
 */
package cn.com.garlevel.app.homework.fragment.teacher;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.activity.CorrectHomeworkActivity;
import cn.com.garlevel.app.homework.adapter.THomeworkDetailsAdapter;
import cn.com.garlevel.app.homework.fragment.OnlyShowHomeworkFragment;
import cn.com.garlevel.app.homework.helper.VoicePlayHelper;
import cn.com.garlevel.app.http.bean.VoicePlayView;
import cn.com.garlevel.app.http.param.HomeworkTeacherDetailParamBean;
import cn.com.garlevel.app.http.param.HomeworkTeacherRemindParamBean;
import cn.com.garlevel.app.http.result.HomeworkTeacherDetailResultBean;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.adapter.HeadRecyclerAdapter;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.utils.ShareUtil;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.widget.custom.CustomRefresh;
import cn.com.garlevel.user.UserManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.im.utils.IMSendMsgUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class THomeworkDetailsFragment extends AppBaseFragment {
    /**
     * Message code that the handler uses to recognise the per-student reminder messages queued by
     * sendRemindMsg.
     */
    public static final int SEND_MSG_REMIND = 1001;

    private CustomRefresh homework_refresh;
    private RecyclerView homework_recyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private THomeworkDetailsAdapter mTHomeworkDetailsAdapter;

    private HomeworkPresenter presenter = new HomeworkPresenter();

    private ImageView iv_homework_icon;
    private TextView tv_homework_title;
    private TextView tv_homework_publish_name;
    private TextView tv_homework_publish_time;
    private TextView tv_homework_details_title;

    //作业正文-收放部分
    private View ll_details_expand;
    private TextView tv_details_expand;
    private ImageView iv_details_expand;
    /**
     * False while the one-item preview is shown and true while the full body is shown; flipped on
     * each ll_details_expand click.
     */
    private boolean details_expand;

    private View rl_accomplish;
    private TextView tv_title_accomplish;
    private View v_line_accomplish;

    private View rl_no_accomplish;
    private TextView tv_title_no_accomplish;
    private View v_line_no_accomplish;

    /**
     * Latest detail result from the server; stays null until the first successful onNext.
     */
    private HomeworkTeacherDetailResultBean mHomeworkTeacherDetailResultBean;
    /**
     * Rows currently handed to the adapter. Item-click positions index into it, and tab switching,
     * reminders and the handler all rewrite or reread it.
     */
    private ArrayList<HomeworkTeacherDetailResultBean.StudentListBean> list = new ArrayList<>();

    private int homeworkId;//作业id

    private View ll_bottom_btn;
    private Button btn_all_suitcase;

    private View shareView;

    private LinearLayout ll_homework_details_shrinkage;
    private LinearLayout f_homework_details;
    /**
     * Created once, on the first load that has questions; later loads call refreshFragment on it
     * instead of adding another instance.
     */
    private OnlyShowHomeworkFragment homeworkFragment;
    private RoundedCornersTransformation transformation;

    @Override
    public int getResId() {
        return R.layout.homework_t_details_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // The top bar's right image acts as the share button; sharing reads the stored result, so
        // it only works after a load.
        shareView = mTopBar.getRightImage();
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareHomework();
            }
        });

        // Bundle.getInt returns 0 when "homework_id" is absent, so every request would then go out
        // with homework id 0.
        homeworkId = getArguments().getInt("homework_id");

        // Rounded corners of 4dp with no margin; the same transformation is reused whenever the
        // icon is reloaded in refreshFragment.
        transformation = new RoundedCornersTransformation(getContext(), ScreenUtils.dp2px(getContext(), 4), 0);

        ll_bottom_btn = view.findViewById(R.id.ll_bottom_btn);
        btn_all_suitcase = (Button) view.findViewById(R.id.btn_all_suitcase);
        btn_all_suitcase.setOnClickListener(this);

        // A single-student reminder wraps the id in a one-element list, so it takes the same
        // request and messaging path as the bulk button.
        mTHomeworkDetailsAdapter = new THomeworkDetailsAdapter(getActivity(), new THomeworkDetailsAdapter.SendRemindCallBack() {
            @Override
            public void sendRemind(int studentId) {
                List<Integer> mStudentIdList = new ArrayList<>();
                mStudentIdList.add(studentId);
                setHomeworkTeacherRemind(homeworkId, mStudentIdList);
            }
        });

        homework_refresh = (CustomRefresh) view.findViewById(R.id.homework_refresh);
        homework_recyclerView = (RecyclerView) view.findViewById(R.id.homework_recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        homework_recyclerView.setLayoutManager(mLinearLayoutManager);

        // The header is inflated without a parent and handed to the adapter as its header row;
        // every view looked up below lives inside it.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.homework_details_head, null, false);
        //作业的标题和个人信息
        mTHomeworkDetailsAdapter.setHeaderView(headView);
        iv_homework_icon = (ImageView) headView.findViewById(R.id.iv_homework_icon);
        Glide.clear(iv_homework_icon);
        // Resize parameters are appended to the icon URL, and group_task_photo_aa is shown if
        // loading fails. DiskCacheStrategy.ALL caches both the source image and the transformed
        // result.
        Glide.with(getActivity()).load(getArguments().getString("homework_icon") + "?imageView2/1/w/128/h/128/format/jpg").
                error(R.mipmap.group_task_photo_aa)
                .bitmapTransform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_homework_icon);

        tv_homework_title = (TextView) headView.findViewById(R.id.tv_homework_title);
        tv_homework_title.setText(getArguments().getString("homework_title"));

        tv_homework_publish_name = (TextView) headView.findViewById(R.id.tv_homework_publish_name);
        tv_homework_publish_name.setText(getArguments().getString("homework_publish_name"));

        tv_homework_publish_time = (TextView) headView.findViewById(R.id.tv_homework_publish_time);
        tv_homework_publish_time.setText(getArguments().getString("homework_publish_time"));
        //作业显示的部分
        ll_homework_details_shrinkage = (LinearLayout) headView.findViewById(R.id.rl_homework_details_shrinkage);
        tv_homework_details_title = (TextView) headView.findViewById(R.id.tv_homework_details_title);
        tv_homework_details_title.setText(getArguments().getString("homework_title"));

        ll_details_expand = headView.findViewById(R.id.ll_details_expand);
        ll_details_expand.setOnClickListener(this);
        tv_details_expand = (TextView) headView.findViewById(R.id.tv_details_expand);
        iv_details_expand = (ImageView) headView.findViewById(R.id.iv_details_expand);

        rl_accomplish = headView.findViewById(R.id.rl_accomplish);
        rl_accomplish.setOnClickListener(this);
        tv_title_accomplish = (TextView) headView.findViewById(R.id.tv_title_accomplish);
        v_line_accomplish = headView.findViewById(R.id.v_line_accomplish);

        rl_no_accomplish = headView.findViewById(R.id.rl_no_accomplish);
        rl_no_accomplish.setOnClickListener(this);
        tv_title_no_accomplish = (TextView) headView.findViewById(R.id.tv_title_no_accomplish);
        v_line_no_accomplish = headView.findViewById(R.id.v_line_no_accomplish);
        f_homework_details = (LinearLayout) headView.findViewById(R.id.f_homework_details);


        homework_recyclerView.setAdapter(mTHomeworkDetailsAdapter);
        homework_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHomeworkTeacherDetail(homeworkId);
            }
        });

        // Adds a 1dp gap under every row, the header included, to act as a divider.
        homework_recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, ScreenUtils.dp2px(getActivity(), 1));
            }
        });

        // Clicks open the correction screen only while the finished tab's underline is visible, so
        // rows in the unfinished tab do nothing. The position is used directly as an index into
        // list.
        mTHomeworkDetailsAdapter.setOnItemClickListener(new HeadRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                if (v_line_accomplish.getVisibility() == View.VISIBLE) {
                    HomeworkTeacherDetailResultBean.StudentListBean mStudentListBean = list.get(position);
                    CorrectHomeworkActivity.start(getActivity(), mStudentListBean.accountId, homeworkId, mStudentListBean.avatarOri,
                            mStudentListBean.nickName,
                            getArguments().getString("homework_title"),
                            getArguments().getString("homework_content"),
                            getArguments().getString("homework_publish_time"),
                            mStudentListBean.answerTime);
                }
            }
        });

        homework_refresh.autoRefresh();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Finished tab: it highlights its own title and underline, dims the other tab and hides
        // the bulk-remind button, since that button only applies to unfinished students.
        if (v.getId() == R.id.rl_accomplish) {
            tv_title_accomplish.setTextColor(getResources().getColor(R.color.homework_details_accomplish));
            v_line_accomplish.setVisibility(View.VISIBLE);

            tv_title_no_accomplish.setTextColor(getResources().getColor(R.color.homework_details_no_accomplish));
            v_line_no_accomplish.setVisibility(View.GONE);

            ll_bottom_btn.setVisibility(View.GONE);

            mTHomeworkDetailsAdapter.setFinishedFlag(true);
            // This dereferences the stored result without a null check, so it needs a prior
            // successful load. When finishedList is null, list keeps its old rows and only the
            // adapter's finished flag changes before the redraw.
            if (mHomeworkTeacherDetailResultBean.finishedList != null) {
                list.clear();
                list.addAll(mHomeworkTeacherDetailResultBean.finishedList);
                mTHomeworkDetailsAdapter.addDatas(list);
            } else {
                mTHomeworkDetailsAdapter.notifyDataSetChanged();
            }

        } else if (v.getId() == R.id.rl_no_accomplish) {
            // Unfinished tab: the mirror of the branch above, except that the bulk-remind button
            // at the bottom is shown.
            tv_title_accomplish.setTextColor(getResources().getColor(R.color.homework_details_no_accomplish));
            v_line_accomplish.setVisibility(View.GONE);

            tv_title_no_accomplish.setTextColor(getResources().getColor(R.color.homework_details_accomplish));
            v_line_no_accomplish.setVisibility(View.VISIBLE);

            ll_bottom_btn.setVisibility(View.VISIBLE);

            mTHomeworkDetailsAdapter.setFinishedFlag(false);

            if (mHomeworkTeacherDetailResultBean.unfinishedList != null) {
                list.clear();
                list.addAll(mHomeworkTeacherDetailResultBean.unfinishedList);
                mTHomeworkDetailsAdapter.addDatas(list);
            } else {
                mTHomeworkDetailsAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.ll_details_expand) {
            // Both branches stop any VoicePlayHelper playback before swapping the views, so audio
            // started from the preview or from the full body does not outlive its hidden view.
            if (details_expand) {
                VoicePlayHelper.getInstance().destroy();

                ll_homework_details_shrinkage.setVisibility(View.VISIBLE);
                f_homework_details.setVisibility(View.GONE);
                tv_details_expand.setText(getResources().getString(R.string.homework_details_expand));
                iv_details_expand.setImageDrawable(getResources().getDrawable(R.mipmap.group_task_icon_down));
            } else {
                VoicePlayHelper.getInstance().destroy();

                ll_homework_details_shrinkage.setVisibility(View.GONE);
                f_homework_details.setVisibility(View.VISIBLE);
                tv_details_expand.setText(getResources().getString(R.string.homework_details_pack_up));
                iv_details_expand.setImageDrawable(getResources().getDrawable(R.mipmap.group_task_icon_up));
            }
            // The flag is flipped after the views are updated, so it records the new state. For
            // example, false leads to the full body being shown, and the flag then becomes true.
            details_expand = !details_expand;
        } else if (v.getId() == R.id.btn_all_suitcase) {
            // The bulk reminder collects every student in the current list whose readState is
            // still 0. Reminder success sets readState to 1, so students already reminded are
            // skipped.
            List<Integer> mStudentIdList = new ArrayList<>();
            for (HomeworkTeacherDetailResultBean.StudentListBean mStudentListBean : list) {
                if (mStudentListBean.readState == 0) {
                    mStudentIdList.add(mStudentListBean.accountId);
                }
            }
            // No request is sent when nobody qualifies, for example when every listed student
            // already has readState 1.
            if (mStudentIdList.size() > 0) {
                setHomeworkTeacherRemind(homeworkId, mStudentIdList);
            }
        }
    }

    /**
     * The share text is the first type-1 question's content and the share image is the first
     * type-2 question's content; either stays "" if no such question exists. For example,
     * questions [pic A, text B, text C] give text B and image A.
     */
    private void shareHomework() {//通知分享
        String shareTitle = mHomeworkTeacherDetailResultBean.homework.title;
        String sharePic = "";
        String shareText = "";
        for (HomeworkTeacherDetailResultBean.HomeworkBean.QuestionListBean questionListBean : mHomeworkTeacherDetailResultBean.homework.questionList) {
            if (1 == questionListBean.type && TextUtils.isEmpty(shareText)) {
                shareText = questionListBean.content;
            }
            if (2 == questionListBean.type && TextUtils.isEmpty(sharePic)) {
                sharePic = questionListBean.content;
            }
        }
        ShareUtil.getInstance(getActivity()).shareHomework(getActivity(), shareTitle, shareText, sharePic, String.valueOf(homeworkId));
    }

    /**
     * The request runs on the io scheduler and its results are delivered on the main thread. It is
     * registered through addSubscription, and it is the only path that fills
     * mHomeworkTeacherDetailResultBean.
     */
    private void getHomeworkTeacherDetail(int homeworkId) {
        HomeworkTeacherDetailParamBean mHomeworkTeacherDetailParamBean = new HomeworkTeacherDetailParamBean();
        mHomeworkTeacherDetailParamBean.homeworkId = homeworkId;
        addSubscription(presenter.getHomeworkTeacherDetail(mHomeworkTeacherDetailParamBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomeworkTeacherDetailResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the whole refresh container is hidden, which also hides the
                        // list and header, and the spinner is stopped.
                        ToastAlone.showShort(e.getMessage());

                        homework_refresh.setVisibility(View.GONE);
                        homework_recyclerView.stopScroll();
                        homework_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(HomeworkTeacherDetailResultBean homeworkTeacherDetailResultBean) {

                        //刷新完成和未完成进度
                        mHomeworkTeacherDetailResultBean = homeworkTeacherDetailResultBean;

                        // The tab counts are read from the raw lists before the padding below adds
                        // placeholder rows, so they show real student numbers. A null list counts
                        // as 0.
                        tv_title_accomplish.setText(getString(R.string.homework_details_accomplish, homeworkTeacherDetailResultBean.finishedList == null ? 0 : homeworkTeacherDetailResultBean.finishedList.size()));
                        tv_title_no_accomplish.setText(getString(R.string.homework_details_no_accomplish, homeworkTeacherDetailResultBean.unfinishedList == null ? 0 : homeworkTeacherDetailResultBean.unfinishedList.size()));

                        list.clear();
                        // The active tab is taken from the finished underline's visibility.
                        // Anything other than GONE is treated as the finished tab.
                        if (v_line_accomplish.getVisibility() != View.GONE) {
                            mTHomeworkDetailsAdapter.setFinishedFlag(true);

                            // Pads the list to at least five rows with placeholders flagged
                            // isNull: 2 finished students gain 3 placeholders, while 7 gain none.
                            // The padding is added to the stored result's own list, so later tab
                            // clicks and reminders see the placeholders too.
                            while (homeworkTeacherDetailResultBean.finishedList.size() < 5) {
                                HomeworkTeacherDetailResultBean.StudentListBean mStudentListBean = new HomeworkTeacherDetailResultBean.StudentListBean();
                                mStudentListBean.isNull = true;
                                homeworkTeacherDetailResultBean.finishedList.add(mStudentListBean);
                            }

                            list.addAll(homeworkTeacherDetailResultBean.finishedList);
                        } else {
                            mTHomeworkDetailsAdapter.setFinishedFlag(false);
                            // The same five-row padding, applied to the unfinished list when that
                            // tab is active.
                            while (homeworkTeacherDetailResultBean.unfinishedList.size() < 5) {
                                HomeworkTeacherDetailResultBean.StudentListBean mStudentListBean = new HomeworkTeacherDetailResultBean.StudentListBean();
                                mStudentListBean.isNull = true;
                                homeworkTeacherDetailResultBean.unfinishedList.add(mStudentListBean);
                            }

                            list.addAll(homeworkTeacherDetailResultBean.unfinishedList);
                        }

                        // The adapter receives list only after it has been rebuilt, so any rows
                        // left over from an earlier load are replaced.
                        mTHomeworkDetailsAdapter.addDatas(list);

                        homework_recyclerView.stopScroll();
                        homework_refresh.setRefreshing(false);


                        // The collapsed preview and the full-body fragment are only built when the
                        // homework has at least one question; the preview shows just the first
                        // one.
                        if (homeworkTeacherDetailResultBean.homework != null && homeworkTeacherDetailResultBean.homework.questionList != null && homeworkTeacherDetailResultBean.homework.questionList.size() > 0) {
                            // Any voice playback is stopped before the preview's voice item can be
                            // replaced.
                            VoicePlayHelper.getInstance().destroy();

                            final HomeworkTeacherDetailResultBean.HomeworkBean.QuestionListBean questionListBean = homeworkTeacherDetailResultBean.homework.questionList.get(0);
                            View item = null;
                            // Type 1 is text, 2 is a picture and 3 is a voice clip, each with its
                            // own layout and binder. Any other type leaves item null.
                            switch (questionListBean.type) {
                                case 1://文字
                                    item = LayoutInflater.from(getContext()).inflate(R.layout.item_homework_type_text, ll_homework_details_shrinkage, false);
                                    bindTextData(item, questionListBean);
                                    break;
                                case 2://图片
                                    item = LayoutInflater.from(getContext()).inflate(R.layout.item_homework_type_pic, ll_homework_details_shrinkage, false);
                                    bindPicData(item, questionListBean);
                                    break;
                                case 3://语音
                                    item = LayoutInflater.from(getContext()).inflate(R.layout.item_homework_type_voice, ll_homework_details_shrinkage, false);
                                    bindVoiceData(item, questionListBean);
                                    break;
                            }

                            // The old preview is cleared first, so repeated refreshes replace it
                            // instead of stacking items.
                            ll_homework_details_shrinkage.removeAllViews();
                            ll_homework_details_shrinkage.addView(item);


                            // The first time, the full question list is serialized to JSON under
                            // "showData" and the child fragment is added into f_homework_details.
                            // Later loads pass fresh JSON through refreshFragment.
                            if (homeworkFragment == null) {
                                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                homeworkFragment = new OnlyShowHomeworkFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("showData", new Gson().toJson(homeworkTeacherDetailResultBean.homework.questionList));
                                homeworkFragment.setArguments(bundle);
                                transaction.add(R.id.f_homework_details, homeworkFragment);
                                transaction.commit();
                            } else {
                                homeworkFragment.refreshFragment(new Gson().toJson(homeworkTeacherDetailResultBean.homework.questionList));
                            }
                        }
                    }
                }));
    }

    /**
     * Queues one message per student. Each is delayed 1000ms from now, so they all fire about a
     * second later rather than a second apart. arg1 carries the student id and arg2 marks the last
     * one: [7, 9, 12] gives arg2 values 0, 0, 1.
     */
    private void sendRemindMsg(List<Integer> studentList) {

        int i = 0;
        for (Integer studentId : studentList) {
            Message mMessage = new Message();
            mMessage.what = SEND_MSG_REMIND;
            mMessage.arg1 = studentId;
            mMessage.arg2 = (i < studentList.size() - 1) ? 0 : 1;
            handler.sendMessageDelayed(mMessage, 1000);
            i++;
        }
    }

    /**
     * Each reminder message sends a homework card and a homework message to one student. Only the
     * message flagged last dismisses the loading dialog started by setHomeworkTeacherRemind and
     * hands list back to the adapter, so the updated readState values appear once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SEND_MSG_REMIND) {
                int studentId = msg.arg1;

                String iconUrl = getArguments().getString("homework_icon");
                String title = getArguments().getString("homework_title");
                String content = getArguments().getString("homework_content");
                String name = getArguments().getString("homework_publish_name");
                String time = getArguments().getString("homework_publish_time");
                // The card is built from this fragment's arguments, and the recipient is
                // Constant.ThirdParty.USER_PREW followed by the numeric student id.
                IMSendMsgUtil.getInstance().sendHomeworkCard(getActivity(), Constant.ThirdParty.USER_PREW + studentId, homeworkId, iconUrl, title, content, name, time, false);

                IMSendMsgUtil.getInstance().sendHomeworkMsg(studentId, 0);

                if (msg.arg2 == 1) {
                    dismissLoading();
                    //刷新列表
                    mTHomeworkDetailsAdapter.addDatas(list);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows loading, then joins the ids with commas, so [7, 9, 12] becomes "7,9,12". On error only
     * the loading dialog is dismissed. On success the dialog stays up until the handler processes
     * the last reminder message.
     */
    private void setHomeworkTeacherRemind(int homeworkId, final List<Integer> studentIdList) {
        showLoading();

        HomeworkTeacherRemindParamBean paramBean = new HomeworkTeacherRemindParamBean();
        paramBean.teacherId = UserManager.getUserId();
        paramBean.homeworkId = homeworkId;

        int i = 0;
        for (Integer studentId : studentIdList) {
            if (i == 0) {
                paramBean.studentIdStr = String.valueOf(studentId);
            } else {
                paramBean.studentIdStr = paramBean.studentIdStr + "," + studentId;
            }
            i++;
        }

        addSubscription(presenter.setHomeworkTeacherRemind(paramBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }

                    @Override
                    public void onNext(Object obj) {
                        // The adapter is put into unfinished mode because reminders only target
                        // unfinished students; the tab title and underline are left as they are.
                        mTHomeworkDetailsAdapter.setFinishedFlag(false);//未批改

                        //更新未批改到已提醒
                        if (mHomeworkTeacherDetailResultBean.unfinishedList != null) {
                            for (HomeworkTeacherDetailResultBean.StudentListBean mStudentListBean : mHomeworkTeacherDetailResultBean.unfinishedList) {
                                // List.contains compares with equals, so the boxed accountId
                                // matches an equal id in studentIdList.
                                Integer temp = new Integer(mStudentListBean.accountId);
                                if (studentIdList.contains(temp)) {
                                    // A readState of 1 keeps these students out of the next bulk
                                    // reminder.
                                    mStudentListBean.readState = 1;
                                }
                            }

                            // list is replaced with the unfinished students, so the handler's
                            // final redraw shows that tab's rows with their new reminder state.
                            list.clear();
                            list.addAll(mHomeworkTeacherDetailResultBean.unfinishedList);

                            sendRemindMsg(studentIdList);//发消息

                        }
                    }
                }));


    }

    /**
     * Hides the title row and makes the seek bar display-only. Tapping play hands the four views
     * and the question content to VoicePlayHelper, which manages playback from there.
     */
    private void bindVoiceData(View item, final HomeworkTeacherDetailResultBean.HomeworkBean.QuestionListBean questionListBean) {
        item.findViewById(R.id.rlTitle).setVisibility(View.GONE);
        final ImageView imavPlayBtn = (ImageView) item.findViewById(R.id.imavPlayBtn);
        final TextView tvPlayTime = (TextView) item.findViewById(R.id.tvPlayTime);
        final TextView tvAllTime = (TextView) item.findViewById(R.id.tvAllTime);
        final AppCompatSeekBar seekBar = (AppCompatSeekBar) item.findViewById(R.id.seekBar);
        seekBar.setEnabled(false);
        seekBar.setClickable(false);

        imavPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = questionListBean.content;
                VoicePlayView voicePlayView = new VoicePlayView();
                voicePlayView.seekBar = seekBar;
                voicePlayView.tvAllTime = tvAllTime;
                voicePlayView.tvPlayTime = tvPlayTime;
                voicePlayView.imavPlayBtn = imavPlayBtn;
                VoicePlayHelper.getInstance().play(getActivity(), content, voicePlayView);
            }
        });
    }

    /**
     * The picture is loaded from the question content URL with width-720 resize parameters
     * appended, and its title row is hidden.
     */
    private void bindPicData(View item, final HomeworkTeacherDetailResultBean.HomeworkBean.QuestionListBean questionListBean) {
        item.findViewById(R.id.rlTitle).setVisibility(View.GONE);
        ImageView imavPic = (ImageView) item.findViewById(R.id.imavPic);
        Glide.with(getActivity())
                .load(questionListBean.content + "?imageView2/2/w/720")
                .into(imavPic);
    }

    /**
     * The text is shown in a disabled EditText, so it can be displayed but not changed.
     */
    private void bindTextData(View item, final HomeworkTeacherDetailResultBean.HomeworkBean.QuestionListBean questionListBean) {
        item.findViewById(R.id.rlTitle).setVisibility(View.GONE);
        EditText etContent = (EditText) item.findViewById(R.id.etContent);
        etContent.setEnabled(false);
        etContent.setText(questionListBean.content);
    }

    /**
     * Stops any voice playback when the fragment is destroyed, so audio does not continue
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VoicePlayHelper.getInstance().destroy();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        if (mTHomeworkDetailsAdapter != null) {
            Glide.clear(iv_homework_icon);
            Glide.with(getActivity()).load(getArguments().getString("homework_icon") + "?imageView2/1/w/128/h/128/format/jpg").
                    error(R.mipmap.group_task_photo_aa)
                    .bitmapTransform(transformation)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_homework_icon);
            getHomeworkTeacherDetail(homeworkId);
        }
    }
}
