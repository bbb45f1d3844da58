/*
 * Shows the signed-in teacher's photo album as a grid, adds photos from the gallery or the camera,
 * and deletes selected photos in an edit mode. getPhotoList fills uploadFiles from the server, and
 * that list also backs the adapter. Adding runs in two stages. Each image is first sent to storage
 * through QiniuLoadManager, then the returned URLs are registered with the server by upLoadPhotos,
 * whose success triggers a fresh getPhotoList. A successful delete trims uploadFiles in place
 * instead of reloading. uploadFlag stays set from the start of an upload until the next list load,
 * and while it is set the loading dialog ignores the back key.
 */
package cn.com.garlevel.teacher.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garlevel.app.student.customview.CustomPhotoDialog;
import cn.com.garlevel.app.ui.photos.AllPhotosActivity;
import cn.com.garlevel.app.utils.TeacherDialogUtil;
import cn.com.garlevel.common.data.ImageDate;
import cn.com.garlevel.common.qiniu.QiniuLoadManager;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.file.PathUtil;
import cn.com.garlevel.common.widget.loading.LoadingDialog;
import cn.com.garlevel.teacher.R;
import cn.com.garlevel.teacher.adapters.PicForLocAdapter;
import cn.com.garlevel.teacher.http.param.BatchDeleteParamBean;
import cn.com.garlevel.teacher.http.param.BatchUploadParamBean;
import cn.com.garlevel.teacher.http.param.PhotoListParamBean;
import cn.com.garlevel.teacher.http.result.PhotoListResultBean;
import cn.com.garlevel.teacher.presenter.TeacherPresenter;
import cn.com.garlevel.user.UserManager;

import com.ll.activity.BaseActivity;
import com.ll.data.UploadFile;
import com.ll.utils.XUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 教育家--相册管理
 */
public class PhotoAlbumManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 1001 for the
     * in-app multi-pick gallery screen, 1002 for the system camera.
     */
    public final static int RETURN_IMAGE_FROM_PHOTO = 1001;
    public final static int RETURN_IMAGE_FROM_CAMERA = 1002;
    private GridView pic_gridview;
    private ImageView iv_upload_img;
    private LinearLayout ll_delete;
    private TextView tv_no_photo_tip;
    private Button btn_delete;
    /**
     * Photos from the last server load, each with its id and URL; the same list is handed to the
     * adapter and is trimmed in place after a delete.
     */
    private List<UploadFile> uploadFiles = new ArrayList<>();
    private PicForLocAdapter mPicForLocAdapter;
    private TeacherPresenter presenter = new TeacherPresenter();
    /**
     * Set when an upload starts and cleared only when the following list load delivers a result;
     * the loading dialog's key listener reads it to block the back key.
     */
    private boolean uploadFlag;
    /**
     * Storage URLs gathered for the current upload batch; cleared at the start of each batch.
     */
    private List<String> qiniuList = new ArrayList<>();
    /**
     * Counts the items of the current gallery batch that have been handled, whether uploaded,
     * failed or skipped; the batch goes to the server when this reaches the batch size.
     */
    private int qiniuIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album_manager);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_no_photo_tip = (TextView) findViewById(R.id.tv_no_photo_tip);
        iv_upload_img = (ImageView) findViewById(R.id.iv_upload_img);
        iv_upload_img.setOnClickListener(this);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);

        pic_gridview = (GridView) findViewById(R.id.pic_gridview);
        pic_gridview.setOnItemClickListener(this);
        // The adapter calls back when the selection changes, so the delete button's count stays in
        // step with getDeleteDatas().
        mPicForLocAdapter = new PicForLocAdapter(this, new PicForLocAdapter.SelectImageCallBack() {
            @Override
            public void selectImage() {
                btn_delete.setText(getString(R.string.t_photo_delete, mPicForLocAdapter.getDeleteDatas().size()));
            }
        });
        pic_gridview.setAdapter(mPicForLocAdapter);
    }

    private void initData() {
        getPhotoList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_upload_img) {
            selectDo();
        } else if (v.getId() == R.id.btn_delete) {
            deleteConfirm();
        }
    }

    private void selectDo() {
        // The album holds at most 30 photos; at 30 or more the picker dialog is not opened and
        // only a toast is shown.
        if (mPicForLocAdapter.getCount() < 30) {// 相册最多30张照片，已满则不弹窗
            choosePhoto();
        } else {
            ToastAlone.showLong(R.string.t_photo_picturess_max_tip);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backDo();
    }

    /**
     * Clears the gallery selection held in the ImageDate singleton so a later visit does not start
     * with old picks; runs from both the system back press and the title bar back button.
     */
    private void backDo() {
        ImageDate.getInstance().clearDate();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Gallery picks are read not from the returned intent but
        // from the ImageDate singleton that the picker fills.
        if (resultCode == RESULT_OK) {
            if (requestCode == RETURN_IMAGE_FROM_PHOTO) {// 图库
                ArrayList<String> imgs = ImageDate.getInstance().getSelectedImgs();
                if (imgs != null && imgs.size() > 0) {
                    List<UploadFile> upLoadUrlList = new ArrayList<>();
                    for (String imagePath : imgs) {
                        upLoadUrlList.add(new UploadFile(imagePath));
                    }
                    qiniuUpLoadPhotos(upLoadUrlList);
                }
            } else if (requestCode == RETURN_IMAGE_FROM_CAMERA) {//相机
                // The camera intent was started without an output URI, so only the thumbnail
                // Bitmap in the "data" extra comes back, and that is what gets uploaded.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    qiniuUpLoadPhotos((Bitmap) bundle.get("data"));
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The viewer takes plain URLs, so the adapter's entries are mapped to their URLs in the
        // same order, which lets position index the same photo.
        List<String> path = new ArrayList<>();
        for (UploadFile uploadFile : mPicForLocAdapter.getStrings()) {
            path.add(uploadFile.getUrl());
        }
        XUtil.viewMorePicture(this, path, position);
    }


    @Override
    public void onClickTopBarLeftBtn() {
        backDo();
        super.onClickTopBarLeftBtn();
    }

    @Override
    public void onClickTopBarRightTxt() {
        super.onClickTopBarRightTxt();
        // Toggles edit mode. In delete mode the upload icon is hidden, the delete bar shows the
        // current selection count and the title offers cancel; otherwise the upload icon returns
        // and the title offers edit.
        mPicForLocAdapter.setShowDelete(!mPicForLocAdapter.isShowDelete());
        if (mPicForLocAdapter.isShowDelete()) {
            iv_upload_img.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);
            btn_delete.setText(getString(R.string.t_photo_delete, mPicForLocAdapter.getDeleteDatas().size()));
            setTopBarRightTitle(getString(R.string.t_photo_cancel));
        } else {
            iv_upload_img.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
            setTopBarRightTitle(getString(R.string.t_photo_edit));
        }
    }

    public void deleteConfirm() {
        // With nothing selected no dialog appears; otherwise deleteImages runs only on the
        // positive button.
        if (mPicForLocAdapter.getDeleteDatas().size() <= 0) return;
        TeacherDialogUtil.initCenterDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deleteImages();
                }
            }
        }, getString(R.string.t_edit_yes), getString(R.string.t_edit_cancel), getString(R.string.z_confirm_delete)).show();
    }

    /**
     * 删除照片
     */
    private void deleteImages() {
        BatchDeleteParamBean bean = new BatchDeleteParamBean();
        // Joins the selected ids with commas; count marks the first element, which gets no leading
        // comma. Example: ids 5, 8 and 12 give "5,8,12".
        int count = 0;
        for (UploadFile uploadFile : mPicForLocAdapter.getDeleteDatas()) {
            if (count == 0) {
                bean.ids = String.valueOf(uploadFile.getId());
            } else {
                bean.ids = bean.ids + "," + uploadFile.getId();
            }
            count++;
        }

        addSubscription(presenter.batchDelete(bean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // On success the selected items are removed from uploadFiles locally
                        // instead of reloading. The adapter gets the trimmed list, the button text
                        // is rebuilt from the adapter's current selection count, and the empty tip
                        // is shown only when no photos remain.
                        uploadFiles.removeAll(mPicForLocAdapter.getDeleteDatas());   // 删除选中照片
                        mPicForLocAdapter.setDatas(uploadFiles);   // 刷新适配器
                        btn_delete.setText(getString(R.string.t_photo_delete, mPicForLocAdapter.getDeleteDatas().size()));
                        if (uploadFiles.size() > 0) {
                            tv_no_photo_tip.setVisibility(View.GONE);
                        } else {
                            tv_no_photo_tip.setVisibility(View.VISIBLE);
                        }
                    }
                }));

    }

    private void upLoadPhotos(List<String> list) {
        BatchUploadParamBean batchUploadParamBean = new BatchUploadParamBean();
        batchUploadParamBean.uid = UserManager.getUserId();
        // Joins the storage URLs with commas the same way deleteImages joins ids and sends them
        // with the user id; on success the album is reloaded, which also clears uploadFlag and the
        // loading dialog.
        int count = 0;
        for (String uploadUrl : list) {
            if (count == 0) {
                batchUploadParamBean.urls = uploadUrl;
            } else {
                batchUploadParamBean.urls = batchUploadParamBean.urls + "," + uploadUrl;
            }
            count++;
        }

        addSubscription(presenter.batchUploadCallback(batchUploadParamBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        getPhotoList();
                    }
                }));
    }

    private void qiniuUpLoadPhotos(final List<UploadFile> upLoadUrlList) {
        // uploadFlag is set before the loading dialog opens, so the back key is already blocked;
        // the shared batch state is then reset, so a new batch replaces any earlier one.
        uploadFlag = true;
        showLoading();
        qiniuList.clear();
        qiniuIndex = 0;
        for (final UploadFile uploadFile : upLoadUrlList) {
            // Only paths that exist on disk are uploaded; other items just advance qiniuIndex so
            // the count can still reach the list size. Example: with three picks and one missing,
            // qiniuIndex is 1 at once, and the two callbacks bring it to 3, which sends the
            // collected URLs.
            if (PathUtil.isPathInDisk(getApplicationContext(), uploadFile.getUrl())) {
                QiniuLoadManager.getInstance().setPhotoUploadManager(uploadFile.getUrl(), System.currentTimeMillis(), new QiniuLoadManager.LoadCallback() {
                    @Override
                    public void sendPath(String urlPath) {
                        // An empty URL marks a failed upload: it is reported and still counted,
                        // but nothing is added to the batch.
                        if (TextUtils.isEmpty(urlPath)) {
                            ToastAlone.showLong("upload failed");
                        }
                        qiniuIndex++;
                        if (!TextUtils.isEmpty(urlPath)) {
                            qiniuList.add(urlPath);
                        }
                        // Completion is detected by count rather than by which item finished, so
                        // upLoadPhotos runs once, when the count equals the list size.
                        if (qiniuIndex == upLoadUrlList.size()) {
                            upLoadPhotos(qiniuList);
                        }
                    }
                });
            } else {
                qiniuIndex++;
            }
        }
    }

    private void qiniuUpLoadPhotos(Bitmap bitmap) {
        uploadFlag = true;
        showLoading();
        qiniuList.clear();
        try {
            // The bitmap is encoded as JPEG at quality 100 into memory and then recycled, so it
            // must not be used after this point; the byte array is what gets uploaded.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bitmap.recycle();
            QiniuLoadManager.getInstance().setPhotoUploadManager(baos.toByteArray(), System.currentTimeMillis(), new QiniuLoadManager.LoadCallback() {
                @Override
                public void sendPath(String urlPath) {
                    // A single image, so a non-empty URL goes straight to server registration; an
                    // empty one ends the flow without any server call.
                    if (!TextUtils.isEmpty(urlPath)) {
                        qiniuList.add(urlPath);
                        upLoadPhotos(qiniuList);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getPhotoList() {
        showLoading();
        PhotoListParamBean photoListParamBean = new PhotoListParamBean();
        photoListParamBean.uid = UserManager.getUserId();
        // Only the first page of 100 is requested, which is more than the 30-photo cap that
        // selectDo enforces.
        photoListParamBean.pageIndex = 1;
        photoListParamBean.pageSize = 100;

        addSubscription(presenter.getPhotoList(photoListParamBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PhotoListResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastAlone.showShort(e.toString());
                    }

                    @Override
                    public void onNext(PhotoListResultBean resultBean) {
                        if (resultBean != null) {
                            // uploadFiles is cleared first so a reload replaces the list instead
                            // of appending to it; each row becomes an UploadFile carrying the
                            // server id, used for delete, and the URL, used for display.
                            uploadFiles.clear();
                            if (resultBean.albumList != null) {
                                List<PhotoListResultBean.AlbumListEntity.RowsEntity> rowsEntities = resultBean.albumList.rows;
                                if (rowsEntities != null && rowsEntities.size() > 0) {
                                    for (int i = 0; i < rowsEntities.size(); i++) {
                                        UploadFile uploadFile = new UploadFile();
                                        uploadFile.setId(rowsEntities.get(i).id);
                                        uploadFile.setUrl(rowsEntities.get(i).url);
                                        uploadFiles.add(uploadFile);
                                    }
                                    mPicForLocAdapter.setDatas(uploadFiles);
                                    pic_gridview.setVisibility(View.VISIBLE);
                                    tv_no_photo_tip.setVisibility(View.GONE);
                                }
                            } else {
                                // With no album object in the result, the grid is hidden and the
                                // empty tip is shown.
                                pic_gridview.setVisibility(View.GONE);
                                tv_no_photo_tip.setVisibility(View.VISIBLE);
                            }
                        }
                        // This is the end of any upload flow: uploadFlag is cleared so the back
                        // key can close the loading dialog again, and the dialog is dismissed.
                        uploadFlag = false;
                        dismissLoading();
                    }
                }));
    }

    private void choosePhoto() {
        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
        builder.setNegativeClickListener(getString(R.string.t_cancel), new CustomPhotoDialog.OnTextSetListener() {
            @Override
            public void onTextSet(DialogInterface dialog, int position) {
                // Position 1 opens the in-app picker limited to what still fits: 30 minus the
                // current count, at most 9. Example: 25 photos allow 5, while 10 photos would
                // allow 20, which is capped to 9. Position 2 opens the system camera.
                if (position == 1) {//本地
                    Intent intent = new Intent(PhotoAlbumManagerActivity.this, AllPhotosActivity.class);
                    int selectSize = 30 - mPicForLocAdapter.getCount();
                    intent.putExtra("select_size", selectSize > 9 ? 9 : selectSize);
                    PhotoAlbumManagerActivity.this.startActivityForResult(intent, RETURN_IMAGE_FROM_PHOTO);
                } else if (position == 2) {//拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    PhotoAlbumManagerActivity.this.startActivityForResult(intent, RETURN_IMAGE_FROM_CAMERA);
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void showLoading(String message) {
        // The loading dialog is created once and reused, and the key listener is set again on each
        // call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        try {
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 上传中不允许返回键关闭加载框
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (!uploadFlag) {
                            dialog.dismiss();
                        }
                    }
                    // Returning uploadFlag consumes the back key during an upload so the dialog
                    // stays up; otherwise a first, non-repeated back press dismisses it.
                    return uploadFlag;
                }
            });
            // An empty message clears any text left over from a previous call.
            if (!TextUtils.isEmpty(message)) {
                loadingDialog.setLoadText(message);
            } else {
                loadingDialog.setLoadText(null);
            }
            // The dialog is shown only when it is not already visible, so a second call while it
            // is up only updates the text and the listener.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
