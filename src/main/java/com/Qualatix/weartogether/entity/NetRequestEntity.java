/*
 * Holds one HTTP request as public fields that the constructor sets: its callback, request id,
 * URL, params and headers. toString prints everything except the callback.
 */
package com.Qualatix.weartogether.entity;

import com.Qualatix.weartogether.net.OnRequestCallBack;

import java.io.Serializable;
import java.util.Map;

public class NetRequestEntity implements Serializable{
	public OnRequestCallBack callback;
	public int reqId;
	public String url;
	public Map<String, String> params;
	public Map<String, String> headers;
	
	public NetRequestEntity(OnRequestCallBack callback,int reqId,String url,Map<String, String> params,Map<String, String> headers){
		this.reqId = reqId;
		this.url = url;
		this.params = params;
		this.headers = headers;
		this.callback = callback;
	}
	@Override
	public String toString() {
		return "NetRequestEntity [reqId=" + reqId + ", url=" + url + ", params="
				+ params + ", headers=" + headers + "]";
	}
	
	

}
