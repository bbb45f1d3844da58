/*
 * Wraps an inflated player layout (play button, seek bar, played-time and total-time labels) and
 * hands those views to VoicePlayHelper for playback. play() stores the path and duration, builds a
 * VoicePlayView holding the four views on its first call only, and then starts playback. The
 * button listener set up on that first call replays whatever path and duration the latest play()
 * stored. Playback only starts when the view's context is an Activity, because the helper takes
 * one.
 */
package cn.com.garlevel.app.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.helper.VoicePlayHelper;
import cn.com.garlevel.app.http.bean.VoicePlayView;

import org.joda.time.DateTime;

public class PracticeRecordMediaPlayerLayout extends FrameLayout {

    private static final String TAG = "PracticeRecordMediaPlay";

    public ImageView imavPlayBtn;//播放、暂停
    public AppCompatSeekBar seekBar;//进度条
    public TextView tvPlayTime;//已播放时间
    public TextView tvAllTime;//音频总时长

    private String mCurrentPath;
    private VoicePlayView mPlayView;
    private String mPlayVoiceDuration;
    private LayoutInflater mInflater;

    public PracticeRecordMediaPlayerLayout(@NonNull Context context) {
        this(context, null);
    }

    public PracticeRecordMediaPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PracticeRecordMediaPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public PracticeRecordMediaPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view and returns
     * this, so createView can find them; it must run before play(), which copies those references.
     */
    private void init() {
        mInflater = LayoutInflater.from(getContext());
        createView(mInflater.inflate(R.layout.layout_media_player, this));
        initialize();
    }

    private void createView(View parent) {
        seekBar = parent.findViewById(R.id.seekBar);
        tvPlayTime = parent.findViewById(R.id.tvPlayTime);
        tvAllTime = parent.findViewById(R.id.tvAllTime);
        imavPlayBtn = parent.findViewById(R.id.imavPlayBtn);
    }

    /**
     * The duration string is whole seconds, and appending "000" turns it into milliseconds: "95"
     * becomes 95000, which DateTime formats as minutes and seconds. A null or non-numeric duration
     * makes parseLong throw.
     */
    public void play(String playPath, String duration) {
        mCurrentPath = playPath;
        mPlayVoiceDuration = duration;
        // The wrapper and its click listener are created once; later calls only update the two
        // fields the listener reads when tapped.
        if (mPlayView == null) {
            mPlayView = new VoicePlayView();
            mPlayView.seekBar = seekBar;
            mPlayView.tvAllTime = tvAllTime;
            mPlayView.tvPlayTime = tvPlayTime;
            mPlayView.imavPlayBtn = imavPlayBtn;
            mPlayView.imavPlayBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    long allTime = Long.parseLong(mPlayVoiceDuration + "000");
                    if (getContext() instanceof Activity) {
                        VoicePlayHelper.getInstance().play(((Activity)getContext()), mCurrentPath, mPlayView,
                                new DateTime(allTime).toString("mm:ss"));
                    }
                }
            });
        }
        long allTime = Long.parseLong(mPlayVoiceDuration + "000");
        // With a non-Activity context, such as an application context, nothing is played and no
        // error is raised.
        if (getContext() instanceof Activity) {
            VoicePlayHelper.getInstance().play(((Activity)getContext()), mCurrentPath, mPlayView,
                    new DateTime(allTime).toString("mm:ss"));
        }
    }

    private void initialize() {

    }

    public void destroy() {

    }

    public void setListener() {

    }
}
