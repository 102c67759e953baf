/*
 * Collects a new shipping address (consignee, phone, area and street detail) and saves it through
 * the engine. The toolbar's right action checks the fields in a fixed order, stops at the first
 * problem with a toast, then splits the area into province, city and region and passes everything
 * to requestSave. The area is not typed: its row opens SelectAddressActivity, and onResume copies
 * the stored user address into the label. The engine's reply reaches onSuccess under
 * requestUserAddress. Because requestSave and savedMessage are protected, a subclass can reuse the
 * whole form.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.ToolBarView;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends ToolbarActivity implements
		View.OnClickListener {

	private TextView tv_address;

	private RelativeLayout rl_selectaddress;

	private EditText et_consignee;

	private EditText et_consigneephone;

	private EditText et_detailedaddress;

	/**
	 * Protected so that a subclass's requestSave can send through the same engine.
	 */
	protected WeartogetherEngine engine = new WeartogetherEngineImp();

	/**
	 * The engine hands this id back to onSuccess, which uses it to pick the branch that parses the
	 * reply.
	 */
	protected final int requestUserAddress = 1;

	/** What a saved form says; ModifyAddressActivity says that the address was changed. */
	protected String savedMessage = "添加成功!";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addaddress_activity);
		mToolBar.setDefaultToolbar("返回", "添加新地址", "保存");
		setFinishLeftClick();
		rl_selectaddress = (RelativeLayout) findViewById(R.id.rl_selectaddress);
		tv_address = (TextView) findViewById(R.id.tv_address);
		et_consignee = (EditText) findViewById(R.id.et_consignee);
		et_consigneephone = (EditText) findViewById(R.id.et_consigneephone);
		et_detailedaddress = (EditText) findViewById(R.id.et_detailedaddress);

		rl_selectaddress.setOnClickListener(this);
		mToolBar.setOnClickRight(new ToolBarView.OnClickHeaderListener() {
			@Override
			public void onHeaderItemClick(View v) {
				// Every field is trimmed, so input made only of spaces counts as empty below.
				String consignee = et_consignee.getText().toString().trim();
				String consigneephone = et_consigneephone.getText().toString()
						.trim();
				String address = tv_address.getText().toString().trim();
				String detailedaddress = et_detailedaddress.getText()
						.toString().trim();
				// Checks run consignee, phone, area, detail, then phone format; only the first
				// failure is toasted.
				if(consignee.equals("")){
					MyToast.makeText(AddAddressActivity.this, "收件人为空",
							Toast.LENGTH_SHORT).show();
				}else if(consigneephone.equals("")){
					MyToast.makeText(AddAddressActivity.this, "手机号为空",
							Toast.LENGTH_SHORT).show();
				}
				else if(address.equals("")){
					MyToast.makeText(AddAddressActivity.this, "地区为空",
							Toast.LENGTH_SHORT).show();
				}
				else if(detailedaddress.equals("")){
					MyToast.makeText(AddAddressActivity.this, "详细地址为空",
							Toast.LENGTH_SHORT).show();
				}
				else if (!consigneephone
						.matches("[1][3-9]\\d{9}")) {
					MyToast.makeText(AddAddressActivity.this, "号码格式不对",
							Toast.LENGTH_SHORT).show();
				}
				else {
					// Expects the area label in the form "P-C-R", which splits into {"P","C","R"};
					// any parts after the third are ignored.
					String[] strarray = address.split("[-]");
					String province = strarray[0];
					String city = strarray[1];
					String region = strarray[2];

					requestSave(consignee, consigneephone, province, city,
							region, detailedaddress);
				}
			}
		});
	}

	/**
	 * Sends the checked form; ModifyAddressActivity overrides it to save an existing address.
	 */
	protected void requestSave(String consignee, String consigneephone,
			String province, String city, String region, String detailedaddress) {
		// The user id comes from the stored user info, and the country field is always the fixed
		// value "中国".
		engine.requestUserAddress(requestUserAddress, this,
				SPEngine.getSPEngine().getUserInfo().getUser_id(),
				"中国", consignee, consigneephone, province, city,
				region, detailedaddress);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_selectaddress:
			startActivity(new Intent(this, SelectAddressActivity.class));
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the area picker opened in onClick; a
		// null address leaves the label unchanged.
		String add = SPEngine.getSPEngine().getUserInfo().getAddress();
		if (add != null) {
			tv_address.setText(add);
		}
	}

	@Override
	public void onFailure(int reqId, String error) {
		// Only delegates, so the base class dismisses any progress dialog and shows its generic
		// network error toast.
		super.onFailure(reqId, error);
	}

	@Override
	public void onSuccess(int reqId, String result) {
		// The super call first dismisses the progress dialogs and runs BaseActivity's logout hook.
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestUserAddress:
			try {
				JSONObject json = new JSONObject(result);
				int code = json.getInt("code");
				// Any other code keeps the form open with no message, and a malformed reply is
				// only printed.
				if (code == 2000) {
					MyToast.makeText(this, savedMessage, Toast.LENGTH_SHORT).show();
					finish();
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
