/*
 * Row with the edit button in the student homework detail list. It binds no data, and a click only
 * posts an UpdateHomeworkEvent on EventBus to whatever subscriber is registered.
 */
package cn.com.garlevel.app.homework.adapter.student_detail;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.event.UpdateHomeworkEvent;

import de.greenrobot.event.EventBus;

import kale.adapter.item.AdapterItem;

/**
 * 学生作业详情：还未批改的作业可以修改
 */
public class UpdateHomeworkItem implements AdapterItem<Object> {

    private View tvUpdateHomework;

    public UpdateHomeworkItem(Fragment frg) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_homework_detail_update;
    }

    @Override
    public void bindViews(@NonNull View root) {
        tvUpdateHomework = root.findViewById(R.id.tvUpdateHomework);
    }

    @Override
    public void setViews() {
        tvUpdateHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries no fields, so the receiver has to know from its own state
                // which homework is shown.
                EventBus.getDefault().post(new UpdateHomeworkEvent());
            }
        });
    }

    @Override
    public void handleData(Object o, int position) {
    }
}
