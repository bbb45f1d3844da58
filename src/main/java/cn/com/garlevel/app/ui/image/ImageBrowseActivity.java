/*
 * Full-screen pager for browsing image paths passed in the launching intent, letting the user
 * toggle each page's image in the shared ImageDate selection and in its separate source list.
 * onCreate reads the extras and builds the pager. Each page change goes through setSelectedInfo,
 * and each toggle goes through onClick, and both read and write the ImageDate singleton, so the
 * list screen that started this one sees the same selection when it resumes. The top-bar right
 * text returns RESULT_OK only when the current page is selected, while back clears all ImageDate
 * data.
 */
package cn.com.garlevel.app.ui.image;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.garlevel.app.AppBaseTopBarActivity;
import cn.com.garlevel.app.R;
import cn.com.garlevel.common.Constant;
import cn.com.garlevel.common.data.ImageDate;
import cn.com.garlevel.common.utils.StrUtil;
import cn.com.garlevel.common.utils.file.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片浏览
 */
public class ImageBrowseActivity extends AppBaseTopBarActivity {
    /**
     * Paths shown by the pager, in page order, replaced by the "extra_images" extra when present.
     */
    private ArrayList<String> mDatas = new ArrayList<String>();
    private int mPageIndex = 0;
    private ImagePagerAdapter mImageAdapter = null;
    private ViewPager mViewPager = null;

    private boolean bPhoto;// 即时拍摄图片显示界面的处理
    /**
     * When true, the source toggle is used alongside the selection toggle; it comes from the
     * "withSource" extra and defaults to false.
     */
    private boolean withSource=false;
    private ImageButton btSel,btSource;
    private TextView tvSel,tvSource;
    /**
     * Limit handed to ImageDate.addImage; defaults to Constant.ImageSelector.IMAGE_MAX when no
     * "select_size" extra is sent, and the camera flow sends 1.
     */
    private int selectSize;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_image_browse);
        initView();

        Intent intent = this.getIntent();
        Bundle mbbundle=intent.getExtras();
          withSource=mbbundle.getBoolean("withSource", false);
        // Without "extra_images" no adapter is set, so the pager stays empty and the click
        // handlers find no path.
        if (intent.hasExtra("extra_images")) {
            mDatas = intent.getStringArrayListExtra("extra_images");
            mPageIndex = intent.getIntExtra("extra_index", 0);
            bPhoto = intent.getBooleanExtra("extra_photo", false);
            selectSize=intent.getIntExtra("select_size", Constant.ImageSelector.IMAGE_MAX);
            mImageAdapter = new ImagePagerAdapter(mDatas);
            mViewPager.setAdapter(mImageAdapter);
            mViewPager.setCurrentItem(mPageIndex);
            // The start page's title and toggles are set here directly rather than left to the
            // page listener.
            setSelectedInfo(mPageIndex);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        setTopBarTitle(getString(R.string.image_select_pic));
        titleBar.setAlpha((float) 0.7);
        mViewPager = (ViewPager) findViewById(R.id.image_vp);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });

        btSel = (ImageButton) findViewById(R.id.bt_sel);
        tvSel = (TextView) findViewById(R.id.tv_sel);
        btSource = (ImageButton) findViewById(R.id.bt_source);
        tvSource = (TextView) findViewById(R.id.tv_source);
        btSel.setOnClickListener(this);
        tvSel.setOnClickListener(this);
        btSource.setOnClickListener(this);
        tvSource.setOnClickListener(this);
    }

    /**
     * Refreshes the title, the selection toggle and the source toggle for one page from ImageDate.
     * An index past the list end, or an empty path, leaves the views unchanged; with 3 paths,
     * position 3 returns at once.
     */
    protected void setSelectedInfo(int position) {
        if (position >= mDatas.size()) {
            return;
        }

        String path = mDatas.get(position);
        if (StrUtil.notEmptyOrNull(path)) {
            setTopBarTitle(new File(path).getName());
            if (ImageDate.getInstance().getSelectedImgs()
                    .contains(path)) {
                btSel.setSelected(true);
            } else {
                btSel.setSelected(false);
            }
            if(withSource&&!btSel.isSelected()){
                ImageDate.getInstance().addSourceImage(path);
            }
            if (ImageDate.getInstance().getSelectedSourceList()
                    .contains(path)) {
                btSource.setSelected(true);
            } else {
                btSource.setSelected(false);
            }
            // Puts the file's size, formatted by FileUtil, into the source label text.
            tvSource.setText(getString(R.string.image_rigon_pic,FileUtil.getAutoFileOrFilesSize(path)));
        }

    }

    @Override
    public void onClickTopBarLeftBtn() {
        super.onClickTopBarLeftBtn();

    }

    @Override
    public void onClickTopBarRightTxt() {
        super.onClickTopBarRightTxt();
        // Only a selected current page yields RESULT_OK; otherwise the activity finishes with the
        // default result, which the list screen does not treat as a confirmation.
        if (btSel.isSelected()) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Button and label of each pair act on the current page's path; a missing pager or list, an
     * index out of range or an empty path returns before any change.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(mViewPager==null||mDatas==null){
            return;
        }
        int position =mViewPager.getCurrentItem();
        if (mDatas.size()<=position){
            return;
        }
        String path=mDatas.get(position);
        if(StrUtil.isEmptyOrNull(path)){
            return;
        }
        if (v == btSel || v == tvSel) {
            if (!btSel.isSelected()) {
                // When addImage refuses the path, the method returns before the toggle flips, so
                // the button stays unselected.
                if (!ImageDate.getInstance().addImage(
                        getApplicationContext(), path,false,selectSize)) {
                    return;
                }
            } else {
                ImageDate.getInstance().deleteImage(
                        path);
            }
            // The toggle flips only after ImageDate changed, keeping the button state equal to
            // membership in the shared list.
            btSel.setSelected(!btSel.isSelected());
        } else if (v == btSource || v == tvSource) {
            btSourceClick(path);
        }
    }

    /**
     * Same pattern as the selection toggle: ImageDate changes first, and a refused add leaves the
     * source button as it was.
     */
    protected void btSourceClick(String path) {
        if (!btSource.isSelected()) {
            if (!ImageDate.getInstance().addSourceImage(
                    path)) {
                return;
            }
        } else {
            ImageDate.getInstance().deleteSourceImage(
                    path);
        }
        btSource.setSelected(!btSource.isSelected());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back discards the whole shared selection, so the list screen shows zero selected when it
        // resumes.
        ImageDate.getInstance().clearDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
