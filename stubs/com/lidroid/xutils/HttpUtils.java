/*
 * Stand-in for xUtils' HttpUtils: send() makes the request with HttpURLConnection on a new
 * thread and answers through the callback on the main looper. Query-string parameters are
 * appended to the URL, headers are set as given, and body parts, when there are any, go as a
 * multipart/form-data body. The URL goes through ServerSetting.rewrite.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.Qualatix.weartogether.net.ServerSetting;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class HttpUtils {
	private static final String LINE_END = "\r\n";

	/**
	 * Unlike xUtils, whose send returns an HttpHandler that can cancel the request, this one
	 * returns nothing and starts a new thread for each call. The callback only ever gets onSuccess
	 * or onFailure, with no start or progress calls.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = request(method, url, params);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.toString());
						}
					});
				}
			}
		}).start();
	}

	private String request(HttpMethod method, String url, RequestParams params) throws Exception {
		// Every URL goes through ServerSetting.rewrite before anything is appended, a step xUtils
		// itself does not take.
		StringBuilder fullUrl = new StringBuilder(ServerSetting.rewrite(url));
		char separator = fullUrl.indexOf("?") < 0 ? '?' : '&';
		for (String[] param : params.getQueryStringParams()) {
			fullUrl.append(separator).append(URLEncoder.encode(param[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(param[1], "UTF-8"));
			separator = '&';
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
		conn.setRequestMethod(method.name());
		for (String[] header : params.getHeaders()) {
			conn.setRequestProperty(header[0], header[1]);
		}
		if (!params.getBodyParts().isEmpty()) {
			String boundary = UUID.randomUUID().toString();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			for (RequestParams.BodyPart part : params.getBodyParts()) {
				out.write(("--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + part.name
						+ "\"; filename=\"" + part.name + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END)
						.getBytes("UTF-8"));
				byte[] buffer = new byte[4096];
				long left = part.length;
				int len;
				while (left > 0
						&& (len = part.stream.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
					out.write(buffer, 0, len);
					left -= len;
				}
				part.stream.close();
				out.write(LINE_END.getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.close();
		}
		int status = conn.getResponseCode();
		if (status >= 300) {
			String message = conn.getResponseMessage();
			conn.disconnect();
			throw new HttpException(status + " " + message);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		return body.toString("UTF-8");
	}
}
