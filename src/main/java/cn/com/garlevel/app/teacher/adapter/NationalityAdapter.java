package cn.com.garlevel.app.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.result.NationalityResultBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 国籍列表：按英文名首字母分组，每组第一项显示字母
 */
public class NationalityAdapter extends BaseAdapter {

    private Context mContext;
    private List<NationalityResultBean> mData = new ArrayList<>();

    public NationalityAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<NationalityResultBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 首字母为 section 的第一项的位置，没有时返回-1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mData.size(); i++) {
            if (getSection(i) == section) {
                return i;
            }
        }
        return -1;
    }

    private char getSection(int position) {
        String name = mData.get(position).nationalityEn;
        return TextUtils.isEmpty(name) ? '#' : name.toUpperCase(Locale.ENGLISH).charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.nationality_item, parent, false);
        }
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        char section = getSection(position);
        if (position == getPositionForSection(section)) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(String.valueOf(section));
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvName.setText(mData.get(position).nationalityEn);
        return convertView;
    }
}
