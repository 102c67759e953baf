/*
 * Stand-in for xUtils' HttpException: the error handed to RequestCallBack.onFailure when a
 * request fails or the server answers with an error status.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
