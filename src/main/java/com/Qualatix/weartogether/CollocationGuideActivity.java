/*
 * Shows a paged list of specials, each with guid, title, content and thumbnail, fetched through
 * the engine. onCreate asks for page 1 at ten per page; each load-more raises page and repeats the
 * request, and every success reply appends its rows to the list the adapter shares.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.Qualatix.weartogether.adapter.CollocationGuideAdapter;
import com.Qualatix.weartogether.bean.CollocationGuide;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollocationGuideActivity extends ToolbarActivity implements XListView.IXListViewListener {
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private final int requestGetHeadTopic = 1;
	private XListView listView ;
	private List<CollocationGuide.Data> list = new ArrayList<>();
	private CollocationGuideAdapter adapter;
	private RelativeLayout rl_noData;

	private int page = 1;
	private int number = 10;
private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collocationguide_activity);
		mToolBar.setDefaultToolbar("返回", "搭配指南", null);
		setFinishLeftClick();
		listView = (XListView) findViewById(R.id.xlv_collocationGuide);
		rl_noData = (RelativeLayout) findViewById(R.id.rl_noDataCollocationGuide);

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		mHandler = new Handler();
		adapter = new CollocationGuideAdapter(list, this);
		listView.setAdapter(adapter);
		engine.requestGetHeadTopic(requestGetHeadTopic, this, 1, number, page);
	}

	
	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestGetHeadTopic:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// Replies with any code but 2000 are dropped silently, and a JSON error only
				// prints its trace.
				if (code == 2000) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						
						JSONObject temp = jsonArray.getJSONObject(i);
						CollocationGuide.Data data = new CollocationGuide.Data();
						data.setSpecial_guid(temp.getString("special_guid"));
						data.setSpecial_content(temp.getString("special_content"));
						data.setSpecial_thumb(temp.getString("special_thumb"));
						data.setSpecial_title(temp.getString("special_title"));
						list.add(data);
					}
					// list holds every page received so far, so refresh gets the whole set, not
					// just this page.
					adapter.refresh(list);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	
	}
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}



	@Override
	public void onRefresh() {
		// Pull-to-refresh only closes its header.
		listView.stopRefresh();
		
	}

	@Override
	public void onLoadMore() {
		// The next request goes out after 3000 ms on the main thread; notifyDataSetChanged runs
		// before its reply, so new rows appear once onSuccess refreshes.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				page++;
			engine.requestGetHeadTopic(requestGetHeadTopic, CollocationGuideActivity.this, 1, number, page);
				adapter.notifyDataSetChanged();
				listView.stopLoadMore();
			}
		}, 3000);
	
		
	}

}
