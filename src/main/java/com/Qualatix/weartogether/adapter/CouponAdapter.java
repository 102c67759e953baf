/*
 * Shows coupons in a list view in one of two row layouts chosen by type: 0 for a plain coupon row,
 * and 1 for a row with a check box for picking coupons. In the picking layout, the public ids set
 * holds the ids of checked coupons as strings and is kept in step by each row's check-box
 * listener. Ids saved in the user info held by SPEngine are checked on display and so are added to
 * the set. Every row shows the amount without its decimal part and the validity period.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.Coupon;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CouponAdapter extends BaseAdapter{
	private List<Coupon.Data> list = new ArrayList<Coupon.Data>(); 
	private Context context;
	private int type;
	 public Set<String> ids = new HashSet<String>(); // 保存选中的Id
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private static final int requestUserTicket = 1;
	String[]temp = null;
	/**
	 * type must be 0 or 1 for getView to inflate a row.
	 */
	public CouponAdapter(List<Coupon.Data> datas,Context context,int type){
		this.list = datas;
		this.context = context;
		this.type = type;
	}
	public void refresh(List<Coupon.Data> list)
	{
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			if(type == 0)
			{
				convertView = inflater.inflate(R.layout.coupon_itme, null);
			}
			else if(type == 1)
			{
				convertView = inflater.inflate(R.layout.choosecoupon_itme, null);
			}
		}
		
		TextView tv_ticket_money = ViewHolder.get(convertView, R.id.tv_ticket_money);
		TextView tv_limitedPeriod = ViewHolder.get(convertView, R.id.tv_limitedPeriod);
		
		if(type == 1)
		{
			final CheckBox cb_coupon = ViewHolder.get(convertView, R.id.cb_coupon);
			
			
			
			// The listener is attached before the setChecked calls below, so those calls go
			// through it and update ids for this row's coupon.
			cb_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					if(isChecked)
					{
						ids.add(String.valueOf(list.get(position).id));
					}
					else
					{
						// Removing through the iterator avoids a ConcurrentModificationException
						// while looping; since ids is a set, at most one entry matches.
						Iterator<String> i = ids.iterator();
						while (i.hasNext()) {
							if(i.next().equals(String.valueOf(list.get(position).id)))
							{
								i.remove();
							}
						}
					}
				}
			});
			// A reused row first shows its own coupon's choice, not the one it showed before.
			cb_coupon.setChecked(ids.contains(String.valueOf(list.get(position).id)));
			// Ids saved in the user info are forced checked, and through the listener they are
			// added to ids, so an earlier choice stays selected; for example, saved {"12"} leaves
			// the row for coupon 12 checked with "12" in ids.
			if(SPEngine.getSPEngine().getUserInfo().getStrIds() != null)
			{
				for (String tempId : SPEngine.getSPEngine().getUserInfo().getStrIds()) {
					if(tempId.equals(String.valueOf(list.get(position).id)))
					{
						cb_coupon.setChecked(true);
					}
				}
			}
		}
		
		// The part before the "." is shown, so "50.00" shows as "50"; an amount without a dot is
		// shown whole.
		int dotIndex = list.get(position).ticket_money.indexOf(".");
		tv_ticket_money.setText(dotIndex >= 0 ? list.get(position).ticket_money.substring(0, dotIndex) : list.get(position).ticket_money);
		// Shows as "有效期:start至 end", with both times as given.
		tv_limitedPeriod.setText("有效期:"+list.get(position).ticket_start_time+"至 "+list.get(position).ticket_end_time);
		int ticket_state =list.get(position).ticket_state;
		return convertView;
	}
	
	

}
