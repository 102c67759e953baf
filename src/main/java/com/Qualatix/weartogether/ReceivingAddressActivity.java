/*
 * Lists the user's saved delivery addresses and opens AddAddressActivity to add one. The list is
 * requested from the server by user id in onCreate and again in every onResume. onSuccess rebuilds
 * list from the reply, switches between the list and an empty-state layout, and refreshes the
 * adapter, which was built on the same list.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.Qualatix.weartogether.adapter.ReceivingAddressAdapter;
import com.Qualatix.weartogether.bean.UserAddressLists;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.SPEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivingAddressActivity extends ToolbarActivity implements
		View.OnClickListener {
	private Button btn_addaddress;
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private final int requestGetUserAddressLists = 1;
	private ListView listView;
	/**
	 * Shared with the adapter; onSuccess refills it in place.
	 */
	private List<UserAddressLists.Data> list = new ArrayList<>();
	private ReceivingAddressAdapter adapter;
	private RelativeLayout rl_noDataReceivingAddress,rl_gen;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receivingaddress_activity);

		mToolBar.setDefaultToolbar("返回", "管理收货地址", null);
		setFinishLeftClick();
		btn_addaddress = (Button) findViewById(R.id.btn_addaddress);
		btn_addaddress.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.lv_receivingAddress);
		rl_noDataReceivingAddress = (RelativeLayout) findViewById(R.id.rl_noDataReceivingAddress);

		rl_gen = (RelativeLayout) findViewById(R.id.rl_gen);
		adapter = new ReceivingAddressAdapter(list, ReceivingAddressActivity.this);
		listView.setAdapter(adapter);


		Log.v("TAG", String.valueOf(SPEngine.getSPEngine().getUserInfo().getUser_id()));
		// onResume follows onCreate, so both this request and the one in onResume go out when the
		// screen opens.
		engine.requestGetUserAddressLists(requestGetUserAddressLists,
				ReceivingAddressActivity.this, SPEngine.getSPEngine()
						.getUserInfo().getUser_id());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_addaddress:
			startActivity(new Intent(ReceivingAddressActivity.this,
					AddAddressActivity.class));
			break;
		}
	}

	@Override
	public void onFailure(int reqId, String error) {
		super.onFailure(reqId, error);
	}

	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
			case requestGetUserAddressLists:
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (code == 2000) {
						// Cleared first so that a repeated reply replaces the entries rather than
						// appending to them.
						list.clear();
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// Every key is read strictly; a missing one throws, which skips the
						// visibility change and the refresh and leaves list holding only the
						// entries parsed so far.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							UserAddressLists.Data data = new UserAddressLists.Data();
							data.setCity(object.getString("city"));
							data.setCountry(object.getString("country"));
							data.setCreate_update_time(object.getInt("create_update_time"));
							data.setAddress_id(object.getInt("address_id"));
							data.setDetail_address(object.getString("detail_address"));
							data.setIs_default(object.getInt("is_default"));
							data.setProvince(object.getString("province"));
							data.setRegion(object.getString("region"));
							data.setUser_id(object.getString("user_id"));
							data.setUser_name(object.getString("user_name"));
							data.setUser_phone(object.getString("user_phone"));
							list.add(data);
						}
						// An empty "data" array shows the empty-state layout, the same as code
						// 4001; a non-empty one shows the list again.
						if (list.size() == 0) {
							listView.setVisibility(View.GONE);
							rl_noDataReceivingAddress.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.VISIBLE);
							rl_noDataReceivingAddress.setVisibility(View.GONE);
						}
						adapter.refresh(list);
					} else if (code == 4001) {
						listView.setVisibility(View.GONE);
						rl_noDataReceivingAddress.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the screen, so an address added in AddAddressActivity
		// appears.
		engine.requestGetUserAddressLists(requestGetUserAddressLists,
				ReceivingAddressActivity.this, SPEngine.getSPEngine()
						.getUserInfo().getUser_id());
	}
}
