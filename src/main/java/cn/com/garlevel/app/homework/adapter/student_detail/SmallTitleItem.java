/*
 * Row for the title above the homework body in the student detail list. bindViews finds the title
 * view once, and handleData sets the given string on each bind.
 */
package cn.com.garlevel.app.homework.adapter.student_detail;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.app.R;

import kale.adapter.item.AdapterItem;

/**
 * 学生作业详情：作业正文的标题
 */
public class SmallTitleItem implements AdapterItem<String> {

    private TextView tv_homework_details_title;

    public SmallTitleItem(Fragment frg) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_homework_detail_small_title;
    }

    @Override
    public void bindViews(@NonNull View root) {
        tv_homework_details_title = (TextView) root.findViewById(R.id.tv_homework_details_title);
    }

    /**
     * No setup needed, because the only view is filled for each item.
     */
    @Override
    public void setViews() {
    }

    @Override
    public void handleData(String title, int position) {
        tv_homework_details_title.setText(title);
    }
}
