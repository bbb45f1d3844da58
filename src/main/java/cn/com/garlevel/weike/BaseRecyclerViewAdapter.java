package cn.com.garlevel.weike;

import android.support.v7.widget.RecyclerView;

/**
 * 微课模块的 RecyclerView 适配器基类，同 common 的基类
 */
public abstract class BaseRecyclerViewAdapter<T extends RecyclerView.ViewHolder>
        extends cn.com.garlevel.common.BaseRecyclerViewAdapter<T> {
}
