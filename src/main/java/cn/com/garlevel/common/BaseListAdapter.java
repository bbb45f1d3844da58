/*
 * Base adapter for ListView and GridView. It keeps the caller's List by reference, so changes to
 * that list appear after notifyDataSetChanged.
 */
package cn.com.garlevel.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 适配器基类：数据为 List，子类在 getView 中绑定
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected List<T> datas;

    protected BaseListAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable when the data changes.
        return position;
    }

    /**
     * 没有可复用的 convertView 时加载 layoutRes
     */
    protected View inflate(View convertView, ViewGroup parent, int layoutRes) {
        // Reuses the recycled row when one is given. Inflating against the parent with false keeps
        // the parent's layout params without attaching the view.
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }
}
