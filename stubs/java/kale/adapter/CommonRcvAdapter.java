// Stand-in for kale's CommonRcvAdapter (CommonAdapter library, not served): a RecyclerView adapter whose rows
// are AdapterItems chosen by a String type per data element (getItemType), bound with getConvertedData.
package kale.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.item.AdapterItem;

public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter<CommonRcvAdapter.RcvAdapterItem> {
    private List<T> mDataList;
    private final List<String> mTypes = new ArrayList<>();

    protected CommonRcvAdapter(@Nullable List<T> data) {
        mDataList = data != null ? data : new ArrayList<T>();
    }

    public void setData(@NonNull List<T> data) {
        mDataList = data;
    }

    public List<T> getData() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = getItemType(mDataList.get(position));
        int index = mTypes.indexOf(type);
        if (index < 0) {
            mTypes.add(type);
            index = mTypes.size() - 1;
        }
        return index;
    }

    @Override
    public RcvAdapterItem onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterItem item = createItem(mTypes.get(viewType));
        RcvAdapterItem holder = new RcvAdapterItem(item, LayoutInflater.from(parent.getContext())
                .inflate(item.getLayoutResId(), parent, false));
        item.bindViews(holder.itemView);
        item.setViews();
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RcvAdapterItem holder, int position) {
        T t = mDataList.get(position);
        holder.item.handleData(getConvertedData(t, getItemType(t)), position);
    }

    /** The type of a data element; one type for all by default. */
    public String getItemType(T t) {
        return "";
    }

    /** The data handed to the item of this type; the element itself by default. */
    @NonNull
    public Object getConvertedData(T t, String type) {
        return t;
    }

    @NonNull
    public abstract AdapterItem createItem(String type);

    public static class RcvAdapterItem extends RecyclerView.ViewHolder {
        final AdapterItem item;

        RcvAdapterItem(AdapterItem item, View itemView) {
            super(itemView);
            this.item = item;
        }
    }
}
