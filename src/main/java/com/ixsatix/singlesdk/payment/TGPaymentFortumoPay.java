/*
 * Shares one instance through getInstance. buy reads the "orderId" field from the JSON payload
 * cached in TGCache. onActivityResult takes the request code, result code and Intent of a finished
 * activity.
 */
package com.ixsatix.singlesdk.payment;

import android.content.Intent;

import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGLogUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;

public class TGPaymentFortumoPay {

	
	private static TGPaymentFortumoPay instance = new TGPaymentFortumoPay();
	public static TGPaymentFortumoPay getInstance(){
		return instance;
	}
	
	private static final TGLogUtil logUtil = new TGLogUtil(TGPaymentFortumoPay.class);
	
	public void buy(){
		String orderId = TGStringUtil.getStrFromJsonObjByKey("orderId",TGCache.getInstance().getPayLoad());
	}
    

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	
}
