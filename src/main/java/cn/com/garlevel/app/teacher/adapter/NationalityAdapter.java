/*
 * List adapter of nationalities that shows a letter header on the first row of each group sharing
 * the uppercase initial of the English name. getSection derives the letter and
 * getPositionForSection scans for the first row with it. getView shows the header only when the
 * row is that first row, so rows with the same initial must sit together for each group to get one
 * header.
 */
package cn.com.garlevel.app.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.result.NationalityResultBean;
import cn.com.garlevel.common.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 国籍列表：按英文名首字母分组，每组第一项显示字母
 */
public class NationalityAdapter extends BaseListAdapter<NationalityResultBean> {

    public NationalityAdapter(Context context) {
        super(context, new ArrayList<NationalityResultBean>());
    }

    public void setData(List<NationalityResultBean> data) {
        // Replaces the list reference instead of copying the entries.
        datas = data;
        notifyDataSetChanged();
    }

    /**
     * 首字母为 section 的第一项的位置，没有时返回-1
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so each getView call may walk the whole list.
        for (int i = 0; i < datas.size(); i++) {
            if (getSection(i) == section) {
                return i;
            }
        }
        return -1;
    }

    private char getSection(int position) {
        String name = datas.get(position).nationalityEn;
        // A null or empty name falls into the '#' group; "japan" gives 'J'.
        return TextUtils.isEmpty(name) ? '#' : name.toUpperCase(Locale.ENGLISH).charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(convertView, parent, R.layout.nationality_item);
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        char section = getSection(position);
        // For rows Albania, Algeria, Brazil, rows 0 and 2 show A and B and row 1 hides its letter.
        if (position == getPositionForSection(section)) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(String.valueOf(section));
        } else {
            // Hidden explicitly because a recycled view may still show a letter from an earlier
            // row.
            tvLetter.setVisibility(View.GONE);
        }
        tvName.setText(datas.get(position).nationalityEn);
        return convertView;
    }
}
