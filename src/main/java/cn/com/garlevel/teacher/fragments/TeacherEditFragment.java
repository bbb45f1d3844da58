/*
 * Shows a teacher's profile-editing menu with a review status beside each item, and sends each tap
 * to the matching editor screen. On every resume it fetches the modification states through the
 * presenter on an io thread, stores the result in teacherBean and renders it on the main thread
 * through initData. Clicks are refused until that first result arrives. The video-cover item is
 * handled here: an image from the gallery or camera is JPEG-encoded and uploaded through the Qiniu
 * manager, and the returned URL is saved to account settings and to the cached teacher.
 */
package cn.com.garlevel.teacher.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.http.param.InfoModifyParamBean;
import cn.com.garlevel.app.http.result.TeacherModifyResultBean;
import cn.com.garlevel.app.presenter.TeacherModifyPresenter;
import cn.com.garlevel.app.teacher.activity.TeacherPersonalDataActivity;
import cn.com.garlevel.app.utils.ImageUtils;
import cn.com.garlevel.app.utils.TeacherDialogUtil;
import cn.com.garlevel.app.utils.ViewUtils;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.qiniu.QiniuLoadManager;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.common.widget.custom.CustomItem;
import cn.com.garlevel.teacher.R;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.Teacher;
import cn.com.garlevel.user.bizlogic.UserBiz;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeacherEditFragment extends AppBaseFragment {

    private CustomItem ciStatement;
    private CustomItem ciText;
    private CustomItem ciVoice;
    private CustomItem ciVideo;
    private CustomItem ciCover;
    private CustomItem ciTags;
    private TextView tvWait;

    private TeacherModifyPresenter presenter = new TeacherModifyPresenter();
    /**
     * Null until the first modification-state response arrives. onClick uses that null as its
     * not-ready signal, because the text and tags branches read fields from it.
     */
    private TeacherModifyResultBean teacherBean;

    /**
     * Captured once when the fragment is constructed, so later changes through UserManager are not
     * seen unless this same object is updated, as sendPic does. It may be null, and every read of
     * it checks for that.
     */
    Teacher teacher = UserManager.getTeacher();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_edit;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        ciStatement = (CustomItem) v.findViewById(R.id.ctl_pesonal_statement);
        ciText = (CustomItem) v.findViewById(R.id.ctl_text);
        ciVoice = (CustomItem) v.findViewById(R.id.ctl_voice);
        ciVideo = (CustomItem) v.findViewById(R.id.ctl_video);
        ciCover = (CustomItem) v.findViewById(R.id.ctl_video_cover);
        ciTags = (CustomItem) v.findViewById(R.id.ctl_character_tags);
        tvWait = (TextView) v.findViewById(R.id.tv_wait);

        // Clicks on all nine items go to this fragment's onClick, including the personal-info,
        // photo and homepage entries that have no field of their own.
        ViewUtils.bindClickListenerOnViews(v, this, R.id.ctl_personal_info, R.id.ctl_photo, R.id.ctl_pesonal_statement, R.id.ctl_text, R.id.ctl_voice, R.id.ctl_video, R.id.ctl_video_cover, R.id.ctl_character_tags, R.id.btn_check_homepage);

    }

    /**
     * Asks the presenter for the current account's modification states. The network call runs on
     * an io thread and the result is delivered on the main thread, because initData touches views.
     * Errors are dropped, so on failure the labels keep their previous text and teacherBean keeps
     * its previous value.
     */
    private void request() {
        InfoModifyParamBean infoModifyParamBean = new InfoModifyParamBean();
        infoModifyParamBean.accountId = UserManager.getUserId();
        addSubscription(presenter.getTeacherModify(infoModifyParamBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TeacherModifyResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TeacherModifyResultBean tResultBean) {
                        // Stored before initData runs, since initData reads every state from this
                        // field.
                        teacherBean = tResultBean;
                        initData();
                    }
                }));
    }

    private void initData() {

        // A null teacher is treated like an empty declaration, so the statement item then shows
        // the must-fill label.
        String declaration = teacher == null ? "" : teacher.declaration;
        if (!TextUtils.isEmpty(declaration)) {
            ciStatement.getRightTextView().setText("Filled");
        } else {
            ciStatement.getRightTextView().setText("Must filled");
        }

        int textIntroduceState = teacherBean.textIntroduceState;
        int voiceIntroduceState = teacherBean.voiceIntroduceState;
        int videoIntroduceState = teacherBean.videoIntroduceState;
        int videoIntroduceCoverState = teacherBean.videoIntroduceCoverState;
        int goodatState = teacherBean.goodatState;

        // State 1 is the one labelled as awaiting audit below, so the waiting banner appears when
        // any of the five items is pending. For example, text 2 and voice 1 shows it, while states
        // that are all 0, 2 or 3 hide it.
        if (textIntroduceState == 1 || voiceIntroduceState == 1 || videoIntroduceState == 1 || videoIntroduceCoverState == 1 || goodatState == 1) {
            tvWait.setVisibility(View.VISIBLE);
        } else {
            tvWait.setVisibility(View.GONE);
        }

        //文字介绍
        if (textIntroduceState == 0) {
            ciText.getRightTextView().setText("Not Modified");
        } else if (textIntroduceState == 1) {
            ciText.getRightTextView().setText("Wait audit");
        } else if (textIntroduceState == 2) {
            ciText.getRightTextView().setText("Pass");
        } else if (textIntroduceState == 3) {
            ciText.getRightTextView().setText("failed");
        }

        //语音
        if (voiceIntroduceState == 0) {
            ciVoice.getRightTextView().setText("Not Modified");
        } else if (voiceIntroduceState == 1) {
            ciVoice.getRightTextView().setText("Wait audit");
        } else if (voiceIntroduceState == 2) {
            ciVoice.getRightTextView().setText("Pass");
        } else if (voiceIntroduceState == 3) {
            ciVoice.getRightTextView().setText("failed");
        }

        //视频
        if (videoIntroduceState == 0) {
            ciVideo.getRightTextView().setText("Not Modified");
        } else if (videoIntroduceState == 1) {
            ciVideo.getRightTextView().setText("Wait audit");
        } else if (videoIntroduceState == 2) {
            ciVideo.getRightTextView().setText("Pass");
        } else if (videoIntroduceState == 3) {
            ciVideo.getRightTextView().setText("failed");
        }

        //视频封面
        if (videoIntroduceCoverState == 0) {
            ciCover.getRightTextView().setText("Not Modified");
        } else if (videoIntroduceCoverState == 1) {
            ciCover.getRightTextView().setText("Wait audit");
        } else if (videoIntroduceCoverState == 2) {
            ciCover.getRightTextView().setText("Pass");
        } else if (videoIntroduceCoverState == 3) {
            ciCover.getRightTextView().setText("failed");
        }

        //特质标签
        if (goodatState == 0) {
            ciTags.getRightTextView().setText("Not Modified");
        } else if (goodatState == 1) {
            ciTags.getRightTextView().setText("Wait audit");
        } else if (goodatState == 2) {
            ciTags.getRightTextView().setText("Pass");
        } else if (goodatState == 3) {
            ciTags.getRightTextView().setText("failed");
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every item is blocked until the first state response arrives, including ones that don't
        // need server data.
        if (teacherBean == null) {
            ToastAlone.showLong("The data is in the request,please wait a moment");
            return;
        }
        if (v.getId() == R.id.ctl_personal_info) { //个人信息
            Intent intent = new Intent();
            intent.setClass(getContext(), TeacherPersonalDataActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ctl_photo) { //相册管理
            // The album manager is a component addressed by name, and it receives the current
            // user's id under the key uid.
            HashMap<String, Object> param = new HashMap<>();
            param.put("uid", UserManager.getUserId());
            ComponentManager.getInstance().startActivity(getActivity(), "app_PhotoAlbumManagerActivity", param);
        } else if (v.getId() == R.id.ctl_pesonal_statement) { //个人宣言 必填项目
            ComponentManager.getInstance().startActivity(getActivity(), "app_PersonalDeclarationActivity");
        } else if (v.getId() == R.id.ctl_text) { //文字介绍
            HashMap<String, Object> param = new HashMap<>();
            // The text and tags editors are seeded from the fetched modification data. The voice
            // and video editors are seeded from the cached teacher, with an empty string when it
            // is null.
            param.put("textIntroduce", teacherBean.textIntroduce);
            ComponentManager.getInstance().startActivity(getActivity(), "app_TextIntroduceActivity", param);
        } else if (v.getId() == R.id.ctl_voice) { //语音介绍
            HashMap<String, Object> param = new HashMap<>();
            param.put("voiceIntroduce", teacher == null ? "" : teacher.videoIntroduce);
            ComponentManager.getInstance().startActivity(getActivity(), "app_VoiceIntroduceActivity", param);
        } else if (v.getId() == R.id.ctl_video) { //视频介绍
            HashMap<String, Object> param = new HashMap<>();
            param.put("videoIntroduce", teacher == null ? "" : teacher.videoIntroduce);
            ComponentManager.getInstance().startActivity(getActivity(), "app_VideoIntroduceActivity", param);
        } else if (v.getId() == R.id.ctl_video_cover) { //视频封面
            // Unlike the other items, the cover is chosen and uploaded in this fragment rather
            // than in a separate editor screen.
            setVideoCover();
        } else if (v.getId() == R.id.ctl_character_tags) {//特质标签
            HashMap<String, Object> param = new HashMap<>();
            param.put("goodAtString", teacherBean.goodatString);
            ComponentManager.getInstance().startActivity(getActivity(), "app_CharacterTagsActivity", param);
        } else if (v.getId() == R.id.btn_check_homepage) { //查看主页
            gotoFragment("app_TeacherDetailsFragment");
        }
    }

    private void setVideoCover() {
        // Shows a bottom dialog with album, take-photo and cancel labels. A which value of 1 opens
        // the gallery picker, 2 opens the camera, and any other value does nothing. Each launch
        // carries its own request code so onActivityResult can tell the results apart.
        TeacherDialogUtil.initBottomDialog(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 1:
                        Intent photoPckerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        photoPckerIntent.setType("image/*");
                        startActivityForResult(photoPckerIntent, RESULT_LOAD_IMAGE);
                        break;
                    case 2:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, RESULT_CAMARA_IMAGE);
                        break;
                }

            }
        }, getString(R.string.t_edit_album), getString(R.string.t_edit_take_photo), getString(R.string.t_edit_cancel)).show();
    }

    /**
     * Request codes matched in onActivityResult; the two must differ so a gallery result is not
     * handled as a camera result.
     */
    private static final int RESULT_LOAD_IMAGE = 100;
    private static final int RESULT_CAMARA_IMAGE = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmp = null;
        // Cancelled or empty results are ignored. A gallery pick is decoded from its content Uri
        // and skipped if decoding yields null. A camera result uses the bitmap the capture
        // activity returns in the data extra.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            bitmp = ImageUtils.getBitmap(getActivity(), selectedImage);
            if (bitmp != null) {
                sendPic(bitmp);
            }
        } else if (requestCode == RESULT_CAMARA_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            Bundle bundle = data.getExtras();
            Bitmap bp = (Bitmap) bundle.get("data");
            sendPic(bp);
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and recycles it at once, so callers must not use
     * the bitmap afterwards. The bytes are uploaded with the current time as the second argument.
     * When the upload callback delivers a URL, that URL is saved under videoIntroduceCover in
     * account settings. Only after the server accepts it is the cached teacher updated and written
     * back through UserManager.
     */
    private void sendPic(Bitmap bitmp) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            bitmp.recycle();
            final byte[] bytes = stream.toByteArray();
            QiniuLoadManager.getInstance().setPhotoUploadManager(bytes, System.currentTimeMillis(), new QiniuLoadManager.LoadCallback() {
                @Override
                public void sendPath(final String imgUrl) {
                    UserBiz userBiz = new UserBiz();
                    userBiz.accountSettingSet(ImmutableMap.of("videoIntroduceCover", imgUrl)).subscribe(new Subscriber<Result>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A save failure is only shown as a toast of the exception text, and
                            // the cached teacher is left unchanged.
                            ToastAlone.showShort(e.toString());
                        }

                        @Override
                        public void onNext(Result result) {
                            if (teacher != null) { //更新视频封面
                                teacher.videoIntroduceCover = imgUrl;
                                UserManager.updateTeacher(teacher);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // The try covers encoding and starting the upload. Failures there are only logged, so
            // the user gets no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the labels after the user returns from any editor
        // screen opened by onClick.
        request();
    }
}
