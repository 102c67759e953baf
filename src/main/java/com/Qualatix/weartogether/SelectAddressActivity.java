package com.Qualatix.weartogether;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Qualatix.weartogether.utils.SPEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Region picker opened from the address form. One list shows the provinces of res/raw/regions.json,
 * then the chosen province's cities, then that city's districts; picking a district stores
 * "province-city-district" as the user's address, which the form reads in onResume, and closes.
 */
public class SelectAddressActivity extends ToolbarActivity implements
		AdapterView.OnItemClickListener {

	private TextView tv_regionTitle;

	private ListView lv_region;

	private JSONArray provinces;

	/**
	 * The province and city picked so far; null until picked. They tell which level the list shows.
	 */
	private JSONObject province;

	private JSONObject city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectaddress_activity);
		mToolBar.setDefaultToolbar("返回", "选择地区", null);
		setFinishLeftClick();
		tv_regionTitle = (TextView) findViewById(R.id.tv_regionTitle);
		lv_region = (ListView) findViewById(R.id.lv_region);
		lv_region.setOnItemClickListener(this);
		try {
			provinces = new JSONArray(readRegions());
		} catch (JSONException e) {
			e.printStackTrace();
			provinces = new JSONArray();
		}
		showList("请选择省份", provinces);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if (province == null) {
				province = provinces.getJSONObject(position);
				showList("请选择城市", province.getJSONArray("cities"));
			} else if (city == null) {
				city = province.getJSONArray("cities").getJSONObject(position);
				showList("请选择区县", city.getJSONArray("districts"));
			} else {
				SPEngine.getSPEngine().getUserInfo().setAddress(
						province.getString("name") + "-" + city.getString("name")
								+ "-" + city.getJSONArray("districts").getString(position));
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows one level: provinces and cities are objects with a "name", districts are plain
	 * strings.
	 */
	private void showList(String title, JSONArray items) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			names.add(item != null ? item.optString("name") : items.optString(i));
		}
		tv_regionTitle.setText(title);
		lv_region.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	private String readRegions() {
		InputStream in = getResources().openRawResource(R.raw.regions);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "[]";
		}
	}
}
