/*
 * Caches the four child views of one list item, looked up once at creation, so a RecyclerView
 * adapter can fill image, title, number and sign without searching the layout again.
 */
package cn.com.garlevel.weike.student;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.weike.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class MainViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView image;
    public TextView title;
    public TextView number;
    public ImageView sign;
    public MainViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the item layout gives that id the matching view type; a missing id
        // leaves the field null.
        image = (SimpleDraweeView) itemView.findViewById(R.id.wk_image);
        title = (TextView) itemView.findViewById(R.id.wk_title);
        number = (TextView) itemView.findViewById(R.id.wk_number);
        sign = (ImageView) itemView.findViewById(R.id.wk_sign);
    }
}
