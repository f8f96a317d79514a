/*
 * Reply to the VIP list request: success flag, message, the card offers, the user's shell balance
 * and the number of shells per dollar.
 */
package com.teldaza.hellohsk.pojo;

import java.util.List;

public class VipBuyBean {

	private boolean success;
	private String message;
	private List<VipBuy> records;
	private User user;
	/** 一美元兑换的海贝数 */
	private double exchangeRate;

	public boolean isSuccess() {
		return success;
	}

	public List<VipBuy> getRecords() {
		return records;
	}

	public User getUser() {
		return user;
	}

	public double getExchangeRate() {
		return exchangeRate;
	}

	/**
	 * Balance arrives as a string here, unlike the long in PaymentResult.
	 */
	public static class User {

		private String balance;

		public String getBalance() {
			return balance;
		}
	}
}
