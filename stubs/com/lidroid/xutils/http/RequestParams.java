/*
 * Stand-in for xUtils' RequestParams: collects query-string parameters, request headers and
 * streamed body parts for HttpUtils.send.
 */
package com.lidroid.xutils.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	/** A body part read from a stream; length is the number of bytes to send. */
	public static class BodyPart {
		public final String name;
		public final InputStream stream;
		public final long length;

		BodyPart(String name, InputStream stream, long length) {
			this.name = name;
			this.stream = stream;
			this.length = length;
		}
	}

	private final List<String[]> queryStringParams = new ArrayList<String[]>();
	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<BodyPart> bodyParts = new ArrayList<BodyPart>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new String[] { name, value });
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addBodyParameter(String key, InputStream stream, long length) {
		bodyParts.add(new BodyPart(key, stream, length));
	}

	public List<String[]> getQueryStringParams() {
		return queryStringParams;
	}

	public List<String[]> getHeaders() {
		return headers;
	}

	public List<BodyPart> getBodyParts() {
		return bodyParts;
	}
}
