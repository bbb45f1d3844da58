/*
 * Lays out a flat list of AppointmentTeacherTimeListData rows: type 1 is a title, type 2 is a row
 * of up to three times, and any other type is a divider. The view type is the layout id itself, so
 * onCreateViewHolder inflates it directly and needs no holder fields. Clicks on times call back
 * into the owning AppointmentTeacherTimeListFragment. A time with flag "2" cancels by appointment
 * id, flag "1" is shown disabled, and anything else books by time.
 */
package cn.com.garlevel.app.student.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.bean.AppointmentTeacherTimeListData;
import cn.com.garlevel.app.student.fragment.AppointmentTeacherTimeListFragment;

import java.util.ArrayList;

/**
 * 老师某天的可预约时间：时段标题、每行三个时间、分隔
 * 时间的 flag：0-可预约（点击预约） 1-已被他人预约 2-自己已预约（点击取消）
 */
public class AppointmentTeacherTimeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The slot views of a row, in order; the array length caps how many times one row can show.
     */
    private static final int[] TIME_IDS = {R.id.tv_time_1, R.id.tv_time_2, R.id.tv_time_3};

    private AppointmentTeacherTimeListFragment mFragment;
    private Activity mAct;
    /**
     * Held by reference; setData does not notify the adapter, so the caller refreshes it
     * afterwards.
     */
    private ArrayList<AppointmentTeacherTimeListData> data;

    public AppointmentTeacherTimeListAdapter(AppointmentTeacherTimeListFragment fragment, Activity act) {
        this.mFragment = fragment;
        this.mAct = act;
    }

    public void setData(ArrayList<AppointmentTeacherTimeListData> data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 or 2 falls to the division layout.
        switch (data.get(position).type) {
            case 1:
                return R.layout.item_appointment_time_title;
            case 2:
                return R.layout.item_appointment_time_row;
            default:
                return R.layout.item_appointment_time_division;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType; the anonymous subclass is needed because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppointmentTeacherTimeListData item = data.get(position);
        // Divider rows bind nothing.
        if (item.type == 1) {
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.title);
        } else if (item.type == 2) {
            for (int i = 0; i < TIME_IDS.length; i++) {
                TextView tvTime = (TextView) holder.itemView.findViewById(TIME_IDS[i]);
                // With two times, slots 1 and 2 are bound and slot 3 becomes INVISIBLE, keeping
                // its space so the columns line up. Its listener is cleared because the holder may
                // be reused from a full row.
                if (i < item.time.size()) {
                    bindTime(tvTime, item.time.get(i));
                } else {
                    tvTime.setVisibility(View.INVISIBLE);
                    tvTime.setOnClickListener(null);
                }
            }
        }
    }

    private void bindTime(TextView tvTime, final AppointmentTeacherTimeListData.Time time) {
        // Visibility is reset because a recycled view may have been hidden by a shorter row.
        tvTime.setVisibility(View.VISIBLE);
        // flag is compared as a string, so a null or unknown flag falls to the bookable branch.
        if ("2".equals(time.flag)) {
            tvTime.setText(mAct.getString(R.string.s_appointment_time_mine, time.appointTime));
            tvTime.setEnabled(true);
            tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.clickTimeCancelAppointment(time.appointmentId);
                }
            });
        } else if ("1".equals(time.flag)) {
            tvTime.setText(mAct.getString(R.string.s_appointment_time_taken, time.appointTime));
            // Taken times are disabled and lose any listener left from an earlier binding.
            tvTime.setEnabled(false);
            tvTime.setOnClickListener(null);
        } else {
            tvTime.setText(time.appointTime);
            tvTime.setEnabled(true);
            tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Booking passes the displayed time string, while cancelling passes the
                    // appointment id.
                    mFragment.clickTimeMakeAppointment(time.appointTime);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies a list.
        return data == null ? 0 : data.size();
    }
}
