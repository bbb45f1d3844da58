/*
 * Lists a course's words. Each row shows the question as the word, with the phonetic symbol and
 * translation taken from the hint.
 */
package cn.com.garlevel.weike.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garlevel.common.BaseListAdapter;
import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.http.result.CoursePreviewResultBean;

import java.util.List;

/**
 * 新词列表：单词、音标、释义（hint 为 [音标, 释义]）
 */
public class WordAdapter extends BaseListAdapter<CoursePreviewResultBean> {

    public WordAdapter(Context context, List<CoursePreviewResultBean> datas) {
        super(context, datas);
    }

    public void setDatas(List<CoursePreviewResultBean> datas) {
        // Swaps in the caller's list object itself rather than copying it.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(convertView, parent, R.layout.wk_item_word);
        CoursePreviewResultBean bean = datas.get(position);
        String symbol = "";
        String translate = "";
        // Any hint that is not a List, such as null or a plain string, leaves both fields blank.
        if (bean.hint instanceof List<?>) {
            List<?> hint = (List<?>) bean.hint;
            // For example, hint ["s", "t"] gives symbol "s" and translation "t"; a one-element
            // list leaves the translation blank.
            symbol = hint.size() > 0 ? String.valueOf(hint.get(0)) : "";
            translate = hint.size() > 1 ? String.valueOf(hint.get(1)) : "";
        }
        ((TextView) convertView.findViewById(R.id.tv_word)).setText(bean.question);
        ((TextView) convertView.findViewById(R.id.tv_symbol)).setText(symbol);
        ((TextView) convertView.findViewById(R.id.tv_translate)).setText(translate);
        return convertView;
    }
}
