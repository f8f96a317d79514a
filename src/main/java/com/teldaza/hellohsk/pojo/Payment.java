/*
 * Serializable order record passed between activities as an intent extra and stored by
 * PaymentDBHelper. Every field except timeStamp is fixed by the constructor; timeStamp starts at 0
 * and changes only through setTimeStamp.
 */
package com.teldaza.hellohsk.pojo;

import java.io.Serializable;

public class Payment implements Serializable {

	/**
	 * Fixed version so a serialized Payment read back by the same class is accepted.
	 */
	private static final long serialVersionUID = 1L;

	private String orderID;
	private String cardID;
	/**
	 * Amount in currency; from createPayment this is the part paid through the provider, not the
	 * full card price.
	 */
	private double price;
	private String currency;
	private String orderType;
	/**
	 * Number of shells deducted for this order.
	 */
	private long hsNum;
	private String title;
	private long timeStamp;

	public Payment(String orderID, String cardID, double price, String currency, String orderType, long hsNum, String title) {
		this.orderID = orderID;
		this.cardID = cardID;
		this.price = price;
		this.currency = currency;
		this.orderType = orderType;
		this.hsNum = hsNum;
		this.title = title;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getCardID() {
		return cardID;
	}

	public double getPrice() {
		return price;
	}

	public String getCurrency() {
		return currency;
	}

	public String getOrderType() {
		return orderType;
	}

	public long getHsNum() {
		return hsNum;
	}

	public String getTitle() {
		return title;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
