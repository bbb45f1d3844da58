/*
 * Recycler adapter with one row per ShowData entry, showing the weekday title and its bookable
 * times. Binding turns each stored slot id into a clock time through
 * EditAppointmentTimeFragment.slotToTime. A row tap opens the edit fragment with the week type,
 * title and comma-joined ids, which that fragment splits back into its selection grid.
 */
package cn.com.garlevel.app.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.teacher.fragment.EditAppointmentTimeFragment;
import cn.com.garlevel.app.teacher.fragment.SetAppointmentTimeFragment;
import cn.com.garlevel.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一周七天的可预约时间，点击某天进入编辑
 */
public class SetAppointmentAdapter extends RecyclerView.Adapter<SetAppointmentAdapter.DayViewHolder> {

    private Context mContext;
    private ArrayList<SetAppointmentTimeFragment.ShowData> mData = new ArrayList<>();

    public SetAppointmentAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<SetAppointmentTimeFragment.ShowData> data) {
        // Replaces the list reference rather than copying it.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_set_appointment_day, parent, false));
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        // Final so the click listener below reads this row's item.
        final SetAppointmentTimeFragment.ShowData item = mData.get(position);
        holder.tvWeek.setText(item.title);
        // A day with no slots shows the "none" text instead of an empty line.
        if (item.appointmentTime.isEmpty()) {
            holder.tvTimes.setText(R.string.t_appointment_time_none);
        } else {
            ArrayList<String> times = new ArrayList<>(item.appointmentTime.size());
            for (String id : item.appointmentTime) {
                // Ids are stored as strings; each is trimmed and parsed, so "19" shows as "09:30",
                // while a non-numeric id throws NumberFormatException.
                times.add(EditAppointmentTimeFragment.slotToTime(Integer.parseInt(id.trim())));
            }
            // Times are separated by two spaces, for example "09:00  09:30".
            holder.tvTimes.setText(TextUtils.join("  ", times));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only when the context is a BaseActivity; in any other context the tap
                // does nothing.
                if (mContext instanceof BaseActivity) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put(EditAppointmentTimeFragment.WEEK_TYPE, item.week);
                    params.put(EditAppointmentTimeFragment.WEEK_TITLE, item.title);
                    // The ids travel as one comma-joined string, the format the edit fragment
                    // splits and parses in initView.
                    params.put(EditAppointmentTimeFragment.APPOINTMENT_IDS, TextUtils.join(",", item.appointmentTime));
                    ((BaseActivity) mContext).gotoFragment("app_EditAppointmentTimeFragment", params);
                }
            }
        });
    }

    static class DayViewHolder extends RecyclerView.ViewHolder {
        TextView tvWeek;
        TextView tvTimes;

        DayViewHolder(View itemView) {
            super(itemView);
            tvWeek = (TextView) itemView.findViewById(R.id.tv_week);
            tvTimes = (TextView) itemView.findViewById(R.id.tv_times);
        }
    }
}
