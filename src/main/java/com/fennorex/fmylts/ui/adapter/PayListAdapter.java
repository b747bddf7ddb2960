/*
 * ListView adapter for a list of PayItem entries, shown in one of two modes chosen at construction
 * by isBookCoin. getView reuses the PayItemViewHolder stored in a recycled row's tag, or inflates
 * a new row and stores a holder there. The holder then fills the activity label, coin amount, coin
 * label and pay button text for that item.
 */
package com.fennorex.fmylts.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.PayItem;

import java.util.ArrayList;

public class PayListAdapter extends BaseAdapter {

	private ArrayList<PayItem> items;
	private boolean isBookCoin;

	public PayListAdapter(ArrayList<PayItem> items, boolean isBookCoin) {
		this.items = items;
		this.isBookCoin = isBookCoin;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayItemViewHolder viewHolder;
		if (convertView != null ) {
			// A recycled row always carries its holder in the tag, set below when the row was
			// first inflated.
			viewHolder = (PayItemViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_item_view_layout, parent, false);
			viewHolder = new PayItemViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		final PayItem item = items.get(position);
		viewHolder.bindItem(isBookCoin, item);
		return convertView;
	}

	static class PayItemViewHolder {
		View itemView;

		@Bind(R.id.pay_item_activity)
		TextView activity;

		@Bind(R.id.pay_item_account)
		TextView account;

		@Bind(R.id.pay_item_account_tag)
		TextView accountTag;

		@Bind(R.id.pay_item_pay_btn)
		TextView payBtn;

		PayItemViewHolder(View itemView) {
			this.itemView = itemView;
			ButterKnife.bind(this, this.itemView);
		}

		public void bindItem(boolean isBookCoin, PayItem item) {
			Resources resource = itemView.getResources();

			// The activity label shows only in book-coin mode for items with an activity;
			// otherwise it is hidden but keeps its space.
			if (item.isHasActivity() && isBookCoin) {
				activity.setVisibility(View.VISIBLE);
				int giveCoin = item.getActivityPrice();
				if (giveCoin > 0) {
					// Selected is true only when there is a positive bonus amount to show, and
					// false for the no-activity text.
					activity.setSelected(true);
					activity.setText(resource.getString(R.string.give_value_coin_audio, giveCoin));
				} else {
					activity.setSelected(false);
					activity.setText(resource.getString(R.string.activity_none));
				}
			} else {
				activity.setVisibility(View.INVISIBLE);
			}

			String coinTag = resource.getString(isBookCoin? R.string.coin_book:R.string.coin_audio);
			int coinCount = item.getAmount();
			// Example: an amount of 6 shows 600 in book-coin mode and 6 otherwise, while the pay
			// button is formatted with the unscaled 6 in both modes.
			String count = String.valueOf(isBookCoin ? coinCount * 100 : coinCount);
			account.setText(count);
			accountTag.setText(coinTag);
			payBtn.setText(resource.getString(R.string.RMB_value, coinCount));
		}
	}

}
