/*
 * Lists guide entries, each with a title, body text and thumbnail. Tapping an entry asks the
 * server for that topic's details. The adapter is its own OnRequestCallBack: the tap passes the
 * adapter and the request id to the engine, and onSuccess reads the reply and opens
 * CollocationActivity with fields taken from it. The tap also sets a shared user-info flag through
 * SPEngine to 1 before any reply arrives.
 */
package com.Qualatix.weartogether.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Qualatix.weartogether.CollocationActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.bean.CollocationGuide;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.net.OnRequestCallBack;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollocationGuideAdapter extends BaseAdapter implements
		OnRequestCallBack {

	private List<CollocationGuide.Data> list = new ArrayList<>();
	/**
	 * A new engine is created for each adapter. It is used only to send the topic-detail request.
	 */
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private Context context;

	public CollocationGuideAdapter(List<CollocationGuide.Data> datas,
			Context context) {
		// Keeps the caller's list itself rather than a copy, so changes the caller makes show up
		// on the next redraw.
		list = datas;
		this.context = context;
	}

	public void refresh(List<CollocationGuide.Data> list) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.collocationguide_item, null);
		}
		TextView tv_collocationGuideTitle = ViewHolder.get(convertView,
				R.id.tv_collocationGuideTitle);
		TextView tv_collocationGuideContent = ViewHolder.get(convertView,
				R.id.tv_collocationGuideContent);
		ImageView iv_collocationGuide = ViewHolder.get(convertView,
				R.id.iv_collocationGuide);

		// This layout is the tap target for the whole entry.
		LinearLayout ll_collocationGuide = ViewHolder.get(
				convertView, R.id.ll_collocationGuide);

		tv_collocationGuideTitle.setText(list.get(position).getSpecial_title());
		tv_collocationGuideContent.setText(list.get(position)
				.getSpecial_content());

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.img_classification_default)
				.showImageOnFail(R.drawable.img_classification_default)
				.showImageForEmptyUri(R.drawable.img_classification_default)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(
				list.get(position).getSpecial_thumb(), iv_collocationGuide,
				options);
		ll_collocationGuide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request id tags the reply so that onSuccess can tell which request it
				// answers. The guid is read from the list at tap time, using the position this
				// view was last bound to.
				engine.requestGetTopicDesc(requestGetTopicDesc, CollocationGuideAdapter.this, list.get(position).special_guid);
			    // This runs right after the request is sent, whether or not the request later
			    // succeeds.
			    SPEngine.getSPEngine().getUserInfo().setTopicOrCollocation(1);
			}
		});
		return convertView;
	}

	/**
	 * This is the only request id the adapter sends, and the only one onSuccess acts on.
	 */
	private static final int requestGetTopicDesc = 0x01;

	@Override
	public void onFailure(int reqId, String error) {

	}

	@Override
	public void onSuccess(int reqId, String result) {
		Intent intent;
		JSONObject jsonObject;
		switch (reqId) {
			case requestGetTopicDesc:
				try {
					jsonObject = new JSONObject(result);
					// Only a reply whose code is exactly 2000 opens the next screen. Any other
					// code is silently ignored.
					if (jsonObject.getInt("code") == 2000) {
						// Only the first element of data is read. An empty array or a missing key
						// throws JSONException, which the catch below handles.
						JSONObject object = jsonObject.getJSONArray("data").getJSONObject(0);
						String specialThumbContent = object.getString("specialThumbContent");
						String special_guid = object.getString("special_guid");
						String special_thumb = object.getString("special_thumb");
						intent = new Intent(context,CollocationActivity.class);
						intent.putExtra("specialThumbContent", specialThumbContent);
						intent.putExtra("special_guid", special_guid);
						intent.putExtra("special_thumb", special_thumb);
						// The same guid is sent under two keys, special_guid and collocationGuid,
						// so the activity can read it by either name.
						intent.putExtra("collocationGuid",special_guid);
						context.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			default:
				break;
		}
	}

}
