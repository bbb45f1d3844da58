/*
 * Plays one video, given as a remote address or a local path, in a SurfaceView with a play button,
 * preview image, seek bar and countdown text. It works inside an embedded root view or, when root
 * is null, as the whole layout of a full-screen activity. Construction binds the views and asks
 * the server for stream info through the "?avinfo" query, which sizes the surface and loads a
 * preview frame. A tap plays the local file, or first downloads the remote file to a
 * data-directory path and then prepares it. Preparation leads to onPrepared, which reads the
 * duration and starts play. played_time carries the position to and from the full-screen player
 * under request code 101, while a handler and a background thread keep the time text and seek bar
 * in step.
 */
package com.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import cn.com.garlevel.common.db.config.ConfigManager;
import com.ll.CustomEventStrings;
import cn.com.garlevel.common.data.EnumData;
import com.ll.activity.BaseActivity;
import com.ll.data.StatedPerference;
import com.ll.data.VideoInfo;
import com.ll.eventbus.RefreshEvent;
import cn.com.garlevel.common.utils.DeviceUtil;
import com.ll.utils.L;
import com.ll.utils.R;
import com.ll.utils.StrUtil;
import com.ll.utils.ViewUtils;
import com.ll.utils.XUtil;
import com.ll.utils.bitmap.BitmapUtil;
import com.ll.utils.datastorage.file.NativeFileUtil;
import com.ll.utils.datastorage.file.PathUtil;
import com.ll.utils.http.HttpUtil;
import com.ll.utils.http.core.RequestCallBack;
import com.ll.utils.view.CommonImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PlayUtil implements View.OnClickListener, SurfaceHolder.Callback {

  private CommonImageView ivPlay;
  private SurfaceView surfaceView;
  private MediaPlayer mediaPlayer;
  private TextView tvTime;
  private ProgressBar progressBar;
  // 播放控制view
  private RelativeLayout rlPlayControl;
  private CommonImageView ivPrew;
  private SeekBar seekBar;
  /**
   * Position in milliseconds: play() seeks to it, the seek bar thread updates it, and it is passed
   * to and read back from the full-screen player.
   */
  private int played_time = 0;
  private Uri uri;
  /**
   * Duration in milliseconds, first taken from the stream info and then replaced by the player's
   * own duration once prepared; the countdown shows totalCount minus the current position.
   */
  private int totalCount;
  private boolean bPause = false;
  private boolean bError = false;
  /**
   * onBackDo clears it so that onPrepared no longer starts playback.
   */
  private boolean downloadCom = true;
  private BaseActivity ctx;
  private String filePath;
  private View root;
  private ImageView btChangeSzie;

  /**
   * Set only by bInLocal for remote paths; downloadVideo writes here and is reached only after
   * bInLocal has run.
   */
  private String storagePath;// 缓存路径
  /**
   * Keeps the seek bar thread looping; play sets it, while pause and completion clear it.
   */
  private boolean seekBarAutoFlag = false;
  /**
   * Keeps the original path after filePath is switched to the local copy; it is the preference key
   * for stream info and the path handed to the full-screen player.
   */
  private String fileKey;


  public PlayUtil(BaseActivity ctx, View root, String filePath, int playedtime) {
    this.ctx = ctx;
    this.filePath = new String(filePath);
    this.fileKey = new String(filePath);
    this.root = root;
    this.played_time = playedtime;
    // Views must be bound before initData, because its callback resizes surfaceView and writes
    // tvTime.
    initView();
    initData();
  }

  public PlayUtil(BaseActivity ctx, String filePath) {
    this(ctx, null, filePath, 0);
  }

  /**
   * Creates a new player whenever the field was nulled by surfaceDestroyed or onBackDo; such a
   * player has no data source and must go through setup before it can play.
   */
  public MediaPlayer getMediaPlayer() {
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
    }
    return mediaPlayer;
  }

  public void initView() {
    // With a root the views come from the embedded layout; without one the activity itself owns
    // them.
    if (root != null) {
      surfaceView = (SurfaceView) root.findViewById(R.id.surfaceView);
      tvTime = (TextView) root.findViewById(R.id.tvTime);
      ivPlay = (CommonImageView) root.findViewById(R.id.ivPlay);
      ivPrew = (CommonImageView) root.findViewById(R.id.iv_prew);
      rlPlayControl = (RelativeLayout) root.findViewById(R.id.rl_play_control);
      seekBar = (SeekBar) root.findViewById(R.id.seekbar);
      btChangeSzie = (ImageView)root.findViewById(R.id.iv_change_size);
      progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
    } else {
      surfaceView = (SurfaceView) ctx.findViewById(R.id.surfaceView);
      tvTime = (TextView) ctx.findViewById(R.id.tvTime);
      ivPlay = (CommonImageView) ctx.findViewById(R.id.ivPlay);
      ivPrew = (CommonImageView) ctx.findViewById(R.id.iv_prew);
       rlPlayControl = (RelativeLayout) ctx.findViewById(R.id.rl_play_control);
      seekBar = (SeekBar) ctx.findViewById(R.id.seekbar);
      btChangeSzie = (ImageView)ctx.findViewById(R.id.iv_change_size);
      progressBar = (ProgressBar) ctx.findViewById(R.id.progressBar);
    }
    surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    surfaceView.getHolder().setKeepScreenOn(true);// 不锁屏
    // surfaceCreated attaches the player to this holder and surfaceDestroyed releases it.
    surfaceView.getHolder().addCallback(this);
    ViewUtils.bindClickListenerOnViews(this, ivPlay, surfaceView,btChangeSzie);
  }



  public void initData() {
    mediaPlayer = new MediaPlayer();
    String vidInfo = "";
    if (StrUtil.isEmptyOrNull(vidInfo)) {
      // Appends "?avinfo" to the video address; the first stream with non-zero width and height is
      // stored under fileKey and used to size the views.
      HttpUtil.getInstance().getDirect(filePath + "?avinfo", null, null,
          new RequestCallBack<String>() {
            @Override
            public void onSuccess(String t) {
              String arr = JSON.parseObject(t).getString("streams");
              List<JSONObject> tmpArr = JSON.parseArray(arr, JSONObject.class);
              if (StrUtil.listNotNull(tmpArr)) {
                for (JSONObject jsonObject : tmpArr) {
                  String tagsString = jsonObject.getString("tags");
                  VideoInfo info =
                      JSON.parseObject(jsonObject.toJSONString(), VideoInfo.class);
                  // A rotate tag, when present, is copied onto the info so setViewSize can swap
                  // the dimensions.
                  if (info.getHeight() == 0 || info.getWidth() == 0)
                    continue;
                  else if (StrUtil.notEmptyOrNull(tagsString)) {
                    String rotate =
                        JSON.parseObject(tagsString).getString("rotate");
                    info.setRotate(rotate);
                  }
                  StatedPerference.getInstance().put(fileKey, info.toString());
                  setViewSize(info);
                  break;
                }
              }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
              L.e(strMsg);
            }
          });
    } else {
      VideoInfo videoInfo = JSON.parseObject(vidInfo, VideoInfo.class);
      if (videoInfo != null) {
        setViewSize(videoInfo);
      }
    }

    // A non-zero start position, such as one returned from the full-screen player, starts playback
    // at once instead of waiting for a tap.
    if (played_time != 0) {
      if (bInLocal()) {
        isReady(true);
      } else {
        downloadVideo();
      }
    }

  }

  @Override
  public void onClick(View v) {
    if (v == ivPlay || v == surfaceView) {
      EventBus.getDefault().post(new RefreshEvent(EnumData.RefreshEnum.VIDEO_PLAY.getValue()));
      // When paused after preparation, a non-zero position resumes with play(); at zero, for
      // example after completion reset the player, isReady prepares the clip again.
      if (bInLocal()) {
        if (getMediaPlayer() != null) {
          if (getMediaPlayer().isPlaying()) {
            pause();
          } else {
            if (played_time != 0) {
              play();
            } else {
              isReady(true);
            }
          }
        }
      } else {

        // The download's success callback prepares and plays the file.
        downloadVideo();
      }
      MobclickAgent.onEvent(ctx, CustomEventStrings.customEvents[9]);
    }else if(v == btChangeSzie){
      EventBus.getDefault().post(new RefreshEvent(EnumData.RefreshEnum.VIDEO_PLAY.getValue()));
      // Without a root this is the full-screen player, so it returns the position as "palyed_time"
      // and closes; with a root it opens the full-screen player with request code 101.
      if(root == null){
        if (getMediaPlayer().isPlaying()) {
              pause();
        }
        Intent intent = new Intent();
        intent.putExtra("palyed_time", played_time);
        ctx.setResult(Activity.RESULT_OK, intent);
        onBackDo();
        ctx.finish();
        
      }else{
           if (getMediaPlayer().isPlaying()) {
              pause();
          }
          Intent intent = new Intent(ctx,VideoPlayerActivity.class);
          intent.putExtra("videoPath", fileKey);
          intent.putExtra("palyed_time", played_time);
          ctx.startActivityForResult(intent, 101);
          
      }
      
    }
  }


  /**
   * true swaps the preview image for the controls and starts loading the clip; false restores the
   * preview.
   */
  public void isReady(boolean isReady) {
    if (isReady) {
      ViewUtils.hideView(ivPrew);
      ViewUtils.showView(rlPlayControl);
      setup();
    } else {
      ViewUtils.showView(ivPrew);
      ViewUtils.hideView(rlPlayControl);
    }
  }


  @SuppressLint("DefaultLocale")
  public String toTime(int time) {

    // Hours are dropped: 3725000 ms is 3725 s, giving 5 seconds and 62 % 60 = 2 minutes, so
    // "02:05".
    int totalSeconds = time / 1000;

    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;

    return String.format("%02d:%02d", minutes, seconds);
  }

  private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
        boolean fromUser) {
      if (progress >= 0) {
        // Only drags by the user seek the player; setProgress calls from the update thread arrive
        // with fromUser false and are ignored.
        if (fromUser) {

          if (getMediaPlayer() != null) {
            getMediaPlayer().seekTo(progress);
          }
        }
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
  }

  /**
   * Message 1 refreshes the remaining time and reschedules itself every 500 ms until a pause or
   * error ends the loop; play() sends the first message.
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          if (getMediaPlayer() != null) {
            int currentPosition = getMediaPlayer().getCurrentPosition();
            if (tvTime != null) {
              tvTime.setText(toTime(totalCount - currentPosition));
            }

          }
          if (!bPause && !bError) {
            handler.sendEmptyMessageDelayed(1, 500);
          }
          break;
        default:
          break;
      }
    };
  };

  /**
   * Runs on its own thread while seekBarAutoFlag is set, copying the player position into
   * played_time and the seek bar only when it is at or past the bar's progress.
   */
  private Runnable runnable = new Runnable() {

    @Override
    public void run() {
      try {
        while (seekBarAutoFlag) {
          if (getMediaPlayer() != null && getMediaPlayer().isPlaying()) {
            int pos = getMediaPlayer().getCurrentPosition();
            if (pos >= seekBar.getProgress()) {
              played_time = pos;
              seekBar.setProgress(pos);
            }
          } 
        }
      } catch (Exception e) {
        e.printStackTrace();
      }


    }
  };

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width,
      int height) {

  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (getMediaPlayer() != null) {
      getMediaPlayer().setDisplay(holder);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if (getMediaPlayer() != null) {
      getMediaPlayer().reset();
      getMediaPlayer().release();
      mediaPlayer = null;
    }
  }



  private void loadClip() throws IOException {
    getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

      @Override
      public void onCompletion(MediaPlayer mp) {
        // Both update loops stop at once; one second later the UI returns to its start state and
        // the player is reset, so the next tap prepares the clip anew.
        bPause = true;
        seekBarAutoFlag = false;
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            bPause = false;
            tvTime.setText(toTime(totalCount));
            played_time = 0;
            seekBar.setProgress(0);
            ivPlay.setImageResource(R.drawable.player_play);
            getMediaPlayer().reset();
          }
        }, 1 * 1000);

      }
    });
    getMediaPlayer().setOnErrorListener(new MediaPlayer.OnErrorListener() {

      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
        L.toastShort("无法播放此视频!");
        // Returning true marks the error handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
      }
    });
    // filePath is the local copy once bInLocal found it or a download finished.
    uri = Uri.parse(filePath);
    L.e("加载的时候的path == " + filePath);
    getMediaPlayer().setDataSource(ctx, uri);
  }


  private void setup() {
    if (!bError) {
      try {
        // loadClip sets the data source, which needs a new or reset player.
        loadClip();
      } catch (IOException e) {
        showProBar(false);
        L.toastShort("播放出错!");
        e.printStackTrace();
        return;
      }
      try {
        getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

          @Override
          public void onPrepared(MediaPlayer mp) {

            totalCount = mp.getDuration();

            seekBar.setMax(getMediaPlayer().getDuration());
            seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());;

            tvTime.setText(toTime(totalCount));
            // Skipped after onBackDo so a preparation finishing after leaving does not start
            // playback.
            if (downloadCom) {
              play();
            }

          }
        });
        // The progress bar and disabled controls stay until play() hides the bar.
        showProBar(true);
        getMediaPlayer().prepare();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void play() {
    showProBar(false);
    bPause = false;
    // Starts the 500 ms time refresh; the thread started below moves the seek bar.
    handler.sendEmptyMessage(1);
    getMediaPlayer().start();
    seekBarAutoFlag = true;
    new Thread(runnable).start();
    // Seeking after start resumes from a paused or returned position.
    getMediaPlayer().seekTo(played_time);
    seekBar.setProgress(getMediaPlayer().getCurrentPosition());
    ivPlay.setImageResource(R.drawable.player_pause);

  }

  public void pause() {
    // Clearing the flag ends the seek bar thread, and bPause stops the handler from rescheduling.
    seekBarAutoFlag = false;
    ivPlay.setImageResource(R.drawable.player_play);
    bPause = true;
    getMediaPlayer().pause();

  }

  public void onBackDo() {
    // Released here because the activity may finish right after this call.
    downloadCom = false;
    if (getMediaPlayer() != null) {
      getMediaPlayer().reset();
      getMediaPlayer().release();
      mediaPlayer = null;
    }
  }

  private void showProBar(boolean isShow) {
    if (isShow) {
      ViewUtils.showView(progressBar);
    } else {
      ViewUtils.hideView(progressBar);
    }
    
    // Controls are disabled while the bar shows, so taps during download or preparation are
    // ignored.
    surfaceView.setEnabled(!isShow);
    btChangeSzie.setEnabled(!isShow);
    ivPlay.setEnabled(!isShow);
  }

  public void downloadVideo() {
    RequestCallBack<File> requestCallBack = new RequestCallBack<File>() {

      @Override
      public void onSuccess(File t) {
        showProBar(false);
        // Pointing filePath at the downloaded file makes loadClip read it locally; the scanner
        // broadcast registers the new file.
        filePath = storagePath;
        isReady(true);
        ctx.sendBroadcast(new Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.parse("file://" + filePath)));
      }

      @Override
      public void onFailure(Throwable t, String strMsg) {
        // The partial file is deleted so bInLocal does not take it for a finished copy on the next
        // tap.
        NativeFileUtil.delFile(new File(storagePath));
        L.toastShort("视频下载失败");
        showProBar(false);
      }

      @Override
      public void onLoading(long count, long current) {
        super.onLoading(count, current);
        float percent = ((float) current) / count;
        L.e(percent + "");

      }
    };
    showProBar(true);
    HttpUtil.getInstance().download(filePath, storagePath, requestCallBack);
  }


  private boolean bInLocal() {
    boolean inLocal = true;
    // A path already on disk counts as local. Otherwise the cache name is the last path segment
    // with its last four characters cut when longer than four: "a/clip.mp4" gives "clip", "a/ab"
    // stays "ab".
    if (!PathUtil.isPathInDisk(filePath)) {
      String filename =
          filePath.substring(filePath.lastIndexOf('/') + 1);
      if (filename.length() > 4) {
        storagePath =
            PathUtil.getDataPath()
                + "/"
                + filename.substring(0, filename.length() - 4);
      } else {
        storagePath = PathUtil.getDataPath() + "/" + filename;
      }
      L.e(storagePath);

      File file = new File(storagePath);
      if (file.exists()) {
        // Playback then reads the cached copy instead of the network address.
        filePath = storagePath;
      } else {
        inLocal = false;
      }
    }
    return inLocal;
  }



  /**
   * 预览资源文件
   * 
   * @param myInfo
   */
  @SuppressWarnings("deprecation")
  private void setViewSize(VideoInfo myInfo) {
    L.e(ConfigManager.getDeviceId(ctx));

    String degree = myInfo.getRotate();
    if (StrUtil.notEmptyOrNull(myInfo.getRotate())
        && (myInfo.getRotate().equalsIgnoreCase("90") || myInfo.getRotate()
            .equalsIgnoreCase("270"))) {
      // 反转宽高
      int picWidth = myInfo.getWidth();
      myInfo.setWidth(myInfo.getHeight());
      myInfo.setHeight(picWidth);
    }

    // Height is the device height in full screen or 160 dp embedded, and width follows the aspect
    // ratio: 1920x1080 at 480 px high gives 853 px. A result wider than the screen fills the
    // parent instead.
    int maxHeight = 0;
    if (root == null) {
      maxHeight = DeviceUtil.getDeviceHeight();
    } else {
      maxHeight = XUtil.dip2px(160);
    }

    int maxWith = (int) ((float) myInfo.getWidth() / (float) myInfo.getHeight() * maxHeight);
    int wantWidth = 0;
    int wantHeight = 0;
    if (maxWith > DeviceUtil.getDeviceWidth()) {
      wantWidth = RelativeLayout.LayoutParams.FILL_PARENT;
      wantHeight = maxHeight;
    } else {
      wantHeight = maxHeight;
      wantWidth = maxWith;
    }
    RelativeLayout.LayoutParams sparams =
        (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
    if (root == null) {
      sparams.height = wantHeight;
      sparams.width = wantWidth;
    } else {
      sparams.width = wantWidth;
      sparams.height = wantHeight;
    }
    surfaceView.setLayoutParams(sparams);
    ivPrew.setLayoutParams(sparams); // 分辨率适应
    // The preview frame is taken at 1 s, or at 0 s for clips under a second; the frame size and
    // any rotation are added to the query.
    int wantFream = 1;
    if (StrUtil.notEmptyOrNull(myInfo.getDuration())) {
      try {
        if (Float.parseFloat(myInfo.getDuration()) < 1) {
          wantFream = 0;
        }
      } catch (NumberFormatException e) {
      }
    }
    
    String videoKey ="";
    if(StrUtil.isEmptyOrNull(myInfo.getRotate())){
	  videoKey= "?vframe/jpg/offset/"+wantFream+"/w/"+wantWidth+"/h/"+wantHeight;
	}else{
	  	videoKey = "?vframe/jpg/offset/"+wantFream+"/w/"+wantWidth+"/h/"+wantHeight+"/rotate/"+degree;
	}
    BitmapUtil.load(ivPrew, filePath+videoKey, null,null);
    
    // The cast comes before the multiplication, so 12.7 s becomes 12000 ms; onPrepared later
    // replaces it with the player's duration.
    totalCount = (int)Float.parseFloat(myInfo.getDuration())*1000;
    tvTime.setText(toTime(totalCount));
    ViewUtils.showView(tvTime);
  }
  


  /**
   * Only a paused video is set up again; a playing or never-started one is left alone.
   */
  public void onResume() {
    if (bPause) {
      isReady(true);
    }
  }


  public void onPause() {
    if (getMediaPlayer().isPlaying()) {
      pause();
    }
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 101) {
        // The position returned by the full-screen player becomes the point the next play() seeks
        // to.
        played_time = data.getExtras().getInt("palyed_time");
        L.e("已经播放了"+played_time);
      }
    }
  };


}
