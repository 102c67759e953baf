package com.Qualatix.weartogether.engineimp;

import android.net.Uri;

import com.Qualatix.weartogether.engine.DataEngine;
import com.Qualatix.weartogether.net.HttpManager;
import com.Qualatix.weartogether.net.OnRequestCallBack;

import java.util.HashMap;
import java.util.Map;

public class DataEngineImp implements DataEngine {

	@Override
	public void RequestgetGSearchSymbol(int requestType,
			OnRequestCallBack callback, String symbol,
			String role_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Both values travel in the query string, the typed symbol URL-encoded; the params map is
		// posted empty, so the body carries nothing.
		String url = "http://203.0.113.10/getGSearchSymbol?role_id=" + role_id
				+ "&symbol=" + Uri.encode(symbol);
		HttpManager httpManager = new HttpManager(callback);
		httpManager.post(requestType, url, params);
	}

}
