/*
 * Shows and edits the signed-in teacher's profile: avatar, nickname, gender, birthday, nationality
 * and timezone. initView binds the rows and calls setData, which reads the cached login account
 * and teacher from UserManager and fills each row's right-hand text. Gender and birthday dialogs
 * send only changed values through requestModifyPersonalInfo, which on success fetches the account
 * profile again and redraws with setData. A new avatar comes from the in-app picker or the camera
 * through onActivityResult, is JPEG-compressed and uploaded by sendPic, and its returned URL is
 * saved as avatarOri before the screen redraws. Name and nationality rows open other fragments by
 * component name.
 */
package cn.com.garlevel.app.teacher.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.student.customview.CustomBirthdayDialog;
import cn.com.garlevel.app.student.customview.CustomPhotoDialog;
import cn.com.garlevel.app.student.customview.CustomSexDialog;
import cn.com.garlevel.app.utils.ImageUtils;
import cn.com.garlevel.app.widget.CheckTimeZoneDialog;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.data.EnumData;
import cn.com.garlevel.common.data.ImageDate;
import cn.com.garlevel.common.qiniu.QiniuLoadManager;
import cn.com.garlevel.common.utils.ImmutableMap;
import cn.com.garlevel.common.utils.StrUtil;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.bizunit.Param;
import cn.com.garlevel.common.utils.bizunit.Result;
import cn.com.garlevel.common.utils.date.DateUtil;
import cn.com.garlevel.common.utils.timezone.TimeZoneUtil;
import cn.com.garlevel.common.widget.custom.CustomItem;
import cn.com.garlevel.user.UserManager;
import cn.com.garlevel.user.bean.LoginAccount;
import cn.com.garlevel.user.bean.Teacher;
import cn.com.garlevel.user.bizlogic.UserBiz;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscriber;

//教师个人中心:个人资料
public class TeacherPersonalDataFragment extends AppBaseFragment {

    private SimpleDraweeView sdvPhoto;
    private CustomItem ci_name;
    private CustomItem ci_gender;
    private CustomItem ci_brithday;
    private CustomItem ci_nationality;
    private CustomItem ci_timezone;
    /**
     * Last values picked in the gender and birthday dialogs; each is compared with the cached
     * account before anything is sent.
     */
    private int mSex;
    private String mBirthdayStr;
    private long mBrithday;
    private RelativeLayout rr_profile_photo;
    /**
     * Snapshots taken by setData; the dialogs compare against these, so they are only as fresh as
     * the last setData call.
     */
    private LoginAccount mLoginAccount;
    private Teacher mTeacher;

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int RESULT_LOAD_IMAGE = 100;
    private static final int RESULT_CAMARA_IMAGE = 101;
    /**
     * Lets the anonymous dialog listener in choosePhoto pass this fragment to ComponentManager,
     * since inside that listener "this" is the listener itself.
     */
    private TeacherPersonalDataFragment mTeacherPersonalDataFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getResId() {
        return R.layout.fragment_teacher_personal_data;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTeacherPersonalDataFragment = this;
        sdvPhoto = (SimpleDraweeView) view.findViewById(R.id.sdvPhoto);
        ci_name = (CustomItem) view.findViewById(R.id.ci_name);
        ci_gender = (CustomItem) view.findViewById(R.id.ci_gender);
        ci_brithday = (CustomItem) view.findViewById(R.id.ci_brithday);
        ci_nationality = (CustomItem) view.findViewById(R.id.ci_nationality);
        ci_timezone = (CustomItem)view.findViewById(R.id.ci_timezone);
        rr_profile_photo = (RelativeLayout) view.findViewById(R.id.rr_profile_photo);
        ci_name.setOnClickListener(this);
        ci_gender.setOnClickListener(this);
        ci_brithday.setOnClickListener(this);
        ci_nationality.setOnClickListener(this);
        rr_profile_photo.setOnClickListener(this);
        ci_timezone.setOnClickListener(this);
        // Runs after every row is bound, because setData writes into all of them.
        setData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ci_name) {
            gotoFragment("app_ModifyNicknameFragment");
        } else if (v.getId() == R.id.ci_gender) {
            chooseSex();
        } else if (v.getId() == R.id.ci_brithday) {
            chooseBirthDay();
        } else if (v.getId() == R.id.ci_nationality) {
            gotoFragment("app_TeacherNationalityFragment");
        } else if (v.getId() == R.id.rr_profile_photo) {
            choosePhoto();
        }else if (v.getId() == R.id.ci_timezone){
            // checkTimeZone returns true only when the teacher's saved timezone equals the
            // device's current one; in the other case it has already shown the change dialog, so
            // no toast is needed.
            if (checkTimeZone()){
                ToastAlone.showLong("No need to change");
            }
        }
    }

    /**
     * Returns whether the timezone is already current, and shows CheckTimeZoneDialog as a side
     * effect when it is not.
     */
    private boolean checkTimeZone(){
        if (TimeZoneUtil.isEqualNow(UserManager.getTeacherTimeZone())){
            return true;
        }else {
            CheckTimeZoneDialog checkTimeZoneDialog = new CheckTimeZoneDialog(getContext());
            checkTimeZoneDialog.setShowTips(false);
            checkTimeZoneDialog.show();
            return false;
        }
    }

    private void choosePhoto() {

        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(getActivity());
        builder.setNegativeClickListener(getString(R.string.t_cancel), new CustomPhotoDialog.OnTextSetListener() {
            @Override
            public void onTextSet(DialogInterface dialog, int which) {
                // 1 opens the in-app picker and 2 the system camera; any other value, such as
                // cancel, does nothing.
                if (which == 1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("select_type", EnumData.AttachType.PICTURE.value());
                    // Limits the picker to one image; the chosen paths come back through the
                    // ImageDate singleton, not through the result Intent.
                    map.put("select_size", 1);
                    ComponentManager.getInstance().startActivityForResult(mTeacherPersonalDataFragment, "app_ImageListActivity", map, Integer.MIN_VALUE, RESULT_LOAD_IMAGE);
                } else if (which == 2) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap in
                    // the "data" extra, which onActivityResult reads.
                    startActivityForResult(intent, RESULT_CAMARA_IMAGE);
                }
            }
        });

        builder.create().show();

    }

    /**
     * Compresses at JPEG quality 100 and then recycles the bitmap, so callers must not use it
     * afterwards. Any exception during encoding or starting the upload is only printed, and the
     * user sees nothing.
     */
    private void sendPic(Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bitmap.recycle();
            byte[] bytes = baos.toByteArray();
            QiniuLoadManager.getInstance().setPhotoUploadManager(bytes, System.currentTimeMillis(), new QiniuLoadManager.LoadCallback() {
                @Override
                public void sendPath(final String imgUrl) {
                    // The avatar URL is saved only when the upload yields a non-empty URL; an
                    // empty one leaves the profile unchanged.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        new UserBiz().accountSettingSet(ImmutableMap.of("avatarOri", imgUrl)).subscribe(new Subscriber<Result>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                                ToastAlone.showShort(e.toString());
                            }

                            @Override
                            public void onNext(Result result) {
                                // Writes the new URL into the cached account so that the following
                                // setData shows the new avatar without another profile fetch.
                                LoginAccount loginAccount = UserManager.getLoginAccount();
                                if (loginAccount != null) {
                                    loginAccount.avatarOri = imgUrl;
                                    UserManager.updateLoginAccount(loginAccount);
                                }
                                setData();
                            }
                        });
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes the first selected path and clears the shared selection list so the next pick
        // starts empty.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == getActivity().RESULT_OK) {
            ArrayList<String> imgs = ImageDate.getInstance().getSelectedImgs();
            if (StrUtil.listNotNull(imgs)) {
                Bitmap bitmap = ImageUtils.optionsBitmap(imgs.get(0));
                ImageDate.getInstance().getSelectedImgs().clear();
                sendPic(bitmap);
            }

        } else if (requestCode == RESULT_CAMARA_IMAGE && resultCode == getActivity().RESULT_OK && null != data) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            sendPic(bitmap);
        }
    }


    private void setData() {
        mLoginAccount = UserManager.getLoginAccount();
        mTeacher = UserManager.getTeacher();

        if (!TextUtils.isEmpty(mLoginAccount.avatarOri)){
            // The query suffix asks the image service for a 150×150 rendition instead of the full
            // original.
            sdvPhoto.setImageURI(mLoginAccount.avatarOri + "?imageView2/1/w/150/h/150");
        }
        ci_name.getRightTextView().setText(mLoginAccount.nickname);
        // Code 0, like any value other than 1 or 2, leaves the gender text as it was.
        switch (mLoginAccount.sex) {
            case 0:
                break;
            case 1:
                ci_gender.getRightTextView().setText(R.string.t_personal_gender_male);
                break;
            case 2:
                ci_gender.getRightTextView().setText(R.string.t_personal_gender_female);
                break;
        }
        // Birthday is epoch millis shown as "yyyy-M-d" without zero padding, for example 1990-3-7.
        // chooseBirthDay seeds its dialog with this text and builds the same pattern.
        ci_brithday.getRightTextView().setText(DateUtil.dateToString(new Date(mLoginAccount.birthday), "yyyy-M-d"));
        // Nationality is written only for a non-empty English name; otherwise the row keeps its
        // previous text.
        if (mTeacher != null && mTeacher.nation != null && mTeacher.nation.nationalityEn != null && mTeacher.nation.nationalityEn.length() != 0) {
            ci_nationality.getRightTextView().setText(mTeacher.nation.nationalityEn);
        }
    }


    public void refreshFragment() {
        super.refreshFragment();
        // Redraws only when an earlier setData found both a login account and a teacher, so a
        // refresh before the views are set up does nothing.
        if (mLoginAccount != null && mTeacher != null) {
            setData();
        }
    }

    /**
     * 修改性别
     */
    private void chooseSex() {
        CustomSexDialog.Builder builder = new CustomSexDialog.Builder(getActivity());
        builder.setNegativeClickListener(getString(R.string.t_cancel), new CustomSexDialog.OnTextSetListener() {
            @Override
            public void onTextSet(DialogInterface dialog, int which) {
                // The dialog index is used directly as the sex code, and a request is sent only
                // when it differs from the cached value.
                mSex = which;
                //参数校验
                if (mLoginAccount.sex != mSex) {
                    requestModifyPersonalInfo(ImmutableMap.<String, Object>of("sex", which));
                }
            }
        });
        builder.create().show();
    }

    /**
     * 修改出生日期
     */
    private void chooseBirthDay() {
        CustomBirthdayDialog.Builder builder = new CustomBirthdayDialog.Builder(getActivity());
        // Opens the picker on the date currently displayed, which setData formatted as "yyyy-M-d".
        builder.setCurrentDate(ci_brithday.getRightTextView().getText().toString());
        builder.setNegativeClickListener(getString(R.string.t_ok), new CustomBirthdayDialog.Builder.OnTextSetListener() {
            @Override
            public void onTextSet(DialogInterface dialog, int year, int month, int day, int hour, int minute) {

                // For example, year 1990, month 3 and day 7 give "1990-3-7", which is parsed back
                // with the same pattern to midnight millis for comparison.
                mBirthdayStr = String.format("%1$d-%2$d-%3$d", year, month, day);
                mBrithday = DateUtil.stringtoDate(mBirthdayStr, "yyyy-M-d").getTime();
                //参数校验
                if (mLoginAccount.birthday != mBrithday || !mLoginAccount.birthdayStr.equals(mBirthdayStr)) {
                    requestModifyPersonalInfo(ImmutableMap.<String, Object>of("birthday", mBirthdayStr));
                }

            }
        });
        builder.create().show();
    }


    /**
     * 修改个人信息
     */
    private void requestModifyPersonalInfo(Map<String, Object> map) {
        new UserBiz().accountSettingSet(map)
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastAlone.showShort(e.toString());
                    }

                    @Override
                    public void onNext(Result result) {
                        new UserBiz().getAccountProfile(new Param.Builder().put("phone", UserManager.getInputPhone())
                                .put("email", UserManager.getInputEmail())
                                .put("type", UserManager.getUserType())
                                .build())
                                .subscribe(new Observer<Result>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Result result) {
                                        setData();
                                    }
                                });
                    }
                });
    }

}
