/*
 * Base RecyclerView adapter that sends item clicks to onItemClick. Each bound item view gets the
 * adapter as its click listener and its position as a tag, which onClick reads back. Subclasses
 * inflate views through the inflater overload and bind typed holders in bindData.
 */
package cn.com.garlevel.weike;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter implements View.OnClickListener {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: the holders created by the subclass must be of type T.
        bindData((T)holder, position);
        holder.itemView.setOnClickListener(this);
        // The stored position is the one at bind time, so the click reports the index the row had
        // when it was last bound.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        Integer position = Integer.parseInt(v.getTag().toString());
        onItemClick(position);
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater);

    public abstract void bindData(T holder, int position);

    public abstract void onItemClick(int position);
}
