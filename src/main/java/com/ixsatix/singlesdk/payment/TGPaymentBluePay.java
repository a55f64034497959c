/*
 * Shares one instance through getInstance. Its methods take a purchase by product name, order id
 * and integer price, handle setup, and handle the payment page being destroyed.
 */
package com.ixsatix.singlesdk.payment;

import android.annotation.SuppressLint;

public class TGPaymentBluePay {
	
	private static TGPaymentBluePay instance = new TGPaymentBluePay();
	public static TGPaymentBluePay getInstance(){
		return instance;
	}
	
	public void bluePayBuy(String productName, String orderId, int realPrice){
	
	}
	
	@SuppressLint("HandlerLeak")
	public void init() {
	}
	
	/**
	 * 计费页面销毁时调用
	 */
	public void onDestroy() {

	}
	
}
