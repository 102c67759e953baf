/*
 * Stand-in for xUtils' HttpRequest: only its nested HttpMethod enum, which names the request
 * method given to HttpUtils.send.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
