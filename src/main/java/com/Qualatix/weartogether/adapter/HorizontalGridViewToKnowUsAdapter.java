/*
 * Shows a fixed row of drawable images. Tapping one of the first three sends an index-message
 * request with parameter 2, 4 or 5. The engine answers through onSuccess, with this adapter as the
 * callback. A code 2000 response opens ImageAndTextActivity with five string fields of the first
 * data entry as extras. refresh swaps in another image array.
 */
package com.Qualatix.weartogether.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Qualatix.weartogether.ImageAndTextActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.ViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HorizontalGridViewToKnowUsAdapter extends BaseAdapter implements
		OnRequestCallBack {

	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private static final int requestIndexMessage = 1;
	private Context context;
	/**
	 * Drawable resource ids, one per cell; getCount is the array length.
	 */
	private int[] images;

	public HorizontalGridViewToKnowUsAdapter(Activity mContext, int[] images) {
		context = mContext;
		this.images = images;
	}

	public void refresh(int[] images) {
		this.images = images;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.horizontalgridviewtoknowus_item, null);
		}
		ImageView hgridview_iamge = ViewHolder.get(convertView,
				R.id.hgridview_iamge);
		hgridview_iamge.setBackgroundResource(images[position]);

		hgridview_iamge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The position picks the request parameter: 0 sends 2, 1 sends 4 and 2 sends 5,
				// while any later position does nothing. All three share one request id, so
				// onSuccess handles their replies the same way.
				switch (position) {
				case 0:

					engine.requestIndexMessage(requestIndexMessage,
							HorizontalGridViewToKnowUsAdapter.this, 2);

					break;
				case 1:
					engine.requestIndexMessage(requestIndexMessage,
							HorizontalGridViewToKnowUsAdapter.this, 4);

					break;
				case 2:

					engine.requestIndexMessage(requestIndexMessage,
							HorizontalGridViewToKnowUsAdapter.this, 5);

					break;

				default:
					break;
				}

			}
		});
		return convertView;
	}

	/**
	 * Failed requests are ignored, so the tap then has no visible effect.
	 */
	@Override
	public void onFailure(int reqId, String error) {

	}

	@Override
	public void onSuccess(int reqId, String result) {

		switch (reqId) {
		case requestIndexMessage:

			JSONObject obj;
			try {
				// 主页了解我们请求
				obj = new JSONObject(result);
				int code = obj.getInt("code");
				if (code == 2000) {
					JSONArray jsonArray = obj.getJSONArray("data");
					// Only the first entry is used. An empty array or a missing key throws
					// JSONException, which is caught below, so no screen opens.
					JSONObject data = jsonArray.getJSONObject(0);
					String special_title = data.getString("special_title");
					String specialThumbContent = data
							.getString("specialThumbContent");
					String special_guid = data.getString("special_guid");
					String special_content = data.getString("special_content");
					String special_thumb = data.getString("special_thumb");

					// Each extra key is the same as the JSON field name its value came from.
					Intent intent = new Intent(context,
							ImageAndTextActivity.class);
					intent.putExtra("special_title", special_title);
					intent.putExtra("specialThumbContent", specialThumbContent);
					intent.putExtra("special_guid", special_guid);
					intent.putExtra("special_content", special_content);
					intent.putExtra("special_thumb", special_thumb);

					context.startActivity(intent);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}

	}

}
