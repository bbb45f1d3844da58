/*
 * Holds the views of one teacher course row: cover image, title, a check box, a ring-shaped
 * download progress bar and a download state icon. They are looked up once in the constructor and
 * exposed as public fields, so an adapter can set them directly.
 */
package cn.com.garlevel.weike.teacher;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.weike.R;
import cn.com.garlevel.weike.widget.DownloadProgressBar;

/**
 * 教师课程列表的一项：封面、标题、上课/下课开关、课件下载
 */
public class CourseChooseStateHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public CheckBox cb;
    /**
     * The circular progress view defined in the widget package; it clamps progress to its max.
     */
    public DownloadProgressBar downloadBar;
    public ImageView imavDownloadState;

    public CourseChooseStateHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.wk_image);
        title = (TextView) itemView.findViewById(R.id.wk_title);
        cb = (CheckBox) itemView.findViewById(R.id.wk_cb);
        downloadBar = (DownloadProgressBar) itemView.findViewById(R.id.wk_download_bar);
        imavDownloadState = (ImageView) itemView.findViewById(R.id.imav_download_state);
    }
}
