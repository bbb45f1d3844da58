/*
 * A clickable voice bar that shows a clip length and toggles playback of a file path or URL
 * through the shared MediaPlayerManager. A click while idle runs startPlay, which notifies the
 * callback with true before playing, so a container can stop other bars. A click while playing
 * runs stopPlay and notifies false. The view is its own completion and error listener, so a
 * natural end and a playback error both reset the icon and notify false. Clicks do nothing until
 * setData supplies a url.
 */
package cn.com.garlevel.teacher.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garlevel.common.utils.MediaPlayerManager;
import cn.com.garlevel.teacher.R;

import java.util.Locale;

/**
 * 语音条：显示时长，点击播放/停止（本地文件或网络地址），开始或停止播放时通知回调
 */
public class CustomVoiceView extends RelativeLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * 播放状态变化：isPlaying 为true表示这个语音条开始播放
     */
    public interface SelectPlayerCallBack {
        void SelectPlayer(CustomVoiceView customVoiceView, boolean isPlaying);
    }

    private TextView voice_tv;
    private ImageView voice_iv;
    private String fileUrl;
    /**
     * Whether this bar considers itself playing. It drives the click toggle and decides whether
     * stopPlay touches the shared player.
     */
    private boolean isPlay;
    private SelectPlayerCallBack selectPlayerCallBack;

    public CustomVoiceView(Context context) {
        this(context, null);
    }

    public CustomVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.teacher_voice_view, this);
        voice_tv = (TextView) findViewById(R.id.voice_tv);
        voice_iv = (ImageView) findViewById(R.id.voice_icon);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    stopPlay();
                    notifyCallBack(false);
                } else {
                    startPlay();
                }
            }
        });
    }

    public void setData(int len, String fileUrl) {
        // Length shown with two apostrophes, e.g. 15 becomes 15''. Locale.ENGLISH keeps the digits
        // ASCII.
        voice_tv.setText(String.format(Locale.ENGLISH, "%d''", len));
        this.fileUrl = fileUrl;
    }

    public void setSelectPlayerCallBack(SelectPlayerCallBack selectPlayerCallBack) {
        this.selectPlayerCallBack = selectPlayerCallBack;
    }

    private void startPlay() {
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        // 先通知回调停掉其他正在播放的语音条
        notifyCallBack(true);
        // Set only after the callback has run. If the callback calls stopPlay on every bar, this
        // one included, isPlay is still false here, so the shared player is not stopped on this
        // bar's behalf.
        isPlay = true;
        voice_iv.setSelected(true);
        MediaPlayerManager.getInstance().playSound(fileUrl, getContext(), this, this);
    }

    public void stopPlay() {
        // Only a bar that is playing stops the shared player, so stopping an idle bar cannot cut
        // off another bar's audio.
        if (isPlay) {
            MediaPlayerManager.getInstance().stop();
        }
        isPlay = false;
        voice_iv.setSelected(false);
    }

    private void notifyCallBack(boolean isPlaying) {
        if (selectPlayerCallBack != null) {
            selectPlayerCallBack.SelectPlayer(this, isPlaying);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        isPlay = false;
        voice_iv.setSelected(false);
        notifyCallBack(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // An error is handled like completion. Returning true tells MediaPlayer the error was
        // handled, so it does not also call onCompletion.
        onCompletion(mp);
        return true;
    }
}
