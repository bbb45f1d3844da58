/*
 * Recycler adapter for the wallet bill list, with an optional header view at position 0. When a
 * header is set, every bill index is shifted by one. getItemCount adds the header, getItemViewType
 * marks position 0 as the header, and binding subtracts one before reading the list. The header's
 * content is filled elsewhere, and binding leaves it untouched.
 */
package cn.com.garlevel.app.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.app.http.result.BillListResultBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 钱包账单列表：头部为余额与总收入
 */
public class TeacherWalletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context mContext;
    private View mHeaderView;
    private List<BillListResultBean.BillPage.RowsEntity> mDatas = new ArrayList<>();
    /**
     * Always two decimals and at least one integer digit: 5 prints "5.00" and 0.5 prints "0.50".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("######0.00");

    public TeacherWalletAdapter(Context context) {
        mContext = context;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * 显示账单：传入的是页面累积的全部账单
     */
    public void addDatas(List<BillListResultBean.BillPage.RowsEntity> datas) {
        // Replaces the list instead of appending, since the caller passes all the rows loaded so
        // far.
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, every position is a bill row.
        return mHeaderView != null && position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Three bills plus a header give four rows.
        return mDatas.size() + (mHeaderView == null ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // ViewHolder is abstract, so the single header view is wrapped in an empty anonymous
            // subclass.
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return new BillViewHolder(LayoutInflater.from(mContext).inflate(R.layout.teacher_wallet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof BillViewHolder)) {
            // Header holders have nothing to bind.
            return;
        }
        // With a header, position 1 reads bill 0.
        BillListResultBean.BillPage.RowsEntity entity = mDatas.get(position - (mHeaderView == null ? 0 : 1));
        BillViewHolder billHolder = (BillViewHolder) holder;
        billHolder.tvTitle.setText(entity.title);
        billHolder.tvTime.setText(entity.dtCreateStr);
        // Type 2 shows a minus sign and every other type a plus; 12.5 of type 2 shows "-¥12.50".
        billHolder.tvAmount.setText((entity.type == 2 ? "-¥" : "+¥") + mDecimalFormat.format(entity.amount));
    }

    private static class BillViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvAmount;

        BillViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_bill_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_bill_time);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_bill_amount);
        }
    }
}
