/*
 * Sends HTTP requests and reports each result to an OnRequestCallBack under the caller's request
 * id. The GET and POST methods go through the shared Volley queue, and sendRequestUtils goes
 * through xUtils. A POST that fails is answered from Volley's cache when offline and caching is
 * on. It is also stored in the app-wide notNetMap under url plus params MD5. rePost resends the
 * stored requests, and a later success removes them from notNetMap and from rePostKey. Server
 * codes -104 to -100 go to EventBus instead of the callback.
 */
package com.Qualatix.weartogether.net;

import android.net.Uri;

import com.Qualatix.weartogether.MyApplication;
import com.Qualatix.weartogether.bean.BaseEntity;
import com.Qualatix.weartogether.entity.NetRequestEntity;
import com.Qualatix.weartogether.parse.JsonParse;
import com.Qualatix.weartogether.utils.LogUtils;
import com.Qualatix.weartogether.utils.Utils;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import de.greenrobot.event.EventBus;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public class HttpManager {
	/**
	 * Holds url plus params.toString() for requests resent by rePost that have not yet succeeded,
	 * so each is resent only once.
	 */
	private HashSet<String> rePostKey = new HashSet<String>();
	private OnRequestCallBack callback;

	/**
	 * When false, a failed POST is neither answered from cache nor stored for rePost.
	 */
	private boolean useCache = true;
	// 未成功的请求, key为url加参数的MD5
	private Map<String, NetRequestEntity> notNetMap = MyApplication.getInstance().notNetMap;
	
	/**
	 * rePost ignores this callback and uses the one stored with each request.
	 */
	public HttpManager(OnRequestCallBack callback) {
		super();
		this.callback = callback;
		
	}

	
	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	/**
	 * get请求
	 * 
	 * @param reqId
	 *            请求id
	 * @param url
	 *            请求的路径
	 */
	public void get(final int reqId, String url) {
		get(reqId, url, null, null);
	}

	/**
	 * get请求
	 * 
	 * @param reqId
	 *            请求id
	 * @param url
	 *            请求的路径
	 * @param params
	 *            请求的参数
	 */
	public void get(final int reqId, String url, final Map<String, String> params) {
		get(reqId, url, params, null);
	}

	/**
	 * get请求
	 * 
	 * @param reqId
	 *            请求id
	 * @param url
	 *            请求的路径
	 * @param params
	 *            请求的参数
	 * @param headers
	 *            请求头
	 */
	public void get(final int reqId, String url,
			final Map<String, String> params, final Map<String, String> headers) {
		// 获取请求队列
		final RequestQueue queue = MyApplication.getQueue();

		// 取消该tag的请求
		queue.cancelAll(reqId);

		// A GET sends no body, so its params go into the query string.
		if (params != null && !params.isEmpty()) {
			// Builds the query string, so url "/list" with params {page=2} becomes "/list?page=2",
			// and Uri.Builder percent-encodes keys and values.
			Uri.Builder builder = Uri.parse(url).buildUpon();
			for (Entry<String, String> entry : params.entrySet()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			url = builder.build().toString();
		}

		// 创建请求
		StringRequest request = new StringRequest(url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						callback.onSuccess(reqId, response);
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						callback.onFailure(reqId, error.toString());
					}
				}) {

			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				// 提交的参数
				return params;
			};

			// With null headers, Volley's default headers are sent.
			public Map<String, String> getHeaders()
					throws com.android.volley.AuthFailureError {
				// 请求头
				return headers == null ? super.getHeaders() : headers;
			};
		};
		// 设置tag
		request.setTag(reqId);
		// 添加请求到队列中
		queue.add(request);
	}

	/**
	 * post请求
	 * 
	 * @param reqId
	 *            请求id
	 * @param url
	 *            请求的路径
	 */
	public void post(final int reqId, String url) {
		// 调用带参数的方法
		post(reqId, url, new HashMap<String, String>(),
				new HashMap<String, String>());
	}

	/**
	 * post请求
	 * 
	 * @param reqId
	 *            请求id
	 * @param url
	 *            请求的路径
	 * @param params
	 *            请求的参数
	 */
	public void post(final int reqId, String url,
			final Map<String, String> params) {
		// 调用带参数的方法
		post(reqId, url, params, new HashMap<String, String>());
	}

	
	/**
	 * A resend that fails again is already in notNetMap and stays in rePostKey, so later rePost
	 * calls skip it until it succeeds.
	 */
	public void rePost(){
		LogUtils.d("rePost", "rePost");
		Set<Entry<String,NetRequestEntity>> entrySet = notNetMap.entrySet();
		for(Entry<String,NetRequestEntity> entry :entrySet){
			NetRequestEntity request = entry.getValue();
			LogUtils.d("rePost", "value.url:"+request.url);
			LogUtils.d("rePost", "value.params:"+request.params);
			if(!rePostKey.contains(request.url+request.params)){
				post(request.reqId, request.url,request.params,request.headers,request.callback);
				rePostKey.add(request.url+request.params);
			}
		}
	}
	
	/**
	 * post请求
	 * 
	 * @param reqId
	 *            请求id
	 * @param url
	 *            请求的路径
	 * @param params
	 *            请求的参数
	 * @param headers
	 *            请求头
	 */
	public void post(final int reqId, String url,
			final Map<String, String> params, final Map<String, String> headers) {
		// Uses the manager's own callback.
		post(reqId, url, params, headers, callback);
	}
	
	
	/**
	 * post请求
	 * 
	 * @param reqId
	 *            请求id
	 * @param url
	 *            请求的路径
	 * @param params
	 *            请求的参数
	 * @param headers
	 *            请求头
	 */
	public void post(final int reqId, final String url,final Map<String, String> params, final Map<String, String> headers,final OnRequestCallBack callback) {
		// 获取请求队列
		final RequestQueue queue = MyApplication.getQueue();

		// 取消该tag的请求
		queue.cancelAll(url+reqId);

		// 创建请求
		StringRequest request = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Any exception from parsing or reading entity.code lands in the catch, so
						// the raw response still reaches onSuccess.
						try {
							LogUtils.d("onSuccess", "onSuccess:"+response);
							BaseEntity entity = JsonParse.getEntity(
									response, BaseEntity.class);
							// code在-104到-100之间时通过EventBus通知异常
							int code = entity.code;
							// For example, code -102 posts {"REQUEST_CODE_EXCEPTION": "-102"} to
							// EventBus and skips the callback, while -99 or -105 reach onSuccess.
							if (code <= -100 && code >= -104) {
								Map hashMap = new HashMap<String, String>();
								hashMap.put("REQUEST_CODE_EXCEPTION", String.valueOf(entity.code));
								EventBus.getDefault().post(hashMap);
							} else {
								callback.onSuccess(reqId, response);
							}
						} catch (Exception e) {
							e.printStackTrace();
							callback.onSuccess(reqId, response);
						}
						// On any success this clears the stored record and the rePost mark, using
						// the same key forms they were added with.
						String paramsMD5 = getParamsMD5(params);
						if (notNetMap.containsKey(url + paramsMD5)) {
							notNetMap.remove(url + paramsMD5);
						}
						if(rePostKey .contains(url+params)){
							rePostKey.remove(url+params);
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.d("onErrorResponse", "networkResponse:"+error.networkResponse);
						if(error.networkResponse!=null){
							LogUtils.d("onErrorResponse", "statusCode:"+error.networkResponse.statusCode);
						}
						LogUtils.d("onSuccess", "onFailure:"+error);
						String paramsMD5 = getParamsMD5(params);
						// Offline with caching on, the cached bytes are returned as a success; new
						// String uses the platform default charset.
						if (!Utils.checkConnectivity() && useCache) {
							if (queue.getCache().get(url + paramsMD5) != null) {
								Cache.Entry entry = queue.getCache().get(
										url + paramsMD5);
								callback.onSuccess(reqId, new String(entry.data));
							} else {
								callback.onFailure(reqId, error.toString());
							}
						} else {
							callback.onFailure(reqId, error.toString());
						}
						
						// Only the first failure for a given url plus params MD5 is stored, and
						// this happens even when the cache has just answered it.
						if (!notNetMap.containsKey(url + paramsMD5)&&useCache) {
							NetRequestEntity value = new NetRequestEntity(
									callback, reqId, url, params, headers);
							notNetMap.put(url + paramsMD5, value);
						}
					}
				}) {

			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				// 提交的参数
				LogUtils.d("httpManager", "url:"+url);
				LogUtils.d("httpManager", "post params:"+String.valueOf(params));
				return params;
			};

			public Map<String, String> getHeaders()
					throws com.android.volley.AuthFailureError {
				// 请求头
				return headers == null ? super.getHeaders() : headers;
			};
			
			// Appending the params MD5 gives each distinct set of params to one URL its own cache
			// entry, and null params append "".
			public String getCacheKey() {
				return super.getCacheKey() + getParamsMD5(params);
			};
		};
		//设置一个超时机制
        request.setRetryPolicy(new DefaultRetryPolicy(500000,5,1.0f));
		// 设置tag
		request.setTag(url+reqId);
		// 添加请求到队列中
		LogUtils.e("queue", "queue.add(stringRequest) == "+url);
		// The policy above allows a 500000 ms timeout and 5 retries with backoff 1.0. The
		// url+reqId tag lets the next call with the same url and id cancel this one.
		queue.add(request);
	}

	/**
	 * Concatenates each key and value in map iteration order and hashes the result, so {a=1}
	 * hashes "a1". Null params give "", so the key becomes the bare url.
	 */
	private String getParamsMD5(final Map<String, String> params) {
		if (params != null) {
			StringBuffer buffer = new StringBuffer();
			Set<Entry<String, String>> entrySet = params.entrySet();
			for (Entry<String, String> entry : entrySet) {
				String key = entry.getKey();
				String value = entry.getValue();
				buffer.append(key).append(value);

			}
			return Utils.getMD5(buffer.toString());

		} else {
			return "";
		}
	}

	
	
	/**
	 * Utils发送请求封装get,post两种请求方式
	 * 
	 * @param method
	 * @param reqId
	 * @param url
	 */
	public void sendRequestUtils(HttpMethod method, final int reqId, String url) {
		sendRequestUtils(method, reqId, url, null, null, null);
	}

	/**
	 * Utils发送请求封装get,post两种请求方式
	 * 
	 * @param method
	 * @param reqId
	 * @param url
	 * @param headParams
	 *            请求头中添加参数
	 */
	public void sendRequestUtils(HttpMethod method, final int reqId,
			String url, Map<String, String> headParams) {
		sendRequestUtils(method, reqId, url, headParams, null, null);
	}

	/**
	 * Utils发送请求封装get,post两种请求方式
	 * 
	 * @param method
	 * @param reqId
	 * @param url
	 * @param params
	 *            查询参数
	 * @param headParams
	 *            请求头中添加参数
	 */
	public void sendRequestUtils(HttpMethod method, final int reqId,
			String url, Map<String, String> params, Map<String, String> headParams) {
		sendRequestUtils(method, reqId, url, params, headParams, null);
	}

	/**
	 * Utils发送请求封装get,post两种请求方式
	 * 
	 * @param method
	 * @param reqId
	 * @param url
	 * @param params
	 *            查询参数
	 * @param headParams
	 *            请求头中添加参数
	 * @param fileUrlParams
	 *            携带文件的路径
	 * 
	 */
	public void sendRequestUtils(HttpMethod method, final int reqId,
			String url, Map<String, String> params,
			Map<String, String> headParams, Map<String, String> fileUrlParams) {
		// Params go into the query string for GET and POST alike.
		RequestParams requestParams = new RequestParams();
		// 添加参数
		if (params != null && params.size() > 0) {
			List<org.apache.http.NameValuePair> parameters = new ArrayList<org.apache.http.NameValuePair>();
			Set<Entry<String, String>> entrySet = params.entrySet();
			for (Entry<String, String> entry : entrySet) {
				BasicNameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
				parameters.add(pair);
			}

			Iterator<Entry<String, String>> iterator = params.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				requestParams.addQueryStringParameter(entry.getKey(),
						entry.getValue());
			}
		}

		// 往请求头中添加参数
		if (headParams != null && headParams.size() > 0) {
			Iterator<Entry<String, String>> iterator = headParams.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				requestParams.addHeader(entry.getKey(), entry.getValue());
			}
		}
		// 携带文件的路径
		if (fileUrlParams != null && fileUrlParams.size() > 0) {
			Iterator<Entry<String, String>> iterator = fileUrlParams.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				try {
					// 本地文件的路径
					InputStream inputStream = new FileInputStream(
							entry.getValue());
					// The body length comes from available(), and a file that cannot be opened is
					// skipped after its stack trace is printed.
					requestParams.addBodyParameter(entry.getKey(),
							inputStream, inputStream.available());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Unlike the Volley path, this path has no cancelling by id, no cache and no rePost
		// record.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(method, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// 尝试按json解析, 解析失败只打印异常
						try {
							// The parse only logs a JsonParseException, and the result reaches
							// onSuccess either way.
							JsonParser parser = new JsonParser();
							parser.parse(result);
						} catch (JsonParseException e) {
							e.printStackTrace();
						}
						callback.onSuccess(reqId, result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 请求失败
						error.printStackTrace();
						callback.onFailure(reqId, msg);
					}
				});

	}
}
