/*
 * Holds one order immutably: id, extension, price and product name, all fixed at construction.
 */
package com.u8.sdk;

/**
 * The game's order. The price is in yuan.
 */
public class PayParams {

	private final String orderID;
	private final String extension;
	/**
	 * Whole yuan, so an order of 6 yuan is stored as 6 and fractions cannot be expressed.
	 */
	private final int price;
	private final String productName;

	public PayParams(String orderID, String extension, int price, String productName) {
		this.orderID = orderID;
		this.extension = extension;
		this.price = price;
		this.productName = productName;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getExtension() {
		return extension;
	}

	public int getPrice() {
		return price;
	}

	public String getProductName() {
		return productName;
	}
}
