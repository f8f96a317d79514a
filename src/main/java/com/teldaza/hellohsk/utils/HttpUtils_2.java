/*
 * Runs an OkHttp call synchronously on the caller's thread and maps the JSON body to the given
 * class with Gson.
 */
package com.teldaza.hellohsk.utils;

import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class HttpUtils_2 {

	/**
	 * 执行请求并把返回的json解析为clazz；网络错误或非2xx返回null
	 */
	public static <T> T getResult(Class<T> clazz, Call call) {
		try {
			Response response = call.execute();
			if (!response.isSuccessful()) {
				// The body of an error reply is closed so its connection can be released.
				response.body().close();
				return null;
			}
			// Gson reads straight from the body stream.
			return new Gson().fromJson(response.body().charStream(), clazz);
		} catch (IOException e) {
			return null;
		}
	}
}
