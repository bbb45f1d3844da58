/*
 * Text row in the student homework detail list. setViews makes the text view visible once, and
 * handleData puts each item's string into it.
 */
package cn.com.garlevel.app.homework.adapter.student_detail;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.com.garlevel.app.R;

import kale.adapter.item.AdapterItem;

/**
 * 学生作业详情：文字
 */
public class TextItem implements AdapterItem<String> {

    private TextView tvText;

    public TextItem(Fragment frg) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_homework_detail_text;
    }

    @Override
    public void bindViews(@NonNull View root) {
        tvText = (TextView) root.findViewById(R.id.tvText);
    }

    @Override
    public void setViews() {
        // Forced visible here, whatever visibility the item_homework_detail_text layout gives
        // tvText.
        tvText.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleData(String content, int position) {
        tvText.setText(content);
    }
}
