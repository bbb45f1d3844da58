/*
 * Grid adapter for the teacher home page with six fixed cells whose titles and icons come from two
 * parallel arrays indexed by position. Its only state is the reminder dot visibility. That value
 * applies to the cell at APPOINTMENT_POSITION, and every other cell has its dot set to invisible
 * on each bind.
 */
package cn.com.garlevel.app.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;

/**
 * 教师首页的功能格子：微课、编辑资料、钱包、常见问题、加入的群、预约
 */
public class TeacherHomeSelectionAdapter extends BaseAdapter {

    /**
     * TITLES and ICONS must keep the same length and order; getCount uses TITLES alone.
     */
    private static final int[] TITLES = {R.string.t_home_mini_lesson, R.string.t_home_edit, R.string.t_home_wallet,
            R.string.t_home_faq, R.string.t_home_group, R.string.t_home_appointment};
    private static final int[] ICONS = {R.mipmap.t_home_mini_lesson, R.mipmap.t_home_edit, R.mipmap.t_home_wallet,
            R.mipmap.t_home_faq, R.mipmap.t_home_group, R.mipmap.t_home_appointment};
    /** 预约在格子中的位置 */
    private static final int APPOINTMENT_POSITION = 5;

    private Context mContext;
    /**
     * Starts INVISIBLE, so no dot shows until the setter below is called.
     */
    private int mAppointmentRemindVisibility = View.INVISIBLE;

    public TeacherHomeSelectionAdapter(Context context) {
        mContext = context;
    }

    /**
     * 预约格子上的提醒红点
     */
    public void setVewAppointmentRemindVisibility(int visibility) {
        // Takes a View visibility constant and rebinds every cell so the dot updates.
        mAppointmentRemindVisibility = visibility;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string resource id, boxed.
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the grid has no recycled cell to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_home_selection, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_selection_icon)).setImageResource(ICONS[position]);
        ((TextView) convertView.findViewById(R.id.tv_selection_title)).setText(TITLES[position]);
        // Every bind sets the dot, so a recycled cell never carries the appointment dot elsewhere;
        // position 5 uses the stored value, all others INVISIBLE.
        convertView.findViewById(R.id.v_selection_remind)
                .setVisibility(position == APPOINTMENT_POSITION ? mAppointmentRemindVisibility : View.INVISIBLE);
        return convertView;
    }
}
