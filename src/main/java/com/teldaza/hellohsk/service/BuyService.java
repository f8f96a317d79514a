/*
 * Builds OkHttp calls for the VIP endpoints without running them: a GET to vip/list with five
 * query parameters and a form POST to vip/buy. The base address is read from the api.url system
 * property each time a call is built, so changing the property redirects later calls. Callers
 * execute the Call themselves, e.g. through HttpUtils_2.getResult.
 */
package com.teldaza.hellohsk.service;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class BuyService {

	/**
	 * One client shared by all instances, so its connection pool is reused across calls.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	/** 接口地址：系统属性api.url，默认本机8080端口 */
	private static String getApiUrl() {
		// The base must end with a slash, since paths such as "vip/list" are appended directly.
		return System.getProperty("api.url", "http://localhost:8080/");
	}

	/**
	 * 用户可购买的vip卡及海贝余额
	 */
	public Call getCallToBuyVip(String language, String productId, String uid, String type, String platform) {
		// addQueryParameter encodes each value, so spaces or symbols in a uid reach the server
		// intact.
		HttpUrl url = HttpUrl.parse(getApiUrl() + "vip/list").newBuilder()
				.addQueryParameter("language", language)
				.addQueryParameter("productId", productId)
				.addQueryParameter("uid", uid)
				.addQueryParameter("type", type)
				.addQueryParameter("platform", platform)
				.build();
		return client.newCall(new Request.Builder().url(url).build());
	}

	/**
	 * 购买vip卡
	 * @param hsNum 抵扣的海贝数量
	 * @param paid 通过第三方支付的美元
	 */
	public Call getCallToPay(String uid, String cardID, long hsNum, double paid) {
		// Numbers are sent as their Java string forms, e.g. hsNum 500 becomes "500" and paid 0
		// becomes "0.0".
		FormEncodingBuilder body = new FormEncodingBuilder()
				.add("uid", uid)
				.add("cardID", cardID)
				.add("hsNum", String.valueOf(hsNum))
				.add("paid", String.valueOf(paid));
		return client.newCall(new Request.Builder().url(getApiUrl() + "vip/buy").post(body.build()).build());
	}
}
