/*
 * Keeps the image picker's selection in one lazily created shared instance with two string lists:
 * the selected items and a separate list of source images. Both lists are created on first access
 * through their getters and are emptied, not replaced, by clearDate, so references handed out
 * earlier still see the cleared state.
 */
package cn.com.garlevel.common.data;

import android.content.Context;

import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.R;
import cn.com.garlevel.common.utils.ToastAlone;

import java.util.ArrayList;

/**
 * 图片选择器的集合数据
 */

public class ImageDate {
    private static ImageDate imageDate;

    public static ImageDate getInstance(){
        if(imageDate==null){
            imageDate = new ImageDate();
        }
        return imageDate;
    }

    /**
     * Rejects a duplicate path without a toast; otherwise it refuses once the list already holds
     * maxCount items and shows the video or picture limit message. With maxCount 9 and nine
     * entries, the tenth is refused and the list is unchanged.
     */
    public boolean addImage(Context context,String image,boolean isVideo, int maxCount){
        if(getSelectedImgs().contains(image)){
            return false;
        }
        if(isVideo){
            if (getSelectedImgs().size() >= maxCount) {
                ToastAlone.showShort(context.getString(R.string.image_select_video_max_tip, maxCount));
                return false;
            }
        }else{
            if (getSelectedImgs().size() >= maxCount) {
                ToastAlone.showShort(context.getString(R.string.image_select_pic_max_tip, maxCount));
                return false;
            }
        }

        getSelectedImgs().add(image);
        return true;
    }

    public void deleteImage(String image){
        getSelectedImgs().remove(image);
    }

    private ArrayList<String> mSelectedList;
    private ArrayList<String> mSelectedSourceList;
    public ArrayList<String> getSelectedImgs() {
        if(mSelectedList==null){
            mSelectedList = new ArrayList<>();
        }
        return mSelectedList;
    }

    //原图片
    public boolean addSourceImage(String image){
        if(getSelectedSourceList().contains(image)){
            return false;
        }
        // Uses an exact size check against IMAGE_MAX and shows no message, just as duplicates are
        // refused silently.
        if (getSelectedSourceList().size()==Constant.ImageSelector.IMAGE_MAX) {
            return false;
        }

        getSelectedSourceList().add(image);
        return true;
    }

    public void deleteSourceImage(String image){
        getSelectedSourceList().remove(image);
    }

    public ArrayList<String> getSelectedSourceList() {
        if(mSelectedSourceList==null){
            mSelectedSourceList = new ArrayList<>();
        }
        return mSelectedSourceList;
    }

    /**
     * Lists that were never created are left null rather than being created just to be cleared.
     */
    public void clearDate(){
        if(mSelectedList!=null){
            mSelectedList.clear();
        }
        if(mSelectedSourceList!=null){
            mSelectedSourceList.clear();
        }
    }
}
