/*
 * Result part of a purchase reply: user role, shell balance and VIP end time kept as a string.
 */
package com.teldaza.hellohsk.pojo;

public class PaymentResult {

	private String role;
	private long balance;
	/** 秒 */
	private String endTime;

	public String getRole() {
		return role;
	}

	public long getBalance() {
		return balance;
	}

	public String getEndTime() {
		return endTime;
	}
}
