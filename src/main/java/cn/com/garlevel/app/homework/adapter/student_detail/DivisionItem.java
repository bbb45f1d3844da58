/*
 * Divider row in the student homework detail list. It only supplies the
 * item_homework_detail_division layout and ignores its data, so any object can be bound to it.
 */
package cn.com.garlevel.app.homework.adapter.student_detail;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.garlevel.app.R;

import kale.adapter.item.AdapterItem;

/**
 * 学生作业详情：分隔
 */
public class DivisionItem implements AdapterItem<Object> {

    public DivisionItem(Fragment frg) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_homework_detail_division;
    }

    @Override
    public void bindViews(@NonNull View root) {
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(Object o, int position) {
    }
}
