/*
 * Collapsible section header in the student homework detail list. The click listener is set once
 * in setViews and reads the bean field, which handleData replaces on every bind. So a reused row
 * always posts its current item's level in a ShrinkHomeworkEvent on EventBus. The arrow icon shows
 * the bean's expansion state.
 */
package cn.com.garlevel.app.homework.adapter.student_detail;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.bean.StudentHomeworkDetailShrinkTitleBean;
import cn.com.garlevel.app.homework.event.ShrinkHomeworkEvent;

import de.greenrobot.event.EventBus;

import kale.adapter.item.AdapterItem;

/**
 * 学生作业详情：可收缩的标题（我的作业、作业评语），点击展开或收起这一次作业
 */
public class ShrinkTitleItem implements AdapterItem<StudentHomeworkDetailShrinkTitleBean> {

    /**
     * Kept so that setViews can put the click listener on the whole row.
     */
    private View root;
    private TextView tvWhoHomework;
    private TextView tvHomeworkNum;
    private ImageView imavDirection;
    private StudentHomeworkDetailShrinkTitleBean bean;

    public ShrinkTitleItem(Fragment frg) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_homework_detail_shrink_title;
    }

    @Override
    public void bindViews(@NonNull View root) {
        this.root = root;
        tvWhoHomework = (TextView) root.findViewById(R.id.tvWhoHomework);
        tvHomeworkNum = (TextView) root.findViewById(R.id.tvHomeworkNum);
        imavDirection = (ImageView) root.findViewById(R.id.imavDirection);
    }

    @Override
    public void setViews() {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null before the first bind; a click then posts nothing.
                if (bean != null) {
                    EventBus.getDefault().post(new ShrinkHomeworkEvent(bean.level));
                }
            }
        });
    }

    @Override
    public void handleData(StudentHomeworkDetailShrinkTitleBean bean, int position) {
        this.bean = bean;
        tvWhoHomework.setText(bean.whoHomework);
        tvHomeworkNum.setText(bean.homeworkNum);
        // An empty or null homeworkNum hides the count view, and GONE also frees its space.
        tvHomeworkNum.setVisibility(TextUtils.isEmpty(bean.homeworkNum) ? View.GONE : View.VISIBLE);
        // Up arrow when expanded, down arrow when collapsed.
        imavDirection.setImageResource(bean.isExpansion ? R.mipmap.group_task_icon_up : R.mipmap.group_task_icon_down);
    }
}
