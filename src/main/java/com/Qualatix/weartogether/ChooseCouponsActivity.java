/*
 * Lists the signed-in user's coupons page by page and, when the choose button is tapped, sends the
 * chosen ids with the amount from the money extra to the server. Both engine calls carry a request
 * id, and their replies come back to onSuccess, which switches on it. Each coupon page is appended
 * to list, which the adapter also holds, and the chosen ids and returned amount are written into
 * the shared user info.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Qualatix.weartogether.adapter.CouponAdapter;
import com.Qualatix.weartogether.bean.Coupon;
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

public class ChooseCouponsActivity extends ToolbarActivity implements XListView.IXListViewListener,View.OnClickListener {
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private final int requestUserCoupon = 1;
	private final static int requestUserTicket = 2;
	private XListView listView ;
	/**
	 * Counts pages that came back with code 2000; it decides whether a failing reply means an
	 * empty screen or only the end of data.
	 */
	private int loadNum;
	private List<Coupon.Data> list = new ArrayList<>();
	private CouponAdapter adapter;
	private RelativeLayout rl_noData;

	private int page = 1;
	private int number = 10;
private Button btn_chooseCoupon;
private String money;
private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosecoupons_activity);
		loadNum = 0;
		mToolBar.setDefaultToolbar("返回", "优惠券", null);
		setFinishLeftClick();
		listView = (XListView) findViewById(R.id.xlv_chooseCoupon);
		rl_noData = (RelativeLayout) findViewById(R.id.rl_noDataChooseCoupon);
		btn_chooseCoupon = (Button) findViewById(R.id.btn_chooseCoupon);
		btn_chooseCoupon.setOnClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		mHandler = new Handler();
		adapter = new CouponAdapter(list, this, 1);
		listView.setAdapter(adapter);
		Intent intent = getIntent();
		money = intent.getStringExtra("money");
		engine.requestUserCoupon(requestUserCoupon, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), page, number);
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}



	@Override
	public void onRefresh() {
		// Pull-to-refresh only closes its header; nothing is reloaded.
		listView.stopRefresh();
		
	}

	@Override
	public void onLoadMore() {
		// The next page is requested after 3000 ms on the main thread; notifyDataSetChanged and
		// onLoad run at once, so new rows appear only when onSuccess later calls adapter.refresh.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				page++;
				engine.requestUserCoupon(requestUserCoupon, ChooseCouponsActivity.this, SPEngine.getSPEngine().getUserInfo().getUser_id(), page, number);
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 3000);
	
		
	}
	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestUserCoupon://获取用户优惠券
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// Only code 2000 parses rows, and each is appended, so page 2's rows follow page
				// 1's.
				if (code == 2000) {
					
						JSONArray array = jsonObject.getJSONArray("data");
						for (int j = 0; j < array.length(); j++) {
							JSONObject couponObject = array.getJSONObject(j);
									Coupon.Data data = new Coupon.Data();
									data.setId(couponObject.getInt("id"));
									data.setTicket_end_time(couponObject.getString("ticket_end_time"));
									data.setTicket_start_time(couponObject.getString("ticket_start_time"));
									data.setTicket_state(couponObject.getInt("ticket_state"));
									data.setTicket_money(couponObject.getString("ticket_money"));
									list.add(data);
									
						}
						loadNum++;
						if (list.size()==0) {
							listView.setVisibility(View.GONE);
							rl_noData.setVisibility(View.VISIBLE);
						}
						adapter.refresh(list);
				}else {
					// A failing reply before any good page, as on the first load, shows the empty
					// view; after one good page it only shows a toast.
					if (loadNum==0) {
						listView.setVisibility(View.GONE);
						rl_noData.setVisibility(View.VISIBLE);
					}
					else {
						MyToast.makeText(ChooseCouponsActivity.this, "没有更多数据",Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case requestUserTicket://使用选中的优惠券
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// On 2000 the returned money becomes the user's coupon amount before closing; any
				// other code closes without it, and a JSON error leaves the screen open.
				if (code == 2000) {
					JSONObject dataObject = jsonObject.getJSONObject("data");
					SPEngine.getSPEngine().getUserInfo().setCouponAmount(dataObject.getString("money"));
					finish();
				}else {
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
			}
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chooseCoupon:
		   // Drops the first and last characters of ids' string form: a standard list printing as
		   // [3, 7] gives 3, 7, and an empty list gives an empty string.
		   String joinedIds = adapter.ids.toString().substring(1, adapter.ids.toString().length()-1);
		   Log.v("TAG", joinedIds);
		   SPEngine.getSPEngine().getUserInfo().setIds(joinedIds);
		   SPEngine.getSPEngine().getUserInfo().setStrIds(adapter.ids);
		   engine.requestUserTicket(requestUserTicket, this, SPEngine.getSPEngine().getUserInfo().getUser_id(), 1, money, joinedIds);
			break;

		default:
			break;
		}
		
		
	}

}
