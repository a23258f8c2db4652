// Stand-in for xUtils 2's HttpRequest: only the request method names the app passes to HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
