// Stand-in for xUtils 2's HttpException: a failed request (non-2xx answer, connection error or time-out).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
