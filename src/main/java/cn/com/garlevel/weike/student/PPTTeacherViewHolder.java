/*
 * Holds the views of one teacher list row, looked up once by id from the item layout, so binding
 * code can set the name, price, star text, images and call button without repeating the lookups.
 */
package cn.com.garlevel.weike.student;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garlevel.weike.R;

public class PPTTeacherViewHolder extends RecyclerView.ViewHolder {

    public TextView name, price, tvStar, wk_price_vip;
    public ImageView avatar,imavPriceVip;
    public Button call;
    public ImageView state;

    /**
     * Each field is looked up inside itemView, and findViewById returns null for any id that the
     * inflated layout lacks.
     */
    public PPTTeacherViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.wk_name);
        price = (TextView) itemView.findViewById(R.id.wk_price);
        tvStar = (TextView) itemView.findViewById(R.id.tvStar);
        wk_price_vip= (TextView)itemView.findViewById(R.id.wk_price_vip);
        avatar = (ImageView) itemView.findViewById(R.id.wk_avatar);
        imavPriceVip= (ImageView) itemView.findViewById(R.id.imavPriceVip);

        call = (Button) itemView.findViewById(R.id.wk_call);
        state= (ImageView) itemView.findViewById(R.id.wk_state);
    }
}
