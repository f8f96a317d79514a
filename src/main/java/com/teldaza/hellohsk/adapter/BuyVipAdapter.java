/*
 * Adapter for the VIP card list that keeps exactly one selected row. Each row shows duration,
 * dollar price and shell price with a checkbox image. Tapping a row moves checkIndex to it,
 * redraws the list so only that row shows the checked image, and then notifies the optional
 * BuyVipInterface, which can read the new index through getCheckIndex.
 */
package com.teldaza.hellohsk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldaza.hellohsk.R;
import com.teldaza.hellohsk.pojo.VipBuy;

import java.util.List;

public class BuyVipAdapter extends BaseAdapter {

	private Context context;
	private List<VipBuy> vipBuys;
	/**
	 * Index into vipBuys of the selected row; it starts at 0, so the first card is selected before
	 * any tap.
	 */
	private int checkIndex = 0;
	private BuyVipInterface buyVipInterface;

	/**
	 * Called after a row tap, once checkIndex has already changed and a redraw was requested.
	 */
	public interface BuyVipInterface {
		void onItemClick();
	}

	public BuyVipAdapter(Context context, List<VipBuy> vipBuys) {
		this.context = context;
		this.vipBuys = vipBuys;
	}

	public void setBuyVipInterface(BuyVipInterface buyVipInterface) {
		this.buyVipInterface = buyVipInterface;
	}

	public int getCheckIndex() {
		return checkIndex;
	}

	@Override
	public int getCount() {
		return vipBuys.size();
	}

	@Override
	public Object getItem(int position) {
		return vipBuys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a view is inflated only when none is passed in, so the text, image
		// and listener are set again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_vip, parent, false);
		}
		VipBuy vipBuy = vipBuys.get(position);
		((TextView) convertView.findViewById(R.id.item_text)).setText(context.getString(R.string.vip_item_str,
				vipBuy.getDuration(), vipBuy.getDiscountedUSD(), vipBuy.getDiscountedPrice()));
		((ImageView) convertView.findViewById(R.id.item_check))
				.setImageResource(position == checkIndex ? R.drawable.cb_checked : R.drawable.cb_unchecked);
		// The listener captures this call's position and is replaced on each rebind, so a recycled
		// row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkIndex = position;
				// Redraws every row so the previously checked one shows the unchecked image again.
				notifyDataSetChanged();
				if (buyVipInterface != null) {
					buyVipInterface.onItemClick();
				}
			}
		});
		return convertView;
	}
}
