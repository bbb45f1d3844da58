/*
 * Shows one unpublished homework passed from the teacher list and lets the teacher cancel it.
 * initView reads the arguments into fields and fills the cover, title, author and scheduled time.
 * It then fetches the question list by id and embeds a read-only child fragment in flContent. The
 * cancel button opens a confirmation dialog. Confirming sends a delete for the current user and,
 * on success, shows a toast and pops back.
 */
package cn.com.garlevel.app.homework.fragment.teacher;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseActivity;
import cn.com.garlevel.app.AppBaseFragment;
import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.fragment.OnlyShowHomeworkFragment;
import cn.com.garlevel.app.http.param.HomeworkTeacherDeleteParamBean;
import cn.com.garlevel.app.presenter.HomeworkPresenter;
import cn.com.garlevel.common.http.LLObserver;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.user.UserManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonObject;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 教师未发布作业
 */
public class CancelHomeworkFragment extends AppBaseFragment {

    /**
     * Copied from the arguments in initView and not changed afterwards.
     */
    private int homeworkId;
    private String coverUrl;
    private String title;
    private String pubTime;
    private String releasePersonName;

    private ImageView iv_homework_icon;
    private TextView tv_homework_title;
    private TextView tv_homework_publish_name, tv_homework_publish_time;
    private TextView tvHomeworkTitle;
    private RoundedCornersTransformation transformation;
    private Button btnCancel;

    @Override
    public int getResId() {
        return R.layout.fr_cancel_homework;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // Missing keys fall back to 0 or an empty string, so the views show blanks rather than
        // failing.
        homeworkId = getArguments().getInt("homework_id",0);
        coverUrl = getArguments().getString("homework_icon","");
        title = getArguments().getString("homework_title","");
        pubTime = getArguments().getString("homework_pubTime","");
        releasePersonName = getArguments().getString("homework_publish_name","");
        iv_homework_icon = (ImageView) rootView.findViewById(R.id.iv_homework_icon);

        tv_homework_title = (TextView) rootView.findViewById(R.id.tv_homework_title);
        tv_homework_publish_name = (TextView) rootView.findViewById(R.id.tv_homework_publish_name);
        tv_homework_publish_time = (TextView) rootView.findViewById(R.id.tv_homework_publish_time);
        tvHomeworkTitle = (TextView) rootView.findViewById(R.id.tvHomeworkTitle);
        btnCancel = (Button) rootView.findViewById(R.id.btnCancel);

        // Same 4dp rounded thumbnail and resize query as the list rows, so the cover matches its
        // list entry.
        transformation = new RoundedCornersTransformation(getContext(), ScreenUtils.dp2px(getContext(), 4), 0);
        Glide.with(getActivity())
                .load(coverUrl + "?imageView2/1/w/128/h/128/format/jpg")
                .error(R.mipmap.group_task_photo_aa)
                .bitmapTransform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_homework_icon);
        tv_homework_title.setText(title);
        tv_homework_publish_name.setText(releasePersonName);
        // An empty pubTime clears the label. Otherwise it is parsed as epoch milliseconds, with 0
        // as the fallback when parsing fails.
        if (!TextUtils.isEmpty(pubTime)){
            Long pushTime =0l;
            try {
                pushTime = Long.parseLong(TextUtils.isEmpty(pubTime) ? "0" : pubTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            tv_homework_publish_time.setText(new DateTime(pushTime).toString("yyyy-MM-dd HH:mm发布"));
        }else {
            tv_homework_publish_time.setText("");
        }
        // The title is shown twice, in the header card and in tvHomeworkTitle.
        tvHomeworkTitle.setText(title);

        // Starts the request now; the content area stays empty until the response adds the child
        // fragment.
        getHomeworkInfoByHomeworkId(homeworkId);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog(homeworkId);
            }
        });
    }



    /**
     * The id is final so the dialog's click listener can capture it. Only the positive button
     * deletes; the negative one just closes the dialog.
     */
    private void deleteDialog(final int homeworkId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.homework_cal_dialog_tip));
        builder.setTitle(getResources().getString(R.string.homework_del_dialog_title));
        builder.setPositiveButton(getResources().getString(R.string.homework_del_dialog_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTeacherHomework(homeworkId);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.homework_del_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * A loading indicator is shown before the request and hidden in onNext.
     */
    public void getHomeworkInfoByHomeworkId(int homeworkId) {

        showLoading();
        new HomeworkPresenter().getHomeworkByHomeworkId(homeworkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LLObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject result) {
                        dismissLoading();
                        String homeworkInfo = "";
                        // If "homework" is absent or not an object, an empty string is passed, and
                        // the child fragment is still added.
                        if (result.has("homework") && result.get("homework").isJsonObject()) {
                            JsonObject jsonObject = result.getAsJsonObject("homework");
                            // The question list is turned back into JSON text so it can travel as
                            // a Bundle string under "showData".
                            homeworkInfo = jsonObject.get("questionList").toString();
                        }
                        OnlyShowHomeworkFragment showHomeworkFragment = new OnlyShowHomeworkFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("showData",homeworkInfo);

                        // The child fragment manager ties the embedded view to this fragment. Each
                        // call adds one more child, and initView calls this once.
                        FragmentTransaction fr = getChildFragmentManager().beginTransaction();//fragment的嵌套
                        showHomeworkFragment.setArguments(bundle);
                        fr.add(R.id.flContent,showHomeworkFragment);
                        fr.commit();

                    }
                });
    }

    /**
     * The delete request carries the logged-in user's id as teacherId together with the homework
     * id.
     */
    private void deleteTeacherHomework(int homeworkId) {
        HomeworkPresenter mPresenter = new HomeworkPresenter();
        HomeworkTeacherDeleteParamBean bean = new HomeworkTeacherDeleteParamBean();
        bean.teacherId = UserManager.getUserId();
        bean.homeworkId = homeworkId;

        addSubscription(mPresenter.deleteTeacherHomework(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable errorCode) {

                    }

                    // On success it shows a toast and returns to the previous screen, but only
                    // when the host is an AppBaseActivity.
                    @Override
                    public void onNext(Object o) {
                        ToastAlone.showLong("作业取消成功");
                        if (getActivity() instanceof AppBaseActivity){
                            ((AppBaseActivity)getActivity()).popBackStackFragment();
                        }
                    }
                }));
    }

}
