/*
 * Fills a ranking list in which each row shows a rank badge, a user name, an avatar, time as
 * decimal hours, and either a money amount with up to five star icons or a percent progress bar,
 * chosen by ConfigManager.USER_TYPE. getView inflates or recycles a row and caches its child views
 * in a ViewHolder kept in the row's tag. It then calls reset to fill the row from the list given
 * to setDatas. The first three positions get medal colours on the row background and medal
 * drawables in the rank cell.
 */
package com.common.setting.assist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garlevel.common.db.config.ConfigManager;
import com.ll.data.RankingData;
import com.ll.utils.R;
import com.ll.utils.ViewUtils;
import com.ll.utils.bitmap.BitmapUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 排名表 Adapter
 */
public class RankingAdapter extends BaseAdapter {

	/**
	 * Formats hours with at most two decimals and no trailing zeros, so 1.50 shows as "1.5" and
	 * 2.0 as "2".
	 */
	private DecimalFormat df = new DecimalFormat("#.##");
	/**
	 * Held by reference from setDatas and read by position in both getView and ViewHolder.reset;
	 * null until setDatas is called.
	 */
	private List<RankingData> rankDatas;

	private LayoutInflater inflater;

	private Context context;

	public RankingAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Null and empty lists both report zero rows, so the list view asks getView for nothing
		// while no data is set.
		return rankDatas != null && !rankDatas.isEmpty() ? rankDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return rankDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = inflater.inflate(R.layout.item_ranking, null);
			viewHolder.bindView(converView);
		} else {
			// A recycled row carries the holder stored by setTag below, so its child lookups and
			// the USER_TYPE visibility chosen in bindView are reused.
			viewHolder = (ViewHolder) converView.getTag();
		}
		// Filling and the background switch both depend only on position, so every recycled row is
		// fully repainted for its new position.
		viewHolder.reset(position);
		// Rows 0 to 2 get gold, silver and bronze colours; every other row must be set back to
		// white, or a recycled medal row would keep its colour.
		switch (position) {
			case 0:
				converView.setBackgroundResource(R.color.item_bg_ranking_gold);
				break;
			case 1:
				converView.setBackgroundResource(R.color.item_bg_ranking_silver);
				break;
			case 2:
				converView.setBackgroundResource(R.color.item_bg_ranking_bronze);
				break;
			default:
				converView.setBackgroundResource(R.color.white);
				converView.setBackgroundColor(context.getResources().getColor(R.color.white));
				break;
		}

		// Stores the holder on every call so a freshly inflated row can be recycled through
		// getTag.
		converView.setTag(viewHolder);
		return converView;
	}

	public List<RankingData> getDatas() {
		return rankDatas;
	}

	/**
	 * Keeps the caller's list as is and does not refresh the view, so callers need
	 * notifyDataSetChanged afterward to redraw.
	 */
	public void setDatas(List<RankingData> datas) {
		this.rankDatas = datas;
	}

	/**
	 * Caches one row's child views; bindView runs once per inflated row and reset runs on every
	 * bind.
	 */
	class ViewHolder {
		private TextView tv_ranking_num, tv_user_name, tv_hours, tv_amount;
		private ProgressBar pb_ranking_percent;
		ImageView civ_user_photo;
		private ImageView iv_pf_sorce1, iv_pf_sorce2, iv_pf_sorce3, iv_pf_sorce4, iv_pf_sorce5;
		private RelativeLayout rl_sorce_amount;

		public void bindView(View converView) {
			tv_ranking_num = (TextView) converView.findViewById(R.id.tv_ranking_num);
			civ_user_photo = (ImageView) converView.findViewById(R.id.civ_user_photo);
			tv_user_name = (TextView) converView.findViewById(R.id.tv_user_name);
			tv_hours = (TextView) converView.findViewById(R.id.tv_hours);

			pb_ranking_percent = (ProgressBar) converView.findViewById(R.id.pb_ranking_percent);
			rl_sorce_amount = (RelativeLayout) converView.findViewById(R.id.rl_sorce_amount);
			tv_amount = (TextView) converView.findViewById(R.id.tv_amount);
			iv_pf_sorce1 = (ImageView) converView.findViewById(R.id.iv_pf_sorce1);
			iv_pf_sorce2 = (ImageView) converView.findViewById(R.id.iv_pf_sorce2);
			iv_pf_sorce3 = (ImageView) converView.findViewById(R.id.iv_pf_sorce3);
			iv_pf_sorce4 = (ImageView) converView.findViewById(R.id.iv_pf_sorce4);
			iv_pf_sorce5 = (ImageView) converView.findViewById(R.id.iv_pf_sorce5);

			// USER_TYPE 1 shows the amount-and-stars block and hides the progress bar, any other
			// value the reverse; this is decided once per inflated row, so recycled rows keep it
			// even if USER_TYPE changes later.
			if (ConfigManager.USER_TYPE == 1) {
				ViewUtils.hideView(pb_ranking_percent);
				ViewUtils.showView(rl_sorce_amount);
			} else {
				ViewUtils.hideView(rl_sorce_amount);
				ViewUtils.showView(pb_ranking_percent);
				// The bar runs 0 to 100 so reset can pass a whole percent directly.
				pb_ranking_percent.setMax(100);
				pb_ranking_percent.setProgress(0);
			}
		}

		public void reset(int position) {
			RankingData ranking = rankDatas.get(position);
			// A null entry leaves the row as a recycled view last showed it.
			if (ranking != null) {
				long duration = ranking.getDurationSec();
				// whole hours plus the fractional remainder
				long intPart = duration / 3600L;
				// For 5400 seconds intPart is 1 and decPart is 1800/3600 = 0.5, giving "1.5
				// hour(s)"; 4000 seconds gives 1.111..., which df shows as "1.11".
				float decPart = (duration % 3600L) * 1.0f / 3600.0f;
				tv_hours.setText(df.format(intPart + decPart) + " hour(s)");

				if (ConfigManager.USER_TYPE == 1) {
					tv_amount.setText("￥" + ranking.getAmount());
					// Shows as many star icons as getStarNum, counting from the first; each case
					// sets all five so a recycled row loses its old stars, and any value outside 1
					// to 5 hides them all.
					switch (ranking.getStarNum()) {
						case 1:
							iv_pf_sorce1.setVisibility(View.VISIBLE);
							iv_pf_sorce2.setVisibility(View.GONE);
							iv_pf_sorce3.setVisibility(View.GONE);
							iv_pf_sorce4.setVisibility(View.GONE);
							iv_pf_sorce5.setVisibility(View.GONE);
							break;
						case 2:
							iv_pf_sorce1.setVisibility(View.VISIBLE);
							iv_pf_sorce2.setVisibility(View.VISIBLE);
							iv_pf_sorce3.setVisibility(View.GONE);
							iv_pf_sorce4.setVisibility(View.GONE);
							iv_pf_sorce5.setVisibility(View.GONE);
							break;
						case 3:
							iv_pf_sorce1.setVisibility(View.VISIBLE);
							iv_pf_sorce2.setVisibility(View.VISIBLE);
							iv_pf_sorce3.setVisibility(View.VISIBLE);
							iv_pf_sorce4.setVisibility(View.GONE);
							iv_pf_sorce5.setVisibility(View.GONE);
							break;
						case 4:
							iv_pf_sorce1.setVisibility(View.VISIBLE);
							iv_pf_sorce2.setVisibility(View.VISIBLE);
							iv_pf_sorce3.setVisibility(View.VISIBLE);
							iv_pf_sorce4.setVisibility(View.VISIBLE);
							iv_pf_sorce5.setVisibility(View.GONE);
							break;
						case 5:
							iv_pf_sorce1.setVisibility(View.VISIBLE);
							iv_pf_sorce2.setVisibility(View.VISIBLE);
							iv_pf_sorce3.setVisibility(View.VISIBLE);
							iv_pf_sorce4.setVisibility(View.VISIBLE);
							iv_pf_sorce5.setVisibility(View.VISIBLE);
							break;
						default:
							iv_pf_sorce1.setVisibility(View.GONE);
							iv_pf_sorce2.setVisibility(View.GONE);
							iv_pf_sorce3.setVisibility(View.GONE);
							iv_pf_sorce4.setVisibility(View.GONE);
							iv_pf_sorce5.setVisibility(View.GONE);
							break;
					}
				} else {
					// The fraction is scaled to the 0 to 100 bar and rounded with Math.rint, so
					// 0.456 gives 46, and 0.125 gives 12.5, which rounds to the even 12.
					int pecent = (int) Math.rint(ranking.getPercent() * 100);
					pb_ranking_percent.setProgress(pecent);
				}

				// Medal ranks clear any number text a recycled row held and use a badge drawable;
				// other ranks show position plus one, so position 3 reads "4", and set the badge
				// back to transparent.
				switch (position) {
					case 0:
						tv_ranking_num.setText("");
						tv_ranking_num.setBackgroundResource(R.drawable.ranking_gold);
						break;
					case 1:
						tv_ranking_num.setText("");
						tv_ranking_num.setBackgroundResource(R.drawable.ranking_silver);
						break;
					case 2:
						tv_ranking_num.setText("");
						tv_ranking_num.setBackgroundResource(R.drawable.ranking_bronze);
						break;
					default:
						// Positions above 999 are capped to the text "999+".
						if (position > 999) {
							tv_ranking_num.setText("999+");
						} else {
							tv_ranking_num.setText(position + 1 + "");
						}
						tv_ranking_num.setBackgroundResource(android.R.color.transparent);
						break;
				}

				tv_user_name.setText(ranking.getNickName());
				BitmapUtil.loadPeople(civ_user_photo, ranking.getAvatarOri());
			}
		}
	}
}
