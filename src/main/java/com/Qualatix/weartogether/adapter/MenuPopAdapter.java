/*
 * Lists pop-up menu entries, showing each PopMenuItem's text in one TextView per row.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Qualatix.weartogether.R;

import java.util.ArrayList;

public class MenuPopAdapter extends BaseAdapter {
	private static final String TAG = "MenuPopAdapter";
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Replaced by the constructor argument; getCount and getView read this list directly.
	 */
	private ArrayList<PopMenuItem> mTitleList = new ArrayList<PopMenuItem>();

	public MenuPopAdapter(Context context, ArrayList<PopMenuItem> title_list) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mTitleList = title_list;
	}

	@Override
	public int getCount() {
		return mTitleList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTitleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first use of a row inflates it and stores a holder with its TextView as the view's
		// tag. A recycled row gets that holder back, which skips the findViewById lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_menu_pop, null);
			holder.tv_text_pop = (TextView) convertView.findViewById(R.id.tv_text_pop);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
     
		PopMenuItem item = mTitleList.get(position);
		holder.tv_text_pop.setText(item.text);
		
		return convertView;
	}
	
	/**
	 * Cached child views of one row, kept in the row's tag.
	 */
	public final class ViewHolder {
		public ImageView iv_icon_pop;
		public TextView tv_text_pop;
	}
}
