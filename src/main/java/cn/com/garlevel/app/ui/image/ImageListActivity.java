/*
 * Picker screen listing device images or videos in a grid, chosen by the "select_type" extra, with
 * a camera cell at grid position 0 while containTake is true. onCreate clears the shared ImageDate
 * selection, then initView starts an ImageLoadTask or VideoLoadTask. The task result builds an
 * "all" group followed by the per-folder groups, fills the grid and refreshes the top bar. Tapping
 * an image opens ImageBrowseActivity on the current list, and tapping a video asks for
 * confirmation and then returns its path, duration and uri. A photo from the system camera is
 * saved to a generated path, added to the selection and previewed. Any other RESULT_OK from a
 * child screen finishes this one with RESULT_OK, leaving the picks in ImageDate.
 */
package cn.com.garlevel.app.ui.image;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseTopBarActivity;
import cn.com.garlevel.app.R;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.data.EnumData;
import cn.com.garlevel.common.data.ImageDate;
import cn.com.garlevel.common.sharedperference.StatedPerference;
import cn.com.garlevel.common.utils.GlobalUtil;
import cn.com.garlevel.common.utils.StrUtil;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.dialog.DialogUtil;
import cn.com.garlevel.common.utils.file.FileUtil;
import cn.com.garlevel.common.utils.file.PathUtil;
import cn.com.garlevel.common.utils.file.StorageUtil;

import imageselect.ImageEntity;
import imageselect.ImageGroup;
import imageselect.ImageLoadTask;
import imageselect.TaskUtil;
import imageselect.VideoLoadTask;
import imageselect.service.OnTaskResultListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 图片选择列表Activity
 */
public class ImageListActivity extends AppBaseTopBarActivity implements
        AdapterView.OnItemClickListener {
    private GridView mImagesGv = null;
    /**
     * Entities shown in the grid; replaced when a load finishes or another folder group is picked
     * in the popup.
     */
    private ArrayList<ImageEntity> mImages = new ArrayList<ImageEntity>();
    private ImageListAdapter mImageAdapter = null;
    private ImageLoadTask mImageLoadTask = null;
    private VideoLoadTask mVideoLoadTask = null;
    /**
     * Maximum number of picks, from "select_size"; it is also passed to the adapter and to the
     * browse screen.
     */
    private int selectMaxSize;
    private int type;
    private TextView tvCatelog, tvPerview;


    private ListView lv_group;
    /**
     * Index 0 holds the synthetic "all" group merging every folder, followed by the folders in the
     * order the load task returned them; showWindow relies on this order.
     */
    private ArrayList<ImageGroup> groups = new ArrayList<ImageGroup>();
    private PopupWindow popupWindow;
    private View view;

    /**
     * While true, grid position 0 is the camera cell and image positions are shifted by one;
     * showWindow keeps it true only for the "all" group.
     */
    private boolean containTake = false;//有没有拍照对应那张item
    /**
     * Path of the photo being captured, also stored in StatedPerference under "take_photo_path" so
     * takePictureResult can recover it when this field is empty.
     */
    private String filePathOriginal;
    private boolean withSource=false;
    private boolean bVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化界面
        this.setContentView(R.layout.activity_image_list);
        containTake = true;
        this.selectMaxSize = getIntent().getIntExtra("select_size",
                Constant.ImageSelector.IMAGE_MAX);
        this.withSource=getIntent().getBooleanExtra("withSource", false);
        this.type = getIntent().getIntExtra("select_type",
                EnumData.AttachType.PICTURE.value());
        //注意：保证ImageDate的数据是干净的
        ImageDate.getInstance().clearDate();
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mImagesGv = (GridView) findViewById(R.id.images_gv);
        tvCatelog = (TextView) findViewById(R.id.tv_catelog);
        tvPerview = (TextView) findViewById(R.id.tv_perview);
        tvCatelog.setOnClickListener(this);
        tvPerview.setOnClickListener(this);
        // Only the VIDEO value switches to video mode; any other "select_type" value is handled as
        // pictures.
        if (type == EnumData.AttachType.VIDEO.value()) {
            bVideo = true;
        }

        if (bVideo) {
            setTopBarTitle(getString(R.string.image_select_video));
            tvCatelog.setText(R.string.image_all_video);
            loadVideo();
        } else {
            setTopBarTitle(getString(R.string.image_select_pic));
            tvCatelog.setText(R.string.image_all_pic);
            loadImages();
        }
    }

    /**
     * Refreshes the top-bar count and the preview label from the ImageDate selection size; for
     * example, 2 picks with a maximum of 9 pass 2 and 9 to image_top_bar_complete2 and 2 to
     * image_preview2. Video mode hides the preview label.
     */
    private void setRightBt() {
        if (bVideo) {//视频类型操作
            tvPerview.setVisibility(View.GONE);
        } else {
            tvPerview.setVisibility(View.VISIBLE);
            int size=ImageDate.getInstance().getSelectedImgs().size();
            setTopBarRightTitle(getString(R.string.image_top_bar_complete2,size,selectMaxSize));
            if(size==0){
                tvPerview.setText(R.string.image_preview1);
            }else{
                tvPerview.setText(getString(R.string.image_preview2,size));
            }
        }
    }

    /**
     * Returns without loading when external storage is unavailable or the previous task is still
     * running, so a second call during a scan is ignored.
     */
    private void loadImages() {
        // 扫描外部存储可读
        if (!StorageUtil.hasExternalStorage()) {
            return;
        }
        // 判断任务是否已经在运行
        if (mImageLoadTask != null
                && mImageLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        mImageLoadTask = new ImageLoadTask(this, new OnTaskResultListener() {
            @Override
            public void onResult(boolean successed, String tipInfo, Object data) {
                // The result is used only on success and only when it is a list, which is then
                // cast unchecked to ImageGroup entries.
                if (successed && data != null
                        && data instanceof ArrayList<?>) {
                    ArrayList<ImageGroup> entities = (ArrayList<ImageGroup>) data;
                    ArrayList<ImageEntity> list = getAllEntits(entities);
                    // The synthetic group is added before the folders and marked selected, so it
                    // sits at index 0 as showWindow expects.
                    ImageGroup group = new ImageGroup();
                    group.setDirName(getString(R.string.image_all_pic));
                    group.setSelected(true);
                    group.setImages(list);
                    groups.add(group);
                    groups.addAll(entities);
                    mImages = list;
                    setAdapter(mImages);
                    setRightBt();
                }
            }
        });
        TaskUtil.execute(mImageLoadTask);
    }

    /**
     * Mirrors loadImages with a VideoLoadTask and the video group title.
     */
    private void loadVideo() {
        // 扫描外部存储可读
        if (!StorageUtil.hasExternalStorage()) {
            return;
        }
        // 判断任务是否已经在运行
        if (mVideoLoadTask != null
                && mVideoLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        mVideoLoadTask = new VideoLoadTask(this, new OnTaskResultListener() {
            @Override
            public void onResult(boolean successed, String tipInfo, Object data) {
                if (successed && data != null
                        && data instanceof ArrayList<?>) {
                    ArrayList<ImageGroup> entities = (ArrayList<ImageGroup>) data;
                    ArrayList<ImageEntity> list = getAllEntits(entities);
                    ImageGroup group = new ImageGroup();
                    group.setDirName(getString(R.string.image_all_video));
                    group.setSelected(true);
                    group.setImages(list);
                    groups.add(group);
                    groups.addAll(entities);
                    mImages = list;
                    setAdapter(mImages);
                    setRightBt();
                }
            }
        });
        TaskUtil.execute(mVideoLoadTask);
    }

    /**
     * 设置图片适配器
     *
     * @param images
     */
    private void setAdapter(ArrayList<ImageEntity> images) {
        ImageListDate imageListDate = new ImageListDate();
        imageListDate.containTake = this.containTake;
        imageListDate.isbVideo = this.bVideo;
        imageListDate.selectMaxSize = this.selectMaxSize;
        imageListDate.withSource=this.withSource;
        mImageAdapter = new ImageListAdapter(this, images, imageListDate,
                new ImageListAdapter.SelectImageCallBack() {
                    @Override
                    public void selectImage() {
                        setRightBt();
                    }
                });
        mImagesGv.setAdapter(mImageAdapter);
        mImagesGv.setOnItemClickListener(this);
    }

    // 列表项
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // In video mode, position 0 with the camera cell opens the recorder unless the limit is
        // reached, and any other position asks before sending that video.
        if (bVideo) {
            if (this.containTake && position == 0) {
                try {
                    // Counts the ImageDate selection against selectMaxSize; with a maximum of 9
                    // and 9 picks, a toast is shown and the camera does not open.
                    if (ImageDate.getInstance().getSelectedImgs()
                            .size() >= this.selectMaxSize) {
                        ToastAlone.showShort(getString(R.string.image_select_video_max_tip,this.selectMaxSize));
                        return;
                    }
                    takeVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ImageEntity entity = mImageAdapter.getItem(position);
                if (entity != null) {
                    sendConfirm(entity);
                }
            }
        } else {
            if (this.containTake) {// 【拍照】
                if (position == 0) {
                    try {
                        if (ImageDate.getInstance().getSelectedImgs()
                                .size() >= this.selectMaxSize) {
                            ToastAlone.showShort(getString(R.string.image_select_pic_max_tip,this.selectMaxSize));
                            return;
                        }
                        // 拍照处理
                        takePicture();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                } else {// 自己选择
                    // Converts the grid position into an mImages index: position 3 with the camera
                    // cell is index 2.
                    position = position - 1;
                }
            }
            //多选或者单选图片
            Intent intent = new Intent(this, ImageBrowseActivity.class);
            // Passes the whole current list so the browser can page through it, starting at the
            // tapped image.
            ArrayList<String> selectedImages = new ArrayList<>();
            for (ImageEntity entity : mImages) {
                //跳过路径为空的图片
                if (StrUtil.notEmptyOrNull(entity.getPath())) {
                    selectedImages.add(entity.getPath());
                }
            }
            intent.putExtra("extra_images", selectedImages);
            intent.putExtra("extra_index", position);
            intent.putExtra("select_size", selectMaxSize);
            intent.putExtra("withSource", withSource);
            // The result of request 101 is handled by the general branch at the end of
            // onActivityResult.
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Dialog text is the confirm string followed by the file size and ")?"; only the positive
     * button sends, and every button dismisses the dialog.
     */
    private void sendConfirm(final ImageEntity entity) {
        String fileSize = FileUtil.getAutoFileOrFilesSize(entity.getPath());
        Dialog dialog = DialogUtil.initCommonDialog(this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case Dialog.BUTTON_POSITIVE:
                                sendVideo(entity);
                                break;
                        }
                        dialog.dismiss();
                    }
                }, getString(R.string.z_confirm_sendfile) + fileSize
                        + ")?");
        dialog.show();
    }

    /**
     * @param entity，直接确定发送
     */
    private void sendVideo(ImageEntity entity) {
        Intent intent = new Intent();
        int duration = (int) entity.getDuration();
        // Duration is converted from milliseconds to whole seconds by integer division: 65400
        // becomes 65.
        intent.putExtra("video_time", duration / 1000);
        intent.putExtra("video_path", entity.getPath());
        intent.putExtra("video_uri", entity.getLocalUri());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("filePathOriginal", filePathOriginal);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The catalog label opens the folder popup, the preview label opens the browser on the
        // current picks, and the popup's empty area closes the popup.
        if (v == tvCatelog) {
            showWindow(tvCatelog);
        } else if (v == tvPerview) {
            ArrayList<String> selectedImages = ImageDate.getInstance().getSelectedImgs();
            // With no picks, preview does nothing; no "select_size" is sent, so the browser falls
            // back to its default limit.
            if (selectedImages.size() == 0) {
                return;
            }
            Intent intent = new Intent(this, ImageBrowseActivity.class);
            intent.putExtra("extra_images", selectedImages);
            intent.putExtra("extra_index", 0);
            intent.putExtra("withSource", withSource);
            startActivityForResult(intent, 101);
        } else if (v.getId() == R.id.view_empty && popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClickTopBarRightTxt() {
        super.onClickTopBarRightTxt();
        //多选
        setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After returning from the browser the selection may have changed, so the grid and counts
        // are redrawn; before the first load there is no adapter and nothing is done.
        if (mImageAdapter != null) {
            mImageAdapter.notifyDataSetChanged();
            setRightBt();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Empties both lists and cancels any load task still held.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImages != null) {
            mImages.clear();
        }
        if (groups != null) {
            groups.clear();
        }
        if (mImageLoadTask != null) {
            mImageLoadTask.cancel();
        }
        if (mVideoLoadTask != null) {
            mVideoLoadTask.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 is the camera photo, 10002 the recorder, and 10003 the preview of a new
        // photo; a non-OK result for any of them falls through to the general branch, which
        // ignores it.
        if (requestCode == 10001) {//拍摄照片
            if (resultCode == RESULT_OK) {
                takePictureResult(withSource, false);
                return;
            }
        } else if (requestCode == 10002) {//拍摄视频
            if (resultCode == RESULT_OK) {
                // Reads the duration and path the recorder put in its result and forwards them
                // with a uri looked up from the path.
                int vTime = data.getExtras().getInt("video_time");
                String vPath = data.getExtras().getString("video_path");
                Intent intent = new Intent();
                intent.putExtra("video_time", vTime);
                intent.putExtra("video_path", vPath);
                intent.putExtra("video_uri", GlobalUtil.getVideoUriByPath(this, vPath));
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
        } else if (requestCode == 10003) { //拍照后的预览返回
            if (resultCode == RESULT_OK) {
                // Reloads the media list so the newly taken photo can appear in the grid.
                loadImages();
                return;
            }
        }
        // Any other RESULT_OK, mainly request 101 from the browser, finishes this screen with
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            filePathOriginal = null;
            finish();
        }
    }

    @SuppressLint("InflateParams")
    private void showWindow(View view) {
        final PicViewAdapter adapter = new PicViewAdapter(this, bVideo);
        if (popupWindow == null) {
            LayoutInflater lay = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.view = lay.inflate(R.layout.custom_pic_full_screen_dialog, null);
            lv_group = (ListView) this.view.findViewById(R.id.lv_pic_item);
            lv_group.setAdapter(adapter);
            adapter.setItems(groups);
            this.view.findViewById(R.id.view_empty).setOnClickListener(this);
            popupWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Tapping the group that is already selected only closes the popup.
                ImageGroup group = groups.get(position);
                if (group.isSelected()) {//如果原先是选择的，就不做操作
                    return;
                }
                if (group != null) {
                    // Marks exactly one group as selected, the one at the tapped position.
                    for (int i = 0; i < groups.size(); i++) {
                        if (i == position) {
                            groups.get(i).setSelected(true);
                        } else {
                            groups.get(i).setSelected(false);
                        }
                    }
                    // The "all" group restores the camera cell and rebuilds from all groups when
                    // its list is empty; any other folder drops the camera cell, so grid positions
                    // map straight onto mImages.
                    if (position == 0) {
                        ArrayList<ImageEntity> entits = group.getImages();
                        //为空时从全部组中重新汇总
                        if (entits == null || entits.size() == 0) {
                            entits = getAllEntits(groups);
                        }
                        mImages = entits;
                        containTake = true;
                    } else {
                        mImages = group.getImages();
                        containTake = false;
                    }
                    adapter.setItems(groups);
                    mImageAdapter.setmDataList(mImages);
                }
            }
        });
        // Being focusable and outside-touchable with a background set lets a tap outside the popup
        // close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 从全部组中，获取所有的ImageEntity
     *
     * @param groups
     * @return
     */
    private ArrayList<ImageEntity> getAllEntits(ArrayList<ImageGroup> groups) {
        ArrayList<ImageEntity> list = new ArrayList<>();
        for (ImageGroup imageGroup : groups) {
            list.addAll(imageGroup.getImages());
        }
        Collections.sort(list);
        return list;
    }

    //拍摄视频
    private void takeVideo() {
        Intent intent;
        intent = new Intent(ImageListActivity.this, VideoRecordActivity.class);
        // The recorder's result arrives in onActivityResult as request 10002.
        startActivityForResult(intent, 10002);
    }

    // 拍摄照片
    private void takePicture() {
        try {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo path is built from PathUtil.getWQPath and a timestamp to the second, and
            // it is stored in preferences before the camera starts, so it can still be found if
            // this field is lost.
            filePathOriginal=PathUtil.getWQPath(getApplicationContext())+File.separator+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+".jpg";
            StatedPerference.getInstance(getApplicationContext()).put("take_photo_path",filePathOriginal);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePathOriginal)));
            startActivityForResult(intent, 10001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param withSource 是否显示原图勾
     */
    private void takePictureResult(boolean withSource, boolean fromSystemPhoto) {
        //路径丢失时从本地存储中恢复
        if(StrUtil.isEmptyOrNull(filePathOriginal)){
            filePathOriginal=StatedPerference.getInstance(getApplicationContext()).get("take_photo_path",String.class);
        }
        if (StrUtil.isEmptyOrNull(filePathOriginal)) {
            return;
        }
        ImageDate.getInstance().getSelectedImgs().add(
                filePathOriginal);
        Intent intent = new Intent(this, ImageBrowseActivity.class);
        ArrayList<String> selectedImages = new ArrayList<String>();
        selectedImages.add(filePathOriginal);
        // Asks the media scanner to index the new file, so the reload after request 10003 can list
        // it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + filePathOriginal)));
        intent.putExtra("extra_images", selectedImages);
        intent.putExtra("extra_index", 0);
        intent.putExtra("extra_photo", true);
        intent.putExtra("select_size", 1);
        intent.putExtra("withSource", withSource);
        // Only a call with fromSystemPhoto set adds the "bChooseFirst" extra.
        if (fromSystemPhoto) {
            intent.putExtra("bChooseFirst", "bChooseFirst");
        }
        startActivityForResult(intent, 10003);
    }
}
