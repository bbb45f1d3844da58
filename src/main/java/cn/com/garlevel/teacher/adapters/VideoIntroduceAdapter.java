/*
 * Fills a list of teacher video entries, each a VideoIntroduce with a type, a duration, a source
 * and an upload time. The type picks the title string and also how the thumbnail is found. For
 * type NEW it comes from the local URI, or from the file path when the URI is empty. For other
 * types it comes from a frame of the remote video. The owner supplies entries through
 * setVideoIntroduceList, and a tap on a row's video area passes that entry to
 * SelectPlayerCallBack.
 */
package cn.com.garlevel.teacher.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.common.utils.bitmap.BitmapUtils;
import cn.com.garlevel.teacher.R;

import java.io.File;
import java.util.List;

/**
 * 创建描述：教师视频
 **/
public class VideoIntroduceAdapter extends BaseAdapter {
    /**
     * Values for VideoIntroduce.VideoType. Each picks the row title, and only VIDEO_TYPE_NEW
     * switches to local thumbnail loading.
     */
    public static final int VIDEO_TYPE_ALREADY = 0;
    public static final int VIDEO_TYPE_AUDITED = 1;
    public static final int VIDEO_TYPE_NEW = 2;

    private List<VideoIntroduce> mVideoIntroduceList;
    private Context context;
    private SelectPlayerCallBack mSelectPlayerCallBack;

    public VideoIntroduceAdapter(Context context, SelectPlayerCallBack selectPlayerCallBack) {
        this.context = context;
        this.mSelectPlayerCallBack = selectPlayerCallBack;
    }

    /**
     * Stores the caller's list itself, not a copy. A null list is allowed and shows as an empty
     * list.
     */
    public void setVideoIntroduceList(List<VideoIntroduce> list) {
        this.mVideoIntroduceList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVideoIntroduceList != null ? mVideoIntroduceList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mVideoIntroduceList != null ? mVideoIntroduceList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the listener below can capture it. The listener itself captures the entry for
        // this position, so a recycled row always reports its current video.
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.video_introduce_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.rl_video = convertView.findViewById(R.id.rl_video);
            holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getCount guards against a null list but this line does not, so the adapter relies on the
        // list views only asking for positions below getCount.
        final VideoIntroduce video = mVideoIntroduceList.get(position);
        switch (video.VideoType)

        {
            case VIDEO_TYPE_ALREADY:
                holder.tv_title.setText(context.getResources().getString(R.string.t_video_already));
                break;
            case VIDEO_TYPE_AUDITED:
                holder.tv_title.setText(context.getResources().getString(R.string.t_video_audited));
                break;
            case VIDEO_TYPE_NEW:
                holder.tv_title.setText(context.getResources().getString(R.string.t_video_new));
                break;
        }

        holder.rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mSelectPlayerCallBack) {
                    mSelectPlayerCallBack.SelectPlayer(video);
                }
            }
        });
        // Only new, not yet uploaded videos are read from the device. A content URI is preferred,
        // and the file path in VideoFile is used only when VideoUri is empty.
        if (video.VideoType == VIDEO_TYPE_NEW) {
            if (TextUtils.isEmpty(video.VideoUri)) {
                BitmapUtils.loadVideo(context, holder.iv_video, new File(video.VideoFile),R.drawable.actionsheet_single_pressed);
            } else {
                BitmapUtils.loadVideo(context, holder.iv_video, Uri.parse(video.VideoUri),R.drawable.actionsheet_single_pressed);
            }
        } else {
            // remote video: request a 300x210 frame captured at 2s as the thumbnail
            BitmapUtils.load(context,holder.iv_video,video.VideoUri+"?vframe/jpg/offset/2/w/300/h/210",null,R.drawable.actionsheet_single_pressed);
        }
        // VideoTime is treated as seconds and split into minutes and leftover seconds, leaving out
        // a zero part. For example 125 gives 2 and 5 and shows 2min5s, 120 shows 2min, and 45
        // shows 45s. Zero or negative values show the unknown-duration string instead.
        if (video.VideoTime > 0) {
            long m = video.VideoTime / 60;
            long s = video.VideoTime % 60;
            String time = "";
            if (m > 0) {
                time = time + m + "min";
            }
            if (s > 0) {
                time = time + s + "s";
            }
            holder.tv_duration.setText("Duration: " + time);
        } else {
            holder.tv_duration.setText(context.getResources().getString(R.string.t_video_duration_unknown));
        }
        holder.tv_time.setText(video.VideoUploadTime);
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_title;
        public View rl_video;
        public ImageView iv_video;
        public TextView tv_duration;
        public TextView tv_time;
    }

    /**
     * Plain data holder with public fields that the caller fills before handing a list to the
     * adapter. VideoFile is read only for type NEW entries whose VideoUri is empty.
     */
    public static class VideoIntroduce {
        public int VideoType;
        public long VideoTime;
        public String VideoUri;
        public String VideoFile;
        public String VideoUploadTime;
    }

    /**
     * Receives the entry whose video area was tapped. Nothing is sent when no callback was given.
     */
    public interface SelectPlayerCallBack {
        public void SelectPlayer(VideoIntroduce videoIntroduce);
    }
}
