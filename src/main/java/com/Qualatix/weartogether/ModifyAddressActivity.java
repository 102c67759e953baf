package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.Qualatix.weartogether.utils.SPEngine;

/**
 * AddAddressActivity's form and checks, filled from the address passed in by
 * ReceivingAddressAdapter; "保存" sends the changes for that address_id.
 */
public class ModifyAddressActivity extends AddAddressActivity {

	private String address_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToolBar.setDefaultToolbar("返回", "修改地址", "保存");
		savedMessage = "修改成功!";
		Intent intent = getIntent();
		address_id = intent.getStringExtra("address_id");
		((EditText) findViewById(R.id.et_consignee)).setText(intent
				.getStringExtra("user_name"));
		((EditText) findViewById(R.id.et_consigneephone)).setText(intent
				.getStringExtra("user_phone"));
		((EditText) findViewById(R.id.et_detailedaddress)).setText(intent
				.getStringExtra("detail_address"));
		// onResume shows the stored region, so the address's own region is stored here in the
		// "province-city-region" form; a region picked in SelectAddressActivity replaces it.
		SPEngine.getSPEngine().getUserInfo().setAddress(
				intent.getStringExtra("province") + "-"
						+ intent.getStringExtra("city") + "-"
						+ intent.getStringExtra("region"));
	}

	@Override
	protected void requestSave(String consignee, String consigneephone,
			String province, String city, String region, String detailedaddress) {
		engine.requestModifyAddress(requestUserAddress, this,
				SPEngine.getSPEngine().getUserInfo().getUser_id(),
				Integer.parseInt(address_id), "中国", consignee,
				consigneephone, province, city, region, detailedaddress);
	}
}
