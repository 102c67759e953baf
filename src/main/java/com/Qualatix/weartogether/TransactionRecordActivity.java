/*
 * Shows the signed-in user's transaction history as a list that grows ten records at a time.
 * onCreate sends the first request for page 1, and onSuccess appends each parsed record to the
 * same list object the adapter holds. Pulling up to load more waits three seconds, advances page
 * and requests the next page. loadNum counts replies that carried data, so a failed first load
 * shows the empty-state layout while a failed later load only shows a toast. Pull-down refresh
 * only stops its indicator and sends no request.
 */
package com.Qualatix.weartogether;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.Qualatix.weartogether.adapter.TransactionRecordAdapter;
import com.Qualatix.weartogether.bean.TransactionRecord;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through the user's transaction records. Every page comes from requestUserChangeList, and
 * onSuccess parses only replies with that request id.
 */
public class TransactionRecordActivity extends ToolbarActivity implements XListView.IXListViewListener{

	private WeartogetherEngine engine;
	private TransactionRecordAdapter adapter;
	
	/**
	 * Shared with the adapter and never cleared, so each page is appended after the ones already
	 * shown.
	 */
	private List<TransactionRecord.Data> list;
	private XListView listView;
	private Handler mHandler;
	/**
	 * One-based page index, advanced just before each load-more request and never reset.
	 */
	private int page ;

	private RelativeLayout rl_noDataTransactionRecord;
	
	private final int requestUserChangeList = 2;
	
	/**
	 * Counts replies with code 2000; zero means nothing has loaded yet, which decides between the
	 * empty screen and a toast.
	 */
	private int loadNum;
	/**
	 * Page size sent with every request.
	 */
	private int number ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transactionrecord_activity);
		engine = new WeartogetherEngineImp();
		list = new ArrayList<TransactionRecord.Data>();
		
		page = 1;
		number = 10;
		loadNum = 0;
		
		mToolBar.setDefaultToolbar("返回", "交易明细", null);
		setFinishLeftClick();
		
		listView = (XListView) findViewById(R.id.xlv_transactionrecord);
		rl_noDataTransactionRecord = (RelativeLayout) findViewById(R.id.rl_noDataTransactionRecord);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		mHandler = new Handler();
		
		adapter = new TransactionRecordAdapter(list, this);
		listView.setAdapter(adapter);
		// The reply comes back through onSuccess with reqId requestUserChangeList.
		engine.requestUserChangeList(requestUserChangeList, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), page, number);
	}
	
	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		
		switch (reqId) {
		case requestUserChangeList:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// Only code 2000 is parsed as a page; every other code is handled as "no data".
				if (code == 2000) {
					JSONArray array = jsonObject.getJSONArray("data");
					// A missing key makes getString or getInt throw JSONException, which skips the
					// remaining elements and the adapter refresh, though records added before it
					// stay in the list.
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						TransactionRecord.Data data = new TransactionRecord.Data();
						data.setAccount_create_time(object.getString("account_create_time"));
						data.setAccount_money(object.getString("account_money"));
						data.setAccount_state(object.getInt("account_state"));
						data.setAccount_type(object.getInt("account_type"));
						data.setId(object.getInt("id"));
						data.setOrder_id(object.getString("order_id"));
						data.setRemark(object.getString("remark"));
						data.setShop_id(object.getString("shop_id"));
						data.setTrade_type(object.getString("trade_type"));
						data.setGoods_name(object.getString("goods_name"));
						data.setTrade_no(object.getString("trade_no"));
						data.setUser_ticket(object.getInt("user_ticket"));
						list.add(data);
					}
					loadNum++;
					// The list can only be empty here if the first successful reply held an empty
					// data array, so the empty-state layout replaces the list.
					if (list.size() == 0) {
						listView.setVisibility(View.GONE);
						rl_noDataTransactionRecord.setVisibility(View.VISIBLE);
					}
					// Passes the same list object back, which makes the adapter rebind all rows.
					adapter.refresh(list);
				} else {
					// For example, a non-2000 reply to the very first request shows the empty
					// screen, but one for page 3 after two good loads shows the "no more data"
					// toast.
					if (loadNum == 0) {
						listView.setVisibility(View.GONE);
						rl_noDataTransactionRecord.setVisibility(View.VISIBLE);
					} else {
						MyToast.makeText(this, "没有更多数据", 0).show();
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("TAG", e.toString().trim());
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Ends both the pull-down and pull-up animations and updates the header's last-refresh label.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
	
	@Override
	public void onRefresh() {
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Runs on the main thread after 3000 ms; page goes from 1 to 2 on the first load-more,
		// then 3, and so on.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				engine.requestUserChangeList(requestUserChangeList, TransactionRecordActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), page, number);
				// This rebind happens before the reply arrives; the new rows appear when onSuccess
				// calls adapter.refresh.
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 3000);
	}

}
