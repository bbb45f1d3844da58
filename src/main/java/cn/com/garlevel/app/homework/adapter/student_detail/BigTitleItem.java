/*
 * List row for the big homework header. bindViews finds the cover, title, teacher and time views
 * once, and handleData fills them from a StudentHomeworkDetailTitleBean each time the row is
 * bound.
 */
package cn.com.garlevel.app.homework.adapter.student_detail;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.bean.StudentHomeworkDetailTitleBean;

import com.bumptech.glide.Glide;

import kale.adapter.item.AdapterItem;

/**
 * 学生作业详情：大标题（封面、标题、老师、发布时间）
 */
public class BigTitleItem implements AdapterItem<StudentHomeworkDetailTitleBean> {

    /**
     * Used only as the Glide lifecycle owner for the cover load.
     */
    private Fragment mFrg;
    private ImageView iv_homework_icon;
    private TextView tv_homework_title;
    private TextView tv_homework_publish_name;
    private TextView tv_homework_publish_time;

    public BigTitleItem(Fragment frg) {
        mFrg = frg;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_homework_detail_big_title;
    }

    @Override
    public void bindViews(@NonNull View root) {
        iv_homework_icon = (ImageView) root.findViewById(R.id.iv_homework_icon);
        tv_homework_title = (TextView) root.findViewById(R.id.tv_homework_title);
        tv_homework_publish_name = (TextView) root.findViewById(R.id.tv_homework_publish_name);
        tv_homework_publish_time = (TextView) root.findViewById(R.id.tv_homework_publish_time);
    }

    /**
     * Nothing to set up here, because every view is filled for each item in handleData.
     */
    @Override
    public void setViews() {
    }

    @Override
    public void handleData(StudentHomeworkDetailTitleBean bean, int position) {
        // Appends a query to pic that asks for a 128 by 128 jpg; if the load fails, the
        // group_task_photo_aa drawable is shown.
        Glide.with(mFrg).load(bean.pic + "?imageView2/1/w/128/h/128/format/jpg")
                .error(R.mipmap.group_task_photo_aa).into(iv_homework_icon);
        tv_homework_title.setText(bean.title);
        tv_homework_publish_name.setText(bean.teacherName);
        tv_homework_publish_time.setText(bean.publishTime);
    }
}
