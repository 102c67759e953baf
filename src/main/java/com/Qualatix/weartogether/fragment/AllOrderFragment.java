/*
 * Shows the user's orders in a paged list where pulling up loads more. onCreateView requests page
 * 1. onLoadMore waits 3 s, increments page and requests the next page. onSuccess parses each JSON
 * row into HavPayOrder.Data and appends it to the list the adapter shares, and onFailure rolls
 * page back. loadNum counts pages that arrived with code 2000, so a 4001 reply shows the empty
 * view on the first load and a toast after that.
 */
package com.Qualatix.weartogether.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Qualatix.weartogether.OrderDetailsActivity;
import com.Qualatix.weartogether.R;
import com.Qualatix.weartogether.adapter.AllOrderAdapter;
import com.Qualatix.weartogether.bean.HavPayOrder;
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

public class AllOrderFragment extends BaseFragment implements
		XListView.IXListViewListener {
	private View view;
	private XListView listView;
	private Handler mHandler;
	private RelativeLayout rl_noData;
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private final int requestOrderWaiting = 0x01;
	/**
	 * One-based page number; it goes up before each load-more request and down again on failure,
	 * never below 1.
	 */
	private int page = 1;
	private AllOrderAdapter adapter;
	private List<HavPayOrder.Data> list = new ArrayList<HavPayOrder.Data>();
	/**
	 * Stays 0 until a page arrives with code 2000, which tells "no orders at all" apart from "no
	 * more orders".
	 */
	private int loadNum = 0;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.allorder_fragment, null);
		listView = (XListView) view.findViewById(R.id.xlv_allorder);
		rl_noData = (RelativeLayout) view.findViewById(R.id.rl_noDataAllOrder);

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		mHandler = new Handler();
		adapter = new AllOrderAdapter(list, activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(activity,
						OrderDetailsActivity.class);
				// List indices sit one below the clicked position, so tapping position 1 opens
				// list.get(0).
				intent.putExtra("order_id", list.get(position - 1).order_id);
				intent.putExtra("page", "3");
				startActivity(intent);
			}
		});
		// Sends the first-page request as soon as the view exists; the reply comes back to
		// onSuccess under requestOrderWaiting.
		engine.requestOrderWaiting(requestOrderWaiting, this, SPEngine
				.getSPEngine().getUserInfo().getUser_id(), page);
		return view;
	}

	@Override
	public void onFailure(int reqId, String error) {
		super.onFailure(reqId, error);
		// A failed load-more asks for the same page again next time.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestOrderWaiting:
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// 2000 appends rows and 4001 means there is no data; any other code is ignored
				// without a message.
				if (code == 2000) {
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						HavPayOrder.Data data = new HavPayOrder.Data();
						data.setOrder_state(object.getInt("order_state"));
						data.setGoods_rent_name(object
								.getString("goods_rent_name"));
						data.setGoods_rent_property(object
								.getString("goods_rent_property"));
						data.setGoods_rent_time(object.getInt("goods_rent_time"));
						data.setOrder_sn(object.getString("order_sn"));
						// The displayed total is taken from the order_real_pay_money field.
						data.setOrder_total_money(object
								.getString("order_real_pay_money"));
						data.setGoods_rent_pic(object
								.getString("goods_rent_pic"));
						data.setOrder_id(object.getString("order_id"));
						data.setGoods_unique_id(object
								.getString("goods_unique_id"));

						data.setExt_id(object.getInt("ext_id"));
						data.setIs_rent(object.getInt("is_rent"));
						data.setGoods_size(object.getString("goods_size"));
						data.setCancelState(object.getString("cancelState"));
						list.add(data);
					}
					loadNum++;
					adapter.refresh(list);
					// Only an empty list overall triggers the empty view, for example when page 1
					// returns an empty data array.
					if (list.size() == 0) {
						rl_noData.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				} else if (code == 4001) {
					if (loadNum == 0) {
						rl_noData.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						MyToast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT)
								.show();
					}
				}
				// break sits inside try; on JSONException control falls to default, and rows
				// parsed before the error stay in list, which the catch shows by refreshing the
				// adapter.
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				Log.v("TAG", e.toString());
				adapter.refresh(list);
			}
		default:
			break;
		}
	}

	/**
	 * 停止加载信息
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// 设置刷新的时间
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only stops the indicator; nothing is reloaded.
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// After 3000 ms the next page is requested and the loading footer stops at once.
		// notifyDataSetChanged runs before the reply, so new rows appear only when onSuccess
		// refreshes the adapter.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				engine.requestOrderWaiting(requestOrderWaiting,
						AllOrderFragment.this, SPEngine.getSPEngine()
								.getUserInfo().getUser_id(), page);
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 3000);
	}
}
