package cn.com.garlevel.weike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.http.result.CoursePreviewResultBean;

import java.util.List;

/**
 * 新词列表：单词、音标、释义（hint 为 [音标, 释义]）
 */
public class WordAdapter extends BaseAdapter {

    private Context context;
    private List<CoursePreviewResultBean> datas;

    public WordAdapter(Context context, List<CoursePreviewResultBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setDatas(List<CoursePreviewResultBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wk_item_word, parent, false);
        }
        CoursePreviewResultBean bean = datas.get(position);
        String symbol = "";
        String translate = "";
        if (bean.hint instanceof List<?>) {
            List<?> hint = (List<?>) bean.hint;
            symbol = hint.size() > 0 ? String.valueOf(hint.get(0)) : "";
            translate = hint.size() > 1 ? String.valueOf(hint.get(1)) : "";
        }
        ((TextView) convertView.findViewById(R.id.tv_word)).setText(bean.question);
        ((TextView) convertView.findViewById(R.id.tv_symbol)).setText(symbol);
        ((TextView) convertView.findViewById(R.id.tv_translate)).setText(translate);
        return convertView;
    }
}
