/*
 * A tap-to-play voice message bubble: setData stores a duration label and a file location, and
 * each click toggles between playing and stopped. Every click first posts a VOICE_PLAY refresh
 * event. Starting then either downloads a remote file into the voice directory and plays it from
 * there, or plays the location directly, and starts the icon's frame animation. stopPlay is
 * reached by the next click, by playback completion or by a player error; it stops and rewinds the
 * animation, stops the shared MediaPlayerManager and clears isPlay.
 */
package com.ll.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garlevel.common.utils.MediaPlayerManager;

import cn.com.garlevel.common.data.EnumData;
import com.ll.Utils;
import com.ll.eventbus.RefreshEvent;
import com.ll.utils.R;
import com.ll.utils.StrUtil;
import com.ll.utils.datastorage.file.PathUtil;
import com.ll.utils.http.HttpUtil;
import com.ll.utils.http.core.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;

@SuppressLint("HandlerLeak")
public class CustomVoiceView extends RelativeLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private TextView voice_tv;
    private ImageView voice_iv;

    private boolean isPlay = false;
    private Context context;
    private View view;
    private String fileUrl;


    public CustomVoiceView(Context context) {
        super(context);

        this.context = context;
        initLayout(null);
    }

    public CustomVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout(attrs);
    }

    public CustomVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout(attrs);
    }

    /**
     * The voice_icon drawable must be an AnimationDrawable, because it is cast on every start and
     * stop. Inflating with this view as root attaches the layout and returns the root, so view
     * refers to this view.
     */
    private void initLayout(AttributeSet attrs) {
        if (!isInEditMode()) {
            view = LayoutInflater.from(context).inflate(R.layout.custom_voiceview, this);
            voice_tv = (TextView) view.findViewById(R.id.voice_tv);
            voice_iv = (ImageView) view.findViewById(R.id.voice_icon);

        ((AnimationDrawable) voice_iv.getDrawable()).stop();

            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Posted on every click, before the play/stop flag is read.
                    EventBus.getDefault().post(new RefreshEvent(EnumData.RefreshEnum.VOICE_PLAY.getValue()));

                    if (isPlay == false) {
                        // Set before fileUrl is checked, so with an empty fileUrl nothing plays,
                        // yet the next click still goes to stopPlay.
                        isPlay = true;


                        if (!TextUtils.isEmpty(fileUrl)) {
                            // Remote files are downloaded to the voice directory before playing
                            if (Utils.isTopURL(fileUrl)) {
                                // Local target is the voice directory plus the name that
                                // StrUtil.getFileLastName takes from the URL. It is final so the
                                // download callback can use it.
                                final String filePaht = PathUtil.getVoicePath() + "/" + StrUtil.getFileLastName(fileUrl);
                                HttpUtil.getInstance().download(fileUrl, filePaht, new RequestCallBack<File>() {

                                    @Override
                                    public void onSuccess(File t) {
                                        MediaPlayerManager.getInstance().playSound(filePaht, context, CustomVoiceView.this, CustomVoiceView.this);
                                        ((AnimationDrawable) voice_iv.getDrawable()).start();
                                    }

                                    // On failure nothing plays and isPlay stays true, so the next
                                    // click calls stopPlay.
                                    @Override
                                    public void onFailure(Throwable t, String strMsg) {
                                    }

                                });
                            } else {
                                // Local paths play at once. This view is passed as both the
                                // completion listener and the error listener.
                                MediaPlayerManager.getInstance().playSound(fileUrl, context, CustomVoiceView.this, CustomVoiceView.this);
                                ((AnimationDrawable) voice_iv.getDrawable()).start();
                            }
                        }
                    } else {
                        stopPlay();
                    }
                }
            });
        }
    }

    public void setData(int len, String fileUrl) {

        // Shows the length with two apostrophes appended, e.g. 12 becomes 12''.
        voice_tv.setText(String.format("%d''", len));

        this.fileUrl = fileUrl;
    }

    /**
     * Like setData, but shows the label exactly as given instead of formatting a number.
     */
    public void setData2(String len, String fileUrl) {

        voice_tv.setText(len);

        this.fileUrl = fileUrl;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        stopPlay();
    }

    @Override
    public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
        stopPlay();
        // Returns false after stopping, which reports the error to MediaPlayer as not handled.
        return false;
    }

    /**
     * Stopping the animation alone would leave the icon on whatever frame it had reached;
     * selectDrawable(0) returns it to the first frame before the player is stopped and the flag
     * cleared.
     */
    public void stopPlay() {
        ((AnimationDrawable) voice_iv.getDrawable()).stop();
        ((AnimationDrawable) voice_iv.getDrawable()).selectDrawable(0);
        MediaPlayerManager.getInstance().stop();
        isPlay = false;
    }

    public ImageView getVoice() {
        return voice_iv;
    }
}
