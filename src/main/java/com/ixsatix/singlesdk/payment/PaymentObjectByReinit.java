/*
 * Holds the details of one purchase: product id, quantity, price, product name, extra info and
 * currency. Each value is set once through the constructor and read back through a getter, and
 * with no setters the fields keep those values. Every field is a boxed or reference type, so any
 * of them may be null.
 */
package com.ixsatix.singlesdk.payment;

public class PaymentObjectByReinit {
	
	private String productId;
	private Integer buyNum;
	private Float realPrice;
	private String productName;
	private String extInfo;
	private String currency;
	

	public PaymentObjectByReinit(String productId, Integer buyNum,
			Float realPrice, String productName, String extInfo,
			String currency) {
		super();
		this.productId = productId;
		this.buyNum = buyNum;
		this.realPrice = realPrice;
		this.productName = productName;
		this.extInfo = extInfo;
		this.currency = currency;
	}


	/**
	 * @return the buyNum
	 */
	public Integer getBuyNum() {
		return buyNum;
	}


	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}


	/**
	 * @return the extInfo
	 */
	public String getExtInfo() {
		return extInfo;
	}


	/**
	 * @return the productId
	 */
	public String getProductId() {
		return productId;
	}


	/**
	 * @return the productName
	 */
	public String getProductName() {
		return productName;
	}


	/**
	 * @return the realPrice
	 */
	public Float getRealPrice() {
		return realPrice;
	}
}
