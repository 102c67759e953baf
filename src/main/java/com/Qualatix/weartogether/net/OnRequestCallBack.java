package com.Qualatix.weartogether.net;

/**
 * <PRE>
 * 请求回调接口
 * OnRequestCallBack
 * </PRE>
 * 
 */
public interface OnRequestCallBack {

	// 成功
	void onSuccess(int reqId, String result);

	// 失败
	void onFailure(int reqId, String msg);

}
