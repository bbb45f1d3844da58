/*
 * Custom view holding seven tag checkboxes for rating a lesson. Their labels come from five
 * built-in comma-separated tag sets, one for each star rating from 1 to 5. Construction fills the
 * tag sets first, then inflates the layout, makes this view the listener of every checkbox and
 * labels the boxes for 5 stars. setData relabels and unchecks the boxes for a given rating,
 * setOnlyShowData turns them into a read-only display of saved tags, and getTags reads back the
 * labels of the checked boxes. Check changes are forwarded to one optional external listener.
 */
package cn.com.garlevel.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import cn.com.garlevel.app.R;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评价满意度标签自定义view
 */

public class EvaluationTagLayout extends FrameLayout implements CompoundButton.OnCheckedChangeListener {
    private LayoutInflater mInflater;
    private View mRootView;
    private CheckBox chbTag1, chbTag2, chbTag3, chbTag4, chbTag5, chbTag6, chbTag7;

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Five entries at index star - 1, each a map with a single "tags" key holding seven
     * comma-separated labels.
     */
    private List<HashMap<String, String>> data = new ArrayList<>();
    /**
     * The same seven boxes in the same order as chbTag1 to chbTag7; setData and setOnlyShowData
     * address the boxes by this index.
     */
    private ArrayList<CheckBox> checkBoxes;

    public EvaluationTagLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public EvaluationTagLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EvaluationTagLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EvaluationTagLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // initData must run first, because initView ends with setData(5), which reads data.
        initData();
        initView();
    }

    private void initView() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(getContext());
        }
        mRootView = mInflater.inflate(R.layout.layout_evaluation_tag, this);
        chbTag1 = (CheckBox) mRootView.findViewById(R.id.chbTag1);
        chbTag2 = (CheckBox) mRootView.findViewById(R.id.chbTag2);
        chbTag3 = (CheckBox) mRootView.findViewById(R.id.chbTag3);
        chbTag4 = (CheckBox) mRootView.findViewById(R.id.chbTag4);
        chbTag5 = (CheckBox) mRootView.findViewById(R.id.chbTag5);
        chbTag6 = (CheckBox) mRootView.findViewById(R.id.chbTag6);
        chbTag7 = (CheckBox) mRootView.findViewById(R.id.chbTag7);
        checkBoxes = new ArrayList<>(7);
        addCheck(chbTag1);
        addCheck(chbTag2);
        addCheck(chbTag3);
        addCheck(chbTag4);
        addCheck(chbTag5);
        addCheck(chbTag6);
        addCheck(chbTag7);
        setData(5);
    }

    private void addCheck(CheckBox checkBox) {
        checkBox.setOnCheckedChangeListener(this);
        checkBoxes.add(checkBox);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Valid ratings are 0 to 5, and 0 is treated as 1. For example, setData(4) reads data index 3
     * and gives its seven labels to the boxes in order. Each set must split into at least as many
     * labels as there are boxes. Unchecking here fires onCheckedChanged for every box that was
     * checked.
     */
    public void setData(int star) {
        if (star == 0) {
            star = 1;
        }
        HashMap<String, String> item = data.get(star - 1);
        String tags = item.get("tags");
        String[] tempTags = tags.split(",");

        int size = checkBoxes.size();
        for (int i = 0; i < size; i++) {
            checkBoxes.get(i).setChecked(false);
            checkBoxes.get(i).setText(tempTags[i]);
            checkBoxes.get(i).requestLayout();
        }
    }

    public void setOnlyShowData(String json) {
        // Expects a JSON array of strings. The first size boxes become checked, non-clickable and
        // labelled in array order, the remaining boxes are hidden, and entries beyond the seventh
        // are ignored.
        JsonArray jsonArray = new Gson().fromJson(json, JsonArray.class);
        int size = jsonArray.size();

        CheckBox checkBox;
        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBox = checkBoxes.get(i);
            if (i < size) {
                checkBox.setChecked(true);
                checkBox.setClickable(false);
                JsonPrimitive jsonPrimitive = jsonArray.get(i).getAsJsonPrimitive();
                String tag = jsonPrimitive.getAsString();
                checkBoxes.get(i).setVisibility(View.VISIBLE);
                checkBoxes.get(i).setText(tag);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the labels of the checked boxes in box order, or an empty list when none is checked.
     */
    public ArrayList<String> getTags() {
        ArrayList<String> tags = new ArrayList<>();
        addTag(chbTag1, tags);
        addTag(chbTag2, tags);
        addTag(chbTag3, tags);
        addTag(chbTag4, tags);
        addTag(chbTag5, tags);
        addTag(chbTag6, tags);
        addTag(chbTag7, tags);
        return tags;
    }

    private void addTag(CheckBox checkBox, ArrayList<String> tags) {
        if (checkBox.isChecked()) {
            tags.add(checkBox.getText().toString());
        }
    }

    private void initData() {
        data.clear();
        insertData("网络设备故障,环境嘈杂,态度不端正,控时不当,内容逻辑混乱,缺乏互动,言辞不当");
        insertData("网络不畅,严重口音,仪表不正,没有纠错,控时不当,背景杂音,内容难度不当");
        insertData("网络一般,控时不当,缺乏引导互动,没有纠错,背景杂音,关闭摄像头,内容混乱");
        insertData("网络良好,难度适中,按时上课,稍有口音,适当引导互动,及时纠错,内容详尽");
        insertData("网络流畅,纠音详细,内容熟练,讲解细致,语音流畅,互动拓展丰富,循循善诱");
    }

    private void insertData(String string) {
        HashMap<String, String> item = new HashMap<>();
        item.put("tags", string);
        data.add(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
