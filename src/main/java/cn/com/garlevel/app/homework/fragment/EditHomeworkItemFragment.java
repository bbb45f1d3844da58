/*
 * Holds an editable list of homework items parsed from the JSON argument "strData" and shows it in
 * a RecyclerView, with a type-0 entry (the plus item, per the code's own comments) kept at the end
 * of the list. AddHomeworkEvent and DeleteHomeworkEvent arrive through EventBus. An add event
 * inserts a blank text item, opens a photo source chooser, or shows the voice recorder. Pictures
 * and recordings are uploaded through QiniuLoadManager under a per-user random key, and the
 * returned URL becomes a type-2 or type-3 item placed just before the trailing entry by addItem. A
 * delete event asks for confirmation and then removes the item by position. getHomeworkData hands
 * the items, minus type-0 entries, to the caller, and EventBus registration lasts from onCreate to
 * onDestroy.
 */
package cn.com.garlevel.app.homework.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.homework.adapter.EditHomeworkAdapter;
import cn.com.garlevel.app.homework.event.AddHomeworkEvent;
import cn.com.garlevel.app.homework.event.DeleteHomeworkEvent;
import cn.com.garlevel.app.http.bean.HomeworkQuestionBean;
import cn.com.garlevel.app.student.customview.CustomPhotoDialog;
import cn.com.garlevel.app.widget.RecordVoiceDialog;
import cn.com.garlevel.common.BaseFragment;
import cn.com.garlevel.common.component.ComponentManager;
import cn.com.garlevel.common.data.EnumData;
import cn.com.garlevel.common.data.ImageDate;
import cn.com.garlevel.common.download.common.MD5Util;
import cn.com.garlevel.common.qiniu.QiniuLoadManager;
import cn.com.garlevel.common.utils.ToastAlone;
import cn.com.garlevel.common.utils.log.YXLog;
import cn.com.garlevel.user.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

public class EditHomeworkItemFragment extends BaseFragment {
    private static final String TAG = "EditHomeworkItemFragment";

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a gallery pick from a camera shot.
     */
    private static final int RESULT_LOAD_IMAGE = 100;//请求图库
    private static final int RESULT_CAMARA_IMAGE = 101;//请求相机

    /**
     * Raw JSON from the arguments; getNeedShowData turns an empty or malformed value into an empty
     * list.
     */
    private String strData;

    /**
     * Backing list given to the adapter; initView appends the type-0 entry last and addItem keeps
     * it last by removing it and re-adding it after each new item.
     */
    private LinkedList<HomeworkQuestionBean> data;

    private EditHomeworkAdapter adapter;
    private RecyclerView recyclerView;

    private RecordVoiceDialog recordVoiceDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check stops register from being called on an instance that is already subscribed,
        // since onCreate can run more than once for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getResId() {
        // strData is read here and again in initView, so either call alone is enough to load the
        // argument before the list is parsed.
        if (getArguments() != null) {
            strData = getArguments().getString("strData", "");
        }
        return R.layout.fr_edit_homework;
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            strData = getArguments().getString("strData", "");
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new FadeInLeftAnimator());
        adapter = new EditHomeworkAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // Parse the saved items, then append the type-0 entry so the adapter always receives at
        // least one row even when strData is empty.
        data = getNeedShowData();
        data.addLast(new HomeworkQuestionBean(0));
        adapter.setData(data);

        recordVoiceDialog = new RecordVoiceDialog(getActivity());
        recordVoiceDialog.setRecordVoiceDialogEvent(new RecordVoiceDialog.RecordVoiceDialogEvent() {
            @Override
            public void ok(int type, String url) {
                // Only dialog result type 0 leads to an upload, with the dialog's url used as the
                // local source; any other type is ignored.
                switch (type) {
                    case 0:
                        uploadVoiceFile(url);
                        break;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the recorder dialog from staying attached after the fragment
        // leaves the foreground.
        if (recordVoiceDialog != null) recordVoiceDialog.dismiss();
    }

    private void uploadVoiceFile(String voiceUrl) {
        showLoading();
        // The remote key is voice/homework/<userId>/<md5>.mp3, where the hash input is the current
        // millis followed by a random non-negative int. For example, millis 1500 and random 42
        // hash the string "150042", so two uploads in the same millisecond still get different
        // keys.
        String fileUrl = "voice/homework/" + UserManager.getUserId() + "/" +
                MD5Util.md32(String.valueOf(System.currentTimeMillis()) + new Random().nextInt(Integer.MAX_VALUE)) + ".mp3";
        QiniuLoadManager.getInstance().uploadHomeworkFileManager(voiceUrl, fileUrl, new QiniuLoadManager.LoadCallback() {
            @Override
            public void sendPath(String s) {
                dismissLoading();
                // An empty path from the callback means the upload failed; the user is told and no
                // item is added. Otherwise the returned URL becomes the content of a new type-3
                // voice item.
                if (TextUtils.isEmpty(s)) {
                    ToastAlone.showLong("很抱歉！录音上传失败。");
                    return;
                }
                if (!TextUtils.isEmpty(s)) YXLog.d(TAG, "voice url:" + s);
                HomeworkQuestionBean bean = new HomeworkQuestionBean(3);
                bean.content = s;
                addItem(bean);
            }
        });
    }

    /**
     * Builds the new list as a copy of data: drop the trailing type-0 entry, append bean, then
     * re-append a fresh type-0 entry. For example, [text, plus] plus a picture becomes [text,
     * picture, plus], which DiffUtil reports as one insertion at index 1.
     */
    private void addItem(HomeworkQuestionBean bean) {
        //add
        LinkedList<HomeworkQuestionBean> oldListData = new LinkedList<>();
        for (HomeworkQuestionBean homeworkQuestionBean : data) {
            oldListData.add(homeworkQuestionBean);
        }
        oldListData.removeLast(); //移除加号数据
        oldListData.addLast(bean); //添加新的数据
        oldListData.addLast(new HomeworkQuestionBean(0)); //添加加号数据
        // The diff must be computed while data still holds the old items, because data is passed
        // as the old list; clearing it first would make both sides compare the new contents.
        DiffUtil.calculateDiff(new DiffCallBack(data, oldListData), true).dispatchUpdatesTo(adapter);
        // data is refilled in place rather than replaced, so any holder of this same list instance
        // sees the new contents.
        data.clear();
        data.addAll(oldListData);
        // Scrolling to the last index brings the new item and the trailing entry into view.
        recyclerView.scrollToPosition(data.size() - 1);
    }

    public void onEvent(final AddHomeworkEvent event) {
        // Type 1 appends an empty text item at once, type 2 waits for a chosen photo, and type 3
        // waits for a recording. Other types do nothing.
        switch (event.type) {
            case 1: //文本 add一条文本
                addItem(new HomeworkQuestionBean(1));
                break;
            case 2: //图片 添加一张图片
                choosePhoto();
                break;
            case 3: //录音 录制一条语音
                recordVoiceDialog.show();
                break;
        }
    }

    public void onEvent(final DeleteHomeworkEvent event) {
        //删除
        deleteDialog(event);
    }

    /**
     * Confirmation dialog for deletion. Confirm removes event.pos from data and notifies the
     * adapter, while cancel only closes the dialog and leaves the list unchanged.
     */
    private void deleteDialog(final DeleteHomeworkEvent event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.homework_del_dialog_tip));
        builder.setTitle(getResources().getString(R.string.homework_del_dialog_title));
        builder.setPositiveButton(getResources().getString(R.string.homework_del_dialog_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YXLog.d(TAG, "删除pos:" + event.pos);
                        adapter.notifyItemRemoved(event.pos);
                        data.remove(event.pos);
                        // Rebinding from pos to the end refreshes the rows that shifted up, so
                        // each one shows its new position.
                        adapter.notifyItemRangeChanged(event.pos, adapter.getItemCount());
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.homework_del_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Returns an empty list when strData is empty or when Gson throws JsonSyntaxException.
     * Otherwise it returns Gson's result as a LinkedList of beans.
     */
    private LinkedList<HomeworkQuestionBean> getNeedShowData() {
        try {
            LinkedList<HomeworkQuestionBean> homeworkQuestionBeans = null;
            if (TextUtils.isEmpty(strData)) {
                return new LinkedList<>();
            }
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedList<HomeworkQuestionBean>>() {
            }.getType();
            homeworkQuestionBeans = gson.fromJson(strData, type);
            return homeworkQuestionBeans;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return new LinkedList<>();
    }

    /**
     * Returns a fresh list with every type-0 entry skipped. It is sized to data.size(), which is
     * one more than needed when only the trailing entry is skipped.
     */
    public List<HomeworkQuestionBean> getHomeworkData() {
        List<HomeworkQuestionBean> data2 = new ArrayList<>(data.size());
        for (HomeworkQuestionBean bean : data) {
            if (bean.type == 0) continue;
            data2.add(bean);
        }
        return data2;
    }

    private void choosePhoto() {
        CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(getActivity());
        builder.setNegativeClickListener(getString(R.string.t_photo_select_cancel), new CustomPhotoDialog.OnTextSetListener() {
            @Override
            public void onTextSet(DialogInterface dialog, int which) {
                // which 1 opens the app's image picker component limited to one picture, which 2
                // launches the system camera, and any other value does nothing.
                if (which == 1) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("select_type", EnumData.AttachType.PICTURE.value());
                    params.put("select_size", 1);
                    ComponentManager.getInstance().startActivityForResult(EditHomeworkItemFragment.this,
                            "app_ImageListActivity", params, Integer.MIN_VALUE, RESULT_LOAD_IMAGE);

                } else if (which == 2) {
                    // No EXTRA_OUTPUT is given, so the camera returns only a small bitmap in the
                    // result extras under "data", which onActivityResult reads.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, RESULT_CAMARA_IMAGE);
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery path reads the selection from the ImageDate singleton rather than from the
        // result intent and uploads only the first path. The camera path uploads the bitmap from
        // the extras. Results that are not RESULT_OK are ignored.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> selectedImgs = ImageDate.getInstance().getSelectedImgs();
            if (selectedImgs != null && selectedImgs.size() > 0) {
                uploadPic(selectedImgs.get(0));
            }
        } else if (requestCode == RESULT_CAMARA_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                uploadPic(bitmap);
            }
        }
    }

    /**
     * Uploads a local image file under picture/homework/<userId>/<md5 of millis and a random int>,
     * with no extension, and on success appends a type-2 item with the returned URL.
     */
    private void uploadPic(String path) {
        showLoading();
        String url = "picture/homework/" + UserManager.getUserId() + "/" +
                MD5Util.md32(String.valueOf(System.currentTimeMillis()) + new Random().nextInt(Integer.MAX_VALUE));
        QiniuLoadManager.getInstance().uploadHomeworkFileManager(path, url, new QiniuLoadManager.LoadCallback() {
            @Override
            public void sendPath(String s) {
                dismissLoading();
                if (TextUtils.isEmpty(s)) {
                    ToastAlone.showLong("很抱歉！图片上传失败。");
                    return;
                }
                if (!TextUtils.isEmpty(s)) YXLog.d(TAG, "pic url:" + s);
                HomeworkQuestionBean bean = new HomeworkQuestionBean(2);
                bean.content = s;
                addItem(bean);
            }
        });
    }

    /**
     * Encodes the camera bitmap as JPEG at quality 100 into memory, then recycles it. This is done
     * after compress because the bytes no longer depend on the bitmap.
     */
    private void uploadPic(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        bitmap.recycle();
        uploadPic(baos);
    }

    /**
     * Uses the same key scheme as the path overload but uploads the raw bytes. A non-empty
     * callback path adds a type-2 item through addItem.
     */
    private void uploadPic(ByteArrayOutputStream arrayOutputStream) {
        String url = "picture/homework/" + UserManager.getUserId() + "/" +
                MD5Util.md32(String.valueOf(System.currentTimeMillis()) + new Random().nextInt(Integer.MAX_VALUE));
        QiniuLoadManager.getInstance().uploadHomeworkFileManager(arrayOutputStream.toByteArray(), url, new QiniuLoadManager.LoadCallback() {
            @Override
            public void sendPath(String s) {
                dismissLoading();
                if (TextUtils.isEmpty(s)) {
                    ToastAlone.showLong("很抱歉！图片上传失败。");
                    return;
                }
                if (!TextUtils.isEmpty(s)) YXLog.d(TAG, "pic url:" + s);
                HomeworkQuestionBean bean = new HomeworkQuestionBean(2);
                bean.content = s;
                addItem(bean);
            }
        });

    }

    /**
     * Tells DiffUtil how the list before and after addItem relate.
     */
    private class DiffCallBack extends DiffUtil.Callback {

        LinkedList<HomeworkQuestionBean> mOldDatas, mNewDatas;

        DiffCallBack(LinkedList<HomeworkQuestionBean> OldDatas, LinkedList<HomeworkQuestionBean> NewDatas) {
            mOldDatas = OldDatas;
            mNewDatas = NewDatas;
        }

        @Override
        public int getOldListSize() {
            return mOldDatas != null ? mOldDatas.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return mNewDatas != null ? mNewDatas.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            HomeworkQuestionBean beanOld = mOldDatas.get(oldItemPosition);
            HomeworkQuestionBean beanNew = mNewDatas.get(newItemPosition);
            // Items count as the same only by type, so any two text items match. Whether a matched
            // row is rebound depends on areContentsTheSame.
            if (beanOld != null && beanNew != null && beanOld.type == beanNew.type) return true;
            return false;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            HomeworkQuestionBean beanOld = mOldDatas.get(oldItemPosition);
            HomeworkQuestionBean beanNew = mNewDatas.get(newItemPosition);
            // Contents match when both are null or when equals holds. Any null bean on either side
            // counts as changed.
            if (beanOld != null && beanNew != null) {
                if (beanOld.content == null && beanNew.content == null) return true;
                else if (!beanOld.content.equals(beanNew.content)) return false;
                else return true;
            }
            return false;
        }

    }
}
