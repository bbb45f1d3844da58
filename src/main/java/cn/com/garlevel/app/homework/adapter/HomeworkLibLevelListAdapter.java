/*
 * Shows a mixed list of index rows and homework rows built from HomeworkLibLevelBean entries,
 * picking the row kind from each bean's dataType. Taps leave the adapter as EventBus events that
 * carry the bean: an index name tap, a homework row tap, and the delete and modify actions in a
 * homework row's swipe menu. The canUpdateAndDelete flag switches homework rows between two modes.
 * When it is off, tapping opens the item and swiping is disabled. When it is on, swiping exposes
 * delete and modify, and plain taps post nothing.
 */
package cn.com.garlevel.app.homework.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.event.HomeworkLibHomeworkItemClickEvent;
import cn.com.garlevel.app.homework.event.HomeworkLibHomeworkItemDeleteEvent;
import cn.com.garlevel.app.homework.event.HomeworkLibHomeworkItemUpdateEvent;
import cn.com.garlevel.app.homework.event.HomeworkLibIndexItemClickEvent;
import cn.com.garlevel.app.http.bean.HomeworkLibLevelBean;
import cn.com.garlevel.common.utils.ScreenUtils;
import cn.com.garlevel.common.widget.smrv.SwipeMenuLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeworkLibLevelListAdapter extends RecyclerView.Adapter<HomeworkLibLevelListAdapter.HomeworkLibLevelViewHolder> {


    private ArrayList<HomeworkLibLevelBean> data;
    /**
     * Edit-mode flag, read in two ways: swipe is enabled from it at bind time, while the row click
     * checks it at the moment of the tap.
     */
    private boolean canUpdateAndDelete;

    /**
     * Replaces the list without notifying the RecyclerView.
     */
    public void setData(ArrayList<HomeworkLibLevelBean> data) {
        this.data = data;
    }

    @Override
    public HomeworkLibLevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (R.layout.item_homework_lib_index == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework_lib_index, parent, false);
        }
        if (R.layout.item_homework_lib_homework == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homework_lib_homework, parent, false);
        }
        HomeworkLibLevelViewHolder holder = new HomeworkLibLevelViewHolder(itemView, viewType);
        return holder;
    }

    /**
     * Rounded-corner transformation shared by all homework rows. It is built on the first homework
     * bind, from that row's context, with a 4 dp radius.
     */
    private RoundedCornersTransformation transformation;

    @Override
    public void onBindViewHolder(HomeworkLibLevelViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (R.layout.item_homework_lib_index == viewType) {
            bindIndexData(holder, position);
        } else {
            bindHomeworkData(holder, position);
        }
    }

    /**
     * 绑定作业数据
     *
     * @param holder   view holder
     * @param position position
     */
    private void bindHomeworkData(final HomeworkLibLevelViewHolder holder, final int position) {
        if (transformation == null) {
            transformation = new RoundedCornersTransformation(holder.imavPic.getContext(), ScreenUtils.dp2px(holder.imavPic.getContext(), 4), 0);
        }
        // Loads the cover URL with a fixed query string appended. It shows the bundled placeholder
        // image if loading fails and caches on disk with DiskCacheStrategy.ALL.
        Glide.with(holder.imavPic.getContext()).load(data.get(position).coverUrl + "?imageView2/1/w/128/h/128/format/jpg").error(R.mipmap.group_task_photo_aa)
                .bitmapTransform(transformation)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imavPic);
        holder.tvHomeworkTitle.setText(data.get(position).name);
        holder.tvHomeworkContent.setText(data.get(position).brief);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canUpdateAndDelete) {
                    EventBus.getDefault().post(new HomeworkLibHomeworkItemClickEvent(data.get(position)));
                }

            }
        });
        // Set on every bind because holders are recycled. Rows bound before setCanUpdateAndDelete
        // keep their old swipe state until they are bound again.
        holder.sml_view.setSwipeEnable(canUpdateAndDelete);
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the swipe menu before posting, so the row does not stay open after the
                // action.
                holder.sml_view.smoothCloseMenu();
                EventBus.getDefault().post(new HomeworkLibHomeworkItemDeleteEvent(data.get(position)));
            }
        });

        holder.tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.sml_view.smoothCloseMenu();
                EventBus.getDefault().post(new HomeworkLibHomeworkItemUpdateEvent(data.get(position)));
            }
        });

    }

    /**
     * 绑定listview中的索引数据
     *
     * @param holder   view holder
     * @param position position
     */
    private void bindIndexData(HomeworkLibLevelViewHolder holder, final int position) {
        holder.tvName.setText(data.get(position).name);

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HomeworkLibIndexItemClickEvent(data.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * dataType 0 marks an index row, and every other value is treated as a homework row. Returns
     * layout ids, which onCreateViewHolder and the holder constructor compare against.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position).dataType == 0) {
            return R.layout.item_homework_lib_index;
        }
        return R.layout.item_homework_lib_homework;
    }

    class HomeworkLibLevelViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView imavPic;
        public TextView tvHomeworkTitle;
        public TextView tvHomeworkContent;
        public View rootView;
        public SwipeMenuLayout sml_view;
        public TextView tv_delete;
        public TextView tv_modify;

        /**
         * Looks up only the views of the given layout. rootView is the whole item and serves as
         * the tap target of a homework row.
         */
        public HomeworkLibLevelViewHolder(View itemView, int viewType) {
            super(itemView);
            if (R.layout.item_homework_lib_index == viewType) {
                tvName = itemView.findViewById(R.id.tvName);
            }

            if (R.layout.item_homework_lib_homework == viewType) {
                rootView = itemView;
                imavPic = itemView.findViewById(R.id.imavPic);
                tvHomeworkTitle = itemView.findViewById(R.id.tvHomeworkTitle);
                tvHomeworkContent = itemView.findViewById(R.id.tvHomeworkContent);
                sml_view = itemView.findViewById(R.id.sml_view);
                tv_modify = itemView.findViewById(R.id.tv_modify);
                tv_delete = itemView.findViewById(R.id.tv_delete);
            }

        }
    }

    /**
     * Does not rebind rows: the click check follows the new value at once, while the swipe state
     * changes only on a row's next bind.
     */
    public void setCanUpdateAndDelete(boolean canUpdateAndDelete) {
        this.canUpdateAndDelete = canUpdateAndDelete;
    }
}
