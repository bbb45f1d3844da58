/*
 * Backs a photo grid whose items are UploadFile entries, loading each thumbnail from the file's
 * URL and letting the user mark photos for deletion. The owner calls setDatas to supply the list
 * and setShowDelete to switch the marking controls on or off. Marked items collect in deleteDatas.
 * Each tap on a row's mark area toggles that file in deleteDatas, updates the row's indicator and
 * notifies SelectImageCallBack so the host can react. Hiding the controls or replacing the data
 * clears the marked set.
 */
package cn.com.garlevel.teacher.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.garlevel.common.utils.bitmap.BitmapUtils;
import cn.com.garlevel.teacher.R;
import cn.com.garlevel.teacher.activities.PhotoAlbumManagerActivity;

import com.ll.data.UploadFile;

import java.util.ArrayList;
import java.util.List;

public class PicForLocAdapter extends BaseAdapter {
    /**
     * Holds the list passed to setDatas itself, not a copy, so later changes by the caller show up
     * here after notifyDataSetChanged.
     */
    private List<UploadFile> datas = new ArrayList<>();
    /**
     * Files marked for deletion. Membership uses List.contains and remove, so it depends on
     * UploadFile's equals, and a file is never added twice because each tap either removes or adds
     * it.
     */
    private List<UploadFile> deleteDatas = new ArrayList<>();
    private Context context;
    private boolean showDelete = false;
    private SelectImageCallBack mSelectImageCallBack;

    public PicForLocAdapter(PhotoAlbumManagerActivity context, SelectImageCallBack selectImageCallBack) {
        this.context = context;
        this.mSelectImageCallBack = selectImageCallBack;
        deleteDatas.clear();
    }

    /**
     * Replacing the data drops every mark, because marked files may not exist in the new list.
     */
    public void setDatas(List<UploadFile> datas) {
        this.datas = datas;
        deleteDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this does not check for a null list, so callers must pass a position
        // below getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live data list, so changes made through it bypass notifyDataSetChanged.
     */
    public List<UploadFile> getStrings() {
        return datas;
    }

    private class ViewHolder {
        public ImageView list_item_iv;
        public ImageView list_item_cb;
        public View list_item_cb_click_area;
        public View list_select_v;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener created below can update this row's indicator.
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.all_photos_list_item, null);
            holder.list_item_iv = (ImageView) convertView.findViewById(R.id.list_item_iv);
            holder.list_item_cb = (ImageView) convertView.findViewById(R.id.list_item_cb);
            holder.list_item_cb_click_area = convertView.findViewById(R.id.list_item_cb_click_area);
            holder.list_select_v = convertView.findViewById(R.id.list_select_v);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UploadFile file = datas.get(position);

        BitmapUtils.load(context, holder.list_item_iv, file.getUrl(), null, R.mipmap.wk_supervise_default_photo);

        holder.list_item_cb_click_area.setVisibility(isShowDelete() ? View.VISIBLE : View.GONE);
        // Rows are recycled, so the indicator is reset from deleteDatas on every bind rather than
        // kept from the row's previous file.
        holder.list_item_cb.setSelected(deleteDatas.contains(file));
        // A new listener is set on each bind so it captures the file now shown in this row, not
        // the one shown when the view was first inflated.
        holder.list_item_cb_click_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDatas.contains(file)) {
                    deleteDatas.remove(file);
                } else {
                    deleteDatas.add(file);
                }
                holder.list_item_cb.setSelected(deleteDatas.contains(file));
                if (null != mSelectImageCallBack) {
                    mSelectImageCallBack.selectImage();
                }
            }
        });

        return convertView;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    /**
     * Turning the controls off also clears the marks, so no hidden selection is left behind for
     * getDeleteDatas.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        if (!showDelete) {
            deleteDatas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live set of marked files, so it reflects later taps and is emptied by setDatas
     * or setShowDelete(false).
     */
    public List<UploadFile> getDeleteDatas() {
        return deleteDatas;
    }

    /**
     * Called after each mark toggle, after deleteDatas has changed, so the host can read the new
     * selection.
     */
    public interface SelectImageCallBack {
        void selectImage();
    }
}
