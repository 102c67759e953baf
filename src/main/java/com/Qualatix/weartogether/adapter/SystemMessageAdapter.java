/*
 * Binds system message records to rows, each showing the record's title, content and time. refresh
 * replaces the held list and redraws. getItemId returns the position, so ids do not follow a
 * message across refreshes. The list must be non-null, since getCount reads its size.
 */
package com.Qualatix.weartogether.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.SystemMessage;
import com.Qualatix.weartogether.utils.ViewHolder;

import java.util.List;

/**
 * System message rows: title, content, time, and a dot while the message is unread (is_read 0).
 */
public class SystemMessageAdapter extends BaseAdapter {
	private List<SystemMessage.Data> list;
	private Activity activity;

	public SystemMessageAdapter(List<SystemMessage.Data> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	public void refresh(List<SystemMessage.Data> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.systemmessage_item, null);
		}
		TextView tv_messageTitle = ViewHolder.get(convertView, R.id.tv_messageTitle);
		TextView tv_messageContent = ViewHolder.get(convertView, R.id.tv_messageContent);
		TextView tv_messageTime = ViewHolder.get(convertView, R.id.tv_messageTime);
		View v_unread = ViewHolder.get(convertView, R.id.v_unread);
		SystemMessage.Data data = list.get(position);
		tv_messageTitle.setText(data.message_title);
		tv_messageContent.setText(data.message_content);
		tv_messageTime.setText(data.message_time);
		// Visibility is set in both branches because rows are recycled: a row that showed an
		// unread message must drop its dot when it is rebound to a read one. Any is_read other
		// than 0, for example 1 or 2, counts as read.
		v_unread.setVisibility(data.is_read == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
