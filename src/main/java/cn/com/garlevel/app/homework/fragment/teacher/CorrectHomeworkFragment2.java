/*
 * Lets a teacher review a student's homework attempts and attach new text and voice comments to
 * them. initView reads the launch arguments, fills two identical student headers, sizes the
 * add-item row and wires the listeners, then requests the answer data. The response fills a first
 * panel and an optional second panel, each with a child answer fragment and the earlier comments,
 * and it records homeworkAnswerId. New comments live as rows in llCorrectList, each tagged with a
 * HomeworkQuestionBean; submit reads those tags back, serializes them with Gson, sends them with
 * that answer id, and on success sends IM notices and closes the activity. Voice comments are
 * first recorded in a dialog, uploaded to Qiniu, and only then added as rows.
 */
package cn.com.garlevel.app.homework.fragment.teacher;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.fragment.OnlyShowHomeworkFragment;
import cn.com.garlevel.app.homework.helper.VoicePlayHelper;
import cn.com.garlevel.app.http.bean.HomeworkQuestionBean;
import cn.com.garlevel.app.http.bean.VoicePlayView;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.app.widget.RecordVoiceDialog;
import cn.com.garlevel.common.BaseFragment;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.download.common.MD5Util;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.qiniu.QiniuLoadManager;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.common.widget.custom.CustomBar;
import cn.com.garlevel.user.UserManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.im.utils.IMSendMsgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 批改作业
 */
public class CorrectHomeworkFragment2 extends BaseFragment {

    private static final String TAG = "CorrectHomeworkFragment";
    private Button btnSubmit;
    private LinearLayout llCorrectList;

    private LinearLayout llFirstComment;
    private LinearLayout llSecondComment;

    private View llFirstHomework;
    private View llFirstShrinkArea;
    private View llSecondHomework;
    private View llSecondShrinkArea;

    private ImageView imavPic;
    private TextView tvName;
    private TextView tvCreateTime;
    private ImageView imavArrow;

    private ImageView imavPic2;
    private TextView tvName2;
    private TextView tvCreateTime2;
    private ImageView imavArrow2;

    private View rlFirstStudent;
    private View rlSecondStudent;

    private RelativeLayout rlAddItem;
    private View rlAddText;
    private View rlAddVoice;

    private RecordVoiceDialog recordVoiceDialog;//语音录制弹窗

    private HomeworkPresenter presenter=new HomeworkPresenter();

    /**
     * Screen width in pixels, measured once by getWidth; zero means not yet measured.
     */
    private int width=0;

    /**
     * For example, a 1080px-wide screen at density 3 gives (1080 - 270) / 4 = 202px, because 90dp
     * is 270px at that density.
     */
    private int addTypeWidth=0;//按屏幕宽度算出的添加项尺寸

    private int addTypeWidthDP=0;//同上，转为dip


    private int studentId;//传过来的学生id
    private int homeworkId;//传过来的作业id
    /**
     * Set by showAnswer from the response, and overwritten by the second attempt when there is
     * one. It stays 0 if the load has not yet succeeded, and submit sends whatever value it holds.
     */
    private int homeworkAnswerId;//作业作答记录id

    /**
     * These launch values are shown in the headers and are also passed as the homework card's
     * fields when a comment is submitted.
     */
    public String avatarOri;
    public String nickName;
    public String homeworkTitle;
    public String homeworkContent;
    public String publishTime;
    public String answerTime;


    @Override
    public int getResId() {
        return R.layout.fr_correct_homework2;
    }

    @Override
    public void initView(View contentView) {

        // Requires the fragment to be created with an arguments Bundle; missing keys fall back to
        // 0 or an empty string.
        studentId = getArguments().getInt("studentId", 0);
        homeworkId = getArguments().getInt("homeworkId", 0);
        avatarOri = getArguments().getString("avatarOri", "");
        nickName = getArguments().getString("nickName", "");
        homeworkTitle = getArguments().getString("homeworkTitle", "");
        homeworkContent = getArguments().getString("homeworkContent", "");
        publishTime = getArguments().getString("publishTime", "");
        answerTime = getArguments().getString("answerTime", "");

        llFirstHomework = contentView.findViewById(R.id.llFirstHomework);
        llFirstShrinkArea = contentView.findViewById(R.id.llFirstShrinkArea);
        llFirstComment = (LinearLayout) contentView.findViewById(R.id.llFirstComment);
        imavPic = (ImageView) contentView.findViewById(R.id.imavPic);
        tvName = (TextView) contentView.findViewById(R.id.tvName);
        tvCreateTime = (TextView) contentView.findViewById(R.id.tvCreateTime);
        imavArrow = (ImageView) contentView.findViewById(R.id.imavArrow);
        rlFirstStudent=contentView.findViewById(R.id.rlFirstStudent);

        tvName.setText(nickName);
        // The query suffix asks Qiniu's imageView2 processing for a 150 by 150 thumbnail; the same
        // avatar URL feeds both headers.
        Glide.with(getActivity()).load(avatarOri+"?imageView2/1/w/150/h/150").into(imavPic);
        tvCreateTime.setText(answerTime);

        imavPic2 = (ImageView) contentView.findViewById(R.id.imavPic2);
        tvName2 = (TextView) contentView.findViewById(R.id.tvName2);
        tvCreateTime2 = (TextView) contentView.findViewById(R.id.tvCreateTime2);
        imavArrow2 = (ImageView) contentView.findViewById(R.id.imavArrow2);
        llSecondHomework = contentView.findViewById(R.id.llSecondHomework);
        llSecondShrinkArea = contentView.findViewById(R.id.llSecondShrinkArea);
        llSecondComment = (LinearLayout) contentView.findViewById(R.id.llSecondComment);
        rlSecondStudent=contentView.findViewById(R.id.rlSecondStudent);

        tvName2.setText(nickName);
        Glide.with(getActivity()).load(avatarOri+"?imageView2/1/w/150/h/150").into(imavPic2);
        tvCreateTime2.setText(answerTime);

        rlAddItem = (RelativeLayout) contentView.findViewById(R.id.rlAddItem);
        // The guards keep the measured sizes across repeated initView calls, because the fields
        // outlive the view.
        if (width == 0) {
            width = getWidth(getActivity());
        }
        if(addTypeWidth==0){
            addTypeWidth=(width-ScreenUtils.dp2px(getActivity(),90))/4;
            addTypeWidthDP=ScreenUtils.px2dip(getActivity(),addTypeWidth);
        }
        // The row is one item width tall plus 20dp. For 202px items at density 3 that is 202 + 60
        // = 262px.
        LinearLayout.LayoutParams paramsAddItem = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                addTypeWidth+ScreenUtils.dp2px(getActivity(),20));
        rlAddItem.setLayoutParams(paramsAddItem);

        rlAddText = contentView.findViewById(R.id.rlAddText);
        rlAddVoice = contentView.findViewById(R.id.rlAddVoice);
        rlAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTextItem();
            }
        });
        rlAddVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addVoiceItem();
            }
        });

        llCorrectList = (LinearLayout) contentView.findViewById(R.id.llCorrectList);

        recordVoiceDialog = new RecordVoiceDialog(getActivity());
        // Only status 0 (send) uploads the recording; any other status is ignored here.
        recordVoiceDialog.setRecordVoiceDialogEvent(new RecordVoiceDialog.RecordVoiceDialogEvent() {
            @Override
            public void ok(int status, String path) {
                switch (status) {
                    case 0://点击发送
                        uploadVoiceFile(path);
                        break;
                }
            }
        });

        btnSubmit=(Button) contentView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        CustomBar cbTitle = (CustomBar) contentView.findViewById(R.id.cb_title);
        cbTitle.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Tapping a header toggles its panel. The up arrow marks a collapsed panel and the down
        // arrow an expanded one, which matches the initial state set after loading.
        rlFirstStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(llFirstShrinkArea.getVisibility()==View.VISIBLE){
                    llFirstShrinkArea.setVisibility(View.GONE);
                    imavArrow.setImageResource(R.mipmap.group_task_icon_up);
                }else{
                    llFirstShrinkArea.setVisibility(View.VISIBLE);
                    imavArrow.setImageResource(R.mipmap.group_task_icon_down);
                }
            }
        });
        rlSecondStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(llSecondShrinkArea.getVisibility()==View.VISIBLE){
                    llSecondShrinkArea.setVisibility(View.GONE);
                    imavArrow2.setImageResource(R.mipmap.group_task_icon_up);
                }else{
                    llSecondShrinkArea.setVisibility(View.VISIBLE);
                    imavArrow2.setImageResource(R.mipmap.group_task_icon_down);
                }
            }
        });

        // Starts the network load. The panels, the previous comments and homeworkAnswerId are
        // filled only when it returns.
        getCorrectHomeworkInfo_V237();

    }

    private void submit() {
        // Loading is shown before validation, so every early return below must dismiss it again.
        showLoading();
        //提交作业
        ArrayList<HomeworkQuestionBean> questionBeen=new ArrayList<>();

        int childCount = llCorrectList.getChildCount();
        // With no comment rows the request is not sent and the teacher gets a toast saying
        // comments cannot be empty.
        if(childCount==0){
            dismissLoading();
            ToastAlone.showLong("评论不可为空");
            return;
        }
        // Rows are read in on-screen order, so questionList keeps the order the teacher added them
        // in.
        for (int i=0;i<childCount;i++){
            View childItem = llCorrectList.getChildAt(i);
            HomeworkQuestionBean questionBean=(HomeworkQuestionBean)childItem.getTag();
            // Text rows (type 1) get their content from the EditText only now, so edits made after
            // adding the row are included. Voice rows (type 3) already hold the uploaded URL.
            if(questionBean.type==1){
                EditText etContent=(EditText)childItem.findViewById(R.id.etContent);
                String txtContent = etContent.getText().toString();
                questionBean.content=txtContent;
            }
            questionBeen.add(questionBean);
        }

        //传给后台的json对象
        HashMap<String,Object> pool=new HashMap<String,Object>();
        // The payload's title is empty and groupId is -1. questionList is serialized by Gson from
        // the bean fields.
        pool.put("title","");
        pool.put("teacherId", UserManager.getUserId());
        pool.put("groupId",-1);
        pool.put("questionList",questionBeen);
        String json = new Gson().toJson(pool);

        // Loading is dismissed both on completion and in onNext.
        new HomeworkPresenter().teacherAddComment2Student(homeworkAnswerId,studentId,json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        dismissLoading();
                    }
                }).subscribe(new LLObserver<Object>() {
            @Override
            public void onNext(Object userInfoBean) {

                //sendMsg
                IMSendMsgUtil.getInstance().sendHomeworkCard(getActivity(), Constant.ThirdParty.USER_PREW + studentId,
                        homeworkId, avatarOri, homeworkTitle, homeworkContent, nickName, publishTime, false);
                IMSendMsgUtil.getInstance().sendHomeworkMsg(studentId, 1);

                dismissLoading();
                getActivity().finish();
            }
        });



    }

    /**获取学生作业数据和作业批改信息*/
    private void getCorrectHomeworkInfo_V237() {
        // The response is expected to hold "theFirstTime" and optionally "theSecondTime". Each
        // holds an "answer" object (questionList, answerId) and may hold "listComment".
        presenter.getCorrectHomeworkInfo_V237(homeworkId,studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        dismissLoading();
                    }
                })
                .subscribe(new LLObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject canShowBean) {
                        //解析返回数据

                        if(canShowBean==null){
                            ToastAlone.showLong("数据返回出错");
                            return;
                        }

                        //第一次answer
                        showAnswer(canShowBean, "theFirstTime", R.id.flFirstAnswer);
                        //第一次critique
                        showComment(canShowBean, "theFirstTime", llFirstComment);

                        // When a second attempt exists, the first panel starts collapsed with an
                        // up arrow and the second panel starts expanded. Otherwise the first panel
                        // starts expanded and the second is hidden.
                        imavArrow.setImageResource(
                                (canShowBean.has("theSecondTime"))?
                                R.mipmap.group_task_icon_up:R.mipmap.group_task_icon_down);
                        llFirstShrinkArea.setVisibility(canShowBean.has("theSecondTime")?View.GONE:View.VISIBLE);

                        if(canShowBean.has("theSecondTime")){
                            llSecondHomework.setVisibility(View.VISIBLE);
                            //第二次answer
                            showAnswer(canShowBean, "theSecondTime", R.id.flSecondAnswer);
                            //第二次critique
                            showComment(canShowBean, "theSecondTime", llSecondComment);

                            imavArrow2.setImageResource(R.mipmap.group_task_icon_down);
                        }else {
                            llSecondHomework.setVisibility(View.GONE);
                        }
                    }
                });



    }

    /**展示批改数据*/
    private void showComment(JsonObject canShowBean, String theTime, ViewGroup parentLayout) {
        // Skips silently if the attempt or its comment list is absent. The attempt value must be a
        // JSON object, because getAsJsonObject throws otherwise.
        if(!canShowBean.has(theTime)||!canShowBean.get(theTime).getAsJsonObject().has("listComment"))
            return;


        JsonArray listCommentArray=canShowBean.get(theTime).getAsJsonObject().get("listComment").getAsJsonArray();

        //之前的作业批改数据，直接显示
        for(JsonElement item:listCommentArray){
            JsonObject itemObject=item.getAsJsonObject();
            //显示标题
            bindCommentTitle(parentLayout);

            JsonArray question = itemObject.get("questionList").getAsJsonArray();
            for(JsonElement item2:question){
                JsonObject item2Object = item2.getAsJsonObject();

                // Every item must carry type and content, because Gson's get returns null for a
                // missing key and the call on it then fails. Content is a text string for type 1
                // and a URL for types 2 and 3.
                int type = item2Object.get("type").getAsInt();
                String content = item2Object.get("content").getAsString();

                // Type 1 becomes a text row, 2 a picture row and 3 a voice row; any other type is
                // skipped without a row.
                switch (type){
                    case 1:
                        bindTextData(parentLayout, content);
                        break;
                    case 2:
                        bindPicData(parentLayout, content);
                        break;
                    case 3:
                        bindVoiceData(parentLayout, content);
                        break;
                }

            }
        }



    }

    /**
     * Does nothing if the attempt is absent. Otherwise the attempt must contain an "answer" object
     * with questionList and answerId.
     */
    private void showAnswer(JsonObject canShowBean,String theTime,int viewRes) {
        if(!canShowBean.has(theTime))
            return;
        OnlyShowHomeworkFragment fr=new OnlyShowHomeworkFragment();
        Bundle arg=new Bundle();
        JsonObject asJsonObject = canShowBean.get(theTime).getAsJsonObject();
        JsonObject answer = asJsonObject.get("answer").getAsJsonObject();
        // The questionList is passed to OnlyShowHomeworkFragment as raw JSON text under
        // "showData", and that fragment is added into the container viewRes.
        String questionList = answer.get("questionList").toString();
        arg.putString("showData",questionList);
        fr.setArguments(arg);
        getChildFragmentManager().beginTransaction().add(viewRes,fr).commit();

        //提交作业评论时需要作业作答id
        homeworkAnswerId = answer.get("answerId").getAsInt();
    }


    /**
     * 获取屏幕宽度
     */
    private int getWidth(Context context) {
        // Reads the default display's metrics. widthPixels follows the current orientation, so the
        // add-item sizes are based on the width at first measurement.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


    private void addTextItem() {
        // Inflated without attaching so the tag can be set before the row enters llCorrectList.
        // The delete button removes just this row, and with it this row's bean from the next
        // submit.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_homework_type_text, llCorrectList, false);
        inflate.findViewById(R.id.imavDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCorrectList.removeView(inflate);
            }
        });
        // The bean starts as type 1 with no content; submit fills content from this row's
        // EditText.
        HomeworkQuestionBean pic=new HomeworkQuestionBean(1);
        inflate.setTag(pic);
        llCorrectList.addView(inflate);
    }

    private void addVoiceItem() {
        // The row is added only after the dialog reports send and the upload succeeds.
        recordVoiceDialog.show();
    }

    /** 上传音频 */
    private void uploadVoiceFile(final String voiceFilePath) {
        // Loading is dismissed in both branches of the upload callback.
        showLoading();

        // The key has the form voice/homework/<userId>/<hash>.mp3. The hash is taken over the
        // current time in milliseconds joined with a random int, so two uploads by the same user
        // get different keys.
        String keyName = "voice/homework/" + UserManager.getUserId() + "/"
                + MD5Util.md32(String.valueOf(System.currentTimeMillis()) + new Random().nextInt(Integer.MAX_VALUE))
                + ".mp3";

        QiniuLoadManager.getInstance().uploadHomeworkFileManager(
                voiceFilePath,
                keyName,
                new QiniuLoadManager.LoadCallback() {
                    @Override
                    public void sendPath(final String sendPath) {

                        // An empty returned path is treated as a failed upload: a toast appears
                        // and no row is added.
                        if (TextUtils.isEmpty(sendPath)) {
                            dismissLoading();
                            ToastAlone.showLong( "很抱歉！录音上传失败。");

                        } else {

                            dismissLoading();

                            if (!TextUtils.isEmpty(sendPath)) {
                                YXLog.d(TAG, "voice url:" + sendPath);
                            }

                            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_homework_type_voice, llCorrectList, false);

                            // The bean's content is the uploaded URL, not the local file path, and
                            // submit sends it unchanged.
                            HomeworkQuestionBean pic=new HomeworkQuestionBean(3);
                            pic.type=3;
                            pic.content=sendPath;
                            inflate.setTag(pic);

                            final AppCompatSeekBar seekBar = (AppCompatSeekBar) inflate.findViewById(R.id.seekBar);
                            final TextView tvPlayTime = (TextView) inflate.findViewById(R.id.tvPlayTime);
                            final TextView tvAllTime = (TextView) inflate.findViewById(R.id.tvAllTime);
                            final ImageView imavPlayBtn = (ImageView) inflate.findViewById(R.id.imavPlayBtn);
                            ImageView imavDelete = (ImageView)inflate.findViewById(R.id.imavDelete);
                            imavDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    llCorrectList.removeView(inflate);
                                }
                            });

                            // The seek bar only displays playback progress driven by
                            // VoicePlayHelper; the user cannot drag it.
                            seekBar.setEnabled(false);
                            seekBar.setClickable(false);

                            //添加监听，播放语音
                            imavPlayBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A new holder on each tap hands the helper this row's
                                    // widgets, so progress and times update only in the row that
                                    // was tapped.
                                    VoicePlayView voicePlayView = new VoicePlayView();
                                    voicePlayView.seekBar = seekBar;
                                    voicePlayView.tvAllTime = tvAllTime;
                                    voicePlayView.tvPlayTime = tvPlayTime;
                                    voicePlayView.imavPlayBtn = imavPlayBtn;
                                    VoicePlayHelper.getInstance().play(getActivity(), sendPath, voicePlayView);
                                }
                            });

                            llCorrectList.addView(inflate);
                        }

                    }
                }
        );
    }


    /**
     * Reuses the collapsible section title layout as a fixed label reading homework comments, with
     * the count and the direction arrow hidden.
     */
    private void bindCommentTitle(ViewGroup parentLayout){
        View commentTitle = LayoutInflater.from(getContext()).inflate(
                R.layout.item_homework_detail_shrink_title, parentLayout, false);
        TextView tvWhoHomework = (TextView) commentTitle.findViewById(R.id.tvWhoHomework);
        tvWhoHomework.setText("作业评语");
        View tvHomeworkNum = commentTitle.findViewById(R.id.tvHomeworkNum);
        tvHomeworkNum.setVisibility(View.GONE);
        commentTitle.findViewById(R.id.imavDirection).setVisibility(View.GONE);

        parentLayout.addView(commentTitle);
    }

    private void bindTextData(ViewGroup parentLayout,String txt){
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_homework_detail_text, parentLayout, false);
        TextView tvText = (TextView) inflate.findViewById(R.id.tvText);
        tvText.setVisibility(View.VISIBLE);
        tvText.setText(txt);
        parentLayout.addView(inflate);
    }

    private void bindPicData(ViewGroup parentLayout,String url){
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_homework_detail_pic, parentLayout, false);
        ImageView imavPic = (ImageView) inflate.findViewById(R.id.imavPic);
        // The ?imageView2/2/w/720 suffix asks Qiniu for a copy scaled to 720px wide for the list.
        // A tap opens the original URL in the web view activity titled picture details.
        Glide.with(getActivity()).load(url+"?imageView2/2/w/720").into(imavPic);

        imavPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarleVelCommonWebViewActivity.startActForPic(getActivity(),"图片详情",url);
            }
        });
        parentLayout.addView(inflate);
    }

    private void bindVoiceData(ViewGroup parentLayout,String url){
        // Same playback wiring as the newly uploaded voice rows, but without a delete button and
        // without a tag, because these rows show earlier comments and are never submitted.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_homework_detail_voice, parentLayout, false);
        final ImageView imavPlayBtn = (ImageView) inflate.findViewById(R.id.imavPlayBtn);
        final TextView tvPlayTime = (TextView) inflate.findViewById(R.id.tvPlayTime);
        final TextView tvAllTime = (TextView) inflate.findViewById(R.id.tvAllTime);
        final AppCompatSeekBar seekBar = (AppCompatSeekBar) inflate.findViewById(R.id.seekBar);
        seekBar.setEnabled(false);
        seekBar.setClickable(false);
        //添加监听，播放语音
        imavPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoicePlayView voicePlayView = new VoicePlayView();
                voicePlayView.seekBar = seekBar;
                voicePlayView.tvAllTime = tvAllTime;
                voicePlayView.tvPlayTime = tvPlayTime;
                voicePlayView.imavPlayBtn = imavPlayBtn;
                VoicePlayHelper.getInstance().play(getActivity(), url, voicePlayView);
            }
        });
        parentLayout.addView(inflate);
    }

}
