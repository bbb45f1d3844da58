/*
 * Maps each StudentHomeworkDetailBean to a row item by its numeric type. getItemType turns
 * task.type into a string, createItem parses that string to choose the item class, and
 * getConvertedData parses it again to choose which field of the bean the item receives. Every item
 * is built with the fragment passed to the constructor.
 */
package cn.com.garlevel.app.homework.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.com.garlevel.app.homework.adapter.student_detail.BigTitleItem;
import cn.com.garlevel.app.homework.adapter.student_detail.DivisionItem;
import cn.com.garlevel.app.homework.adapter.student_detail.PicItem;
import cn.com.garlevel.app.homework.adapter.student_detail.ShrinkTitleItem;
import cn.com.garlevel.app.homework.adapter.student_detail.SmallTitleItem;
import cn.com.garlevel.app.homework.adapter.student_detail.TextItem;
import cn.com.garlevel.app.homework.adapter.student_detail.UpdateHomeworkItem;
import cn.com.garlevel.app.homework.adapter.student_detail.VoiceItem;
import cn.com.garlevel.app.homework.bean.StudentHomeworkDetailBean;

import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

public class StudentHomeworkDetailsAdapter extends CommonRcvAdapter<StudentHomeworkDetailBean> {

    /**
     * Fragment handed to every item that createItem builds.
     */
    Fragment mFrg;

    public StudentHomeworkDetailsAdapter(Fragment frg, @Nullable List<StudentHomeworkDetailBean> data) {
        super(data);
        this.mFrg = frg;
    }


    /**
     * Types 100 to 800 each have their own item class. Any other value, such as 600, falls to
     * DivisionItem. The string must parse as an integer, which holds when it comes from
     * getItemType.
     */
    @NonNull
    @Override
    public AdapterItem createItem(String type) {
        switch (Integer.parseInt(type)) {

            case 100:
                return new BigTitleItem(mFrg);
            case 200:
                return new SmallTitleItem(mFrg);
            case 300:
                return new TextItem(mFrg);
            case 400:
                return new VoiceItem(mFrg);
            case 500:
                return new PicItem(mFrg);
            case 700:
                return new ShrinkTitleItem(mFrg);
            case 800:
                return new UpdateHomeworkItem(mFrg);

            default:
                return new DivisionItem(mFrg);
        }
    }

    @Override
    public String getItemType(StudentHomeworkDetailBean task) {
        // 将不同类型的对象, 指定不同的类型
        return String.valueOf(task.type);
    }

    /**
     * The text, voice and picture types (300, 400 and 500) all receive homeworkItem.content, and
     * types 700 and 800 both receive shrinkTitleBean. A type without a case, such as 600, gets the
     * bare Object created at the start of this method.
     */
    @NonNull
    @Override
    public Object getConvertedData(StudentHomeworkDetailBean task, String type) {
        Object data = new Object();
        switch (Integer.parseInt(type)) {
            case 100:
                data = task.bigTitle;
                break;
            case 200:
                data = task.smallTitle;
                break;
            case 300:
                data = task.homeworkItem.content;
                break;
            case 400:
                data = task.homeworkItem.content;
                break;
            case 500:
                data = task.homeworkItem.content;
                break;
            case 700:
                data = task.shrinkTitleBean;
                break;
            case 800:
                data = task.shrinkTitleBean;
                break;
        }
        return data;
    }
}
