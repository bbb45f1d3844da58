/*
 * Picture row in the homework detail list. handleData stores the URL and loads a resized copy. The
 * click listener, set once in setViews, opens the stored URL, without the resize query, in the
 * common web view.
 */
package cn.com.garlevel.app.homework.adapter.student_detail;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.ui.GarleVelCommonWebViewActivity;

import com.bumptech.glide.Glide;

import kale.adapter.item.AdapterItem;

/**
 * 学生作业详情：图片，点击看大图
 */
public class PicItem implements AdapterItem<String> {

    private Fragment mFrg;
    private ImageView imavPic;
    /**
     * Replaced on every bind, so in a reused row the listener opens the picture of the item shown
     * now.
     */
    private String url;

    public PicItem(Fragment frg) {
        mFrg = frg;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_homework_detail_pic;
    }

    @Override
    public void bindViews(@NonNull View root) {
        imavPic = (ImageView) root.findViewById(R.id.imavPic);
    }

    @Override
    public void setViews() {
        imavPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarleVelCommonWebViewActivity.startActForPic(mFrg.getActivity(), "图片详情", url);
            }
        });
    }

    @Override
    public void handleData(String content, int position) {
        url = content;
        Glide.with(mFrg).load(content + "?imageView2/2/w/720").into(imavPic);
    }
}
