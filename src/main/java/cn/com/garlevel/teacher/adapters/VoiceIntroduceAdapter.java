/*
 * Fills a list of teacher voice entries, each a VoiceIntroduce with a type, a length, a URL and an
 * upload time. The owner supplies entries through setVoiceIntroduceList. The type picks the row
 * title and decides whether the recorded-time line is shown. Every row gets a CustomVoiceView that
 * is handed the length, the URL and the shared player callback, so playback handling is left to
 * that view and its callback.
 */
package cn.com.garlevel.teacher.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.garlevel.teacher.R;
import cn.com.garlevel.teacher.widget.CustomVoiceView;

import java.util.List;

/**
 * 创建描述：教师语音
 **/
public class VoiceIntroduceAdapter extends BaseAdapter {
    /**
     * Values for VoiceIntroduce.VoiceType. VOICE_TYPE_ALREADY hides the recorded-time line, while
     * the other two types show it with VoiceUploadTime.
     */
    public static final int VOICE_TYPE_ALREADY = 0;
    public static final int VOICE_TYPE_AUDITED = 1;
    public static final int VOICE_TYPE_NEW = 2;

    private List<VoiceIntroduce> mVoiceIntroduceList;
    private Context context;
    private CustomVoiceView.SelectPlayerCallBack mSelectPlayerCallBack;

    public VoiceIntroduceAdapter(Context context, CustomVoiceView.SelectPlayerCallBack selectPlayerCallBack) {
        this.context = context;
        this.mSelectPlayerCallBack = selectPlayerCallBack;
    }

    /**
     * Stores the caller's list itself, not a copy. A null list shows as empty.
     */
    public void setVoiceIntroduceList(List<VoiceIntroduce> list) {
        this.mVoiceIntroduceList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVoiceIntroduceList != null ? mVoiceIntroduceList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mVoiceIntroduceList != null ? mVoiceIntroduceList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are reused, so every field below is set again on each bind, including the
        // visibility of tv_recorded.
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.voice_introduce_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.voice_info = (CustomVoiceView) convertView.findViewById(R.id.voice_info);
            holder.tv_recorded = (TextView) convertView.findViewById(R.id.tv_recorded);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Like getItem with a valid position, this assumes the list is non-null whenever getCount
        // returned a positive size.
        VoiceIntroduce voice = mVoiceIntroduceList.get(position);
        switch (voice.VoiceType) {
            case VOICE_TYPE_ALREADY:
                holder.tv_title.setText(context.getResources().getString(R.string.t_voice_already));
                holder.tv_recorded.setVisibility(View.GONE);
                break;
            case VOICE_TYPE_AUDITED:
                holder.tv_title.setText(context.getResources().getString(R.string.t_voice_audited));
                holder.tv_recorded.setVisibility(View.VISIBLE);
                // The recorded-time string is a format resource, and VoiceUploadTime is passed as
                // its argument.
                holder.tv_recorded.setText(context.getResources().getString(R.string.t_voice_recorded, voice.VoiceUploadTime));
                break;
            case VOICE_TYPE_NEW:
                holder.tv_title.setText(context.getResources().getString(R.string.t_voice_new));
                holder.tv_recorded.setVisibility(View.VISIBLE);
                holder.tv_recorded.setText(context.getResources().getString(R.string.t_voice_recorded, voice.VoiceUploadTime));
                break;
        }
        // VoiceTime is a long but is narrowed to int here, so values above Integer.MAX_VALUE would
        // wrap.
        holder.voice_info.setData((int)voice.VoiceTime, voice.VoiceUrl);
        // The same callback instance is given to every row's voice view on each bind, whether the
        // row is new or recycled.
        holder.voice_info.setSelectPlayerCallBack(mSelectPlayerCallBack);
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_title;
        public CustomVoiceView voice_info;
        public TextView tv_recorded;
    }

    /**
     * Plain data holder that the caller fills. VoiceUploadTime is shown only for the AUDITED and
     * NEW types.
     */
    public static class VoiceIntroduce {
        public int VoiceType;
        public long VoiceTime;
        public String VoiceUrl;
        public String VoiceUploadTime;
    }

}
