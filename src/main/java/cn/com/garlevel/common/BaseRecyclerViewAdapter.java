/*
 * Base RecyclerView adapter that calls the subclass's holder factory with a ready LayoutInflater.
 * Each bind sets a row click listener and then calls bindData with the holder cast to the subclass
 * type.
 */
package cn.com.garlevel.common;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView适配器基类：子类创建ViewHolder、绑定数据，点击条目回调onItemClick
 * @param <VH> 子类的ViewHolder
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public abstract void bindData(VH holder, int position);

    public abstract void onItemClick(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The position is read at click time, not bind time, so clicks stay correct after inserts
        // or removals. NO_POSITION, which a removed holder reports, is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClick(pos);
                }
            }
        });
        // Unchecked cast: every holder the subclass creates must be of type VH.
        bindData((VH) holder, position);
    }
}
