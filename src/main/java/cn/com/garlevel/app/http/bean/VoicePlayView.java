/*
 * Groups the four widgets of one voice playback control so they can be passed as one unit; it
 * holds references only.
 */
package cn.com.garlevel.app.http.bean;

import android.support.v7.widget.AppCompatSeekBar;
import android.widget.ImageView;
import android.widget.TextView;

public class VoicePlayView {
    public ImageView imavPlayBtn;
    public AppCompatSeekBar seekBar;
    public TextView tvPlayTime;
    public TextView tvAllTime;
}
