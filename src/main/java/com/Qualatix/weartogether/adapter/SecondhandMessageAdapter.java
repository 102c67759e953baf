/*
 * Binds conversation records to secondhand message rows, with each row showing the record's user
 * name, message and time as given. refresh swaps in a new list reference and asks the view to
 * redraw. getCount reads the held list directly, so the list must be non-null, and changes the
 * caller makes to it appear on the next redraw.
 */
package com.Qualatix.weartogether.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.CustomServiceMessage;
import com.Qualatix.weartogether.utils.ViewHolder;

import java.util.List;

/**
 * Buyer/seller conversation rows: user name, last message and its time.
 */
public class SecondhandMessageAdapter extends BaseAdapter {
	private List<CustomServiceMessage.Data> list;
	private Activity activity;

	public SecondhandMessageAdapter(List<CustomServiceMessage.Data> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	public void refresh(List<CustomServiceMessage.Data> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. All three texts are set on
		// every call, so a reused row shows nothing of its previous record.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.secondhandmessage_item, null);
		}
		TextView tv_userName = ViewHolder.get(convertView, R.id.tv_userName);
		TextView tv_message = ViewHolder.get(convertView, R.id.tv_message);
		TextView tv_ctime = ViewHolder.get(convertView, R.id.tv_ctime);
		CustomServiceMessage.Data data = list.get(position);
		tv_userName.setText(data.user_name);
		tv_message.setText(data.message);
		tv_ctime.setText(data.ctime);
		return convertView;
	}
}
