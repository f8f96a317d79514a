/*
 * One VIP card offer filled by Gson: card id, duration text, price in shells and price in US
 * dollars.
 */
package com.teldaza.hellohsk.pojo;

public class VipBuy {

	private String cardID;
	private String duration;
	/** 海贝价格 */
	private int discountedPrice;
	/**
	 * Dollar price, shown beside the shell price in each list row.
	 */
	private double discountedUSD;

	public String getCardID() {
		return cardID;
	}

	public String getDuration() {
		return duration;
	}

	public int getDiscountedPrice() {
		return discountedPrice;
	}

	public double getDiscountedUSD() {
		return discountedUSD;
	}
}
