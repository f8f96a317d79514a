/*
 * Purchase reply filled by Gson from JSON by field name: success flag, server message and a
 * PaymentResult.
 */
package com.teldaza.hellohsk.pojo;

public class PaymentMsgBean {

	private boolean success;
	private String message;
	private PaymentResult result;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public PaymentResult getResult() {
		return result;
	}
}
