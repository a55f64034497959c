/*
 * Sends payment requests to the host: two status queries by id, order creation, app details, the
 * confirm page and Google Play order checks. The JSON calls use the five-argument sendRequest with
 * the body in the fourth slot, while openPayment uses the six-argument form with headers and POST
 * and returns a String. createOrder and openPayment take the pending payment data from TGCache and
 * TGSDK respectively, not from arguments.
 */
package com.ixsatix.singlesdk.module.impl;

import com.talentframework.talentexception.TalentException;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.module.ITGPaymentModule;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGHelper;
import com.ixsatix.singlesdk.util.TGLogUtil;
import com.ixsatix.singlesdk.util.TGNetworkUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TGPaymentModuleImpl implements ITGPaymentModule {

    private static final TGLogUtil logUtil = new TGLogUtil(TGPaymentModuleImpl.class);

    @Override
    public JSONObject alipayInquery(String alipayId) throws TalentException {
        JSONObject postData = new JSONObject();
        try {
            // The body key is spelled "alipId"; the Coda query below uses "txnId".
            postData.put("alipId", alipayId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/pay/web/alipayInquery", null, postData, null);
    }

    @Override
    public JSONObject codapayInquery(String txnId) throws TalentException {
        JSONObject postData = new JSONObject();
        try {
            postData.put("txnId", txnId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/pay/web/codapayInquery", null, postData, null);
    }

    @Override
    public JSONObject createOrder() throws TalentException {
        logUtil.dev("createOrder").show();
        // The cached payload must be non-null, because this log line calls toString on it before
        // anything else reads it.
        logUtil.dev(" self payload :" + TGCache.getInstance().getPayLoad().toString())
                .show();
        JSONObject postData = new JSONObject();

        try {
            // Seven fields are copied by name from the cached payload into a fresh body, each read
            // as a String through TGStringUtil; other payload keys are not forwarded.
            postData.put("payType", TGStringUtil.getStrFromJsonObjByKey("payType",
                    TGCache.getInstance().getPayLoad()));
            postData.put("productId", TGStringUtil.getStrFromJsonObjByKey("productId",
                    TGCache.getInstance().getPayLoad()));
            postData.put("productNum", TGStringUtil.getStrFromJsonObjByKey("productNum",
                    TGCache.getInstance().getPayLoad()));      
            postData.put("dealPrice", TGStringUtil.getStrFromJsonObjByKey("dealPrice",
                    TGCache.getInstance().getPayLoad()));
            postData.put("extInfo", TGStringUtil.getStrFromJsonObjByKey("extInfo",
                    TGCache.getInstance().getPayLoad()));
            postData.put("notifyUrl", TGStringUtil.getStrFromJsonObjByKey("notifyUrl",
                    TGCache.getInstance().getPayLoad()));
            postData.put("sdkExtInfo", TGStringUtil.getStrFromJsonObjByKey("sdkExtInfo",
                    TGCache.getInstance().getPayLoad()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        logUtil.dev(" postBody :" + postData.toString())
        .show();
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/single/createOrder", null, postData, null);
    }


    @Override
    public JSONObject getAppDetails() throws TalentException {
        logUtil.dev("getAppDetails").show();

        // No body is sent; the host and path alone select the details.
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/common/v3/details", null, null, null);
    }

    @Override
    public String openPayment() throws TalentException {
        
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("version", "1.0.5");
        headerMap.put("appId", TGSDK.getInstance().getAppId());
        
        // The body here is TGSDK's payload, not the TGCache payload that createOrder reads.
        String result = TGNetworkUtil.sendRequest(TGHelper.getHost(), "/api/pay/getConfirmPage", null, TGSDK.getInstance().getPayLoad(), headerMap, "POST");

        return result;
    }

    @Override
    public JSONObject verifyOrderForGooglePlay(String orderId, String signedData, String signature) throws TalentException {
        logUtil.dev("verifyOrderForGooglePlay").show();
        
        // The Google Play order id, signed data and signature are put into the body as given, and
        // the check itself is left to the verify endpoint.
        JSONObject postData = new JSONObject();
        try {
            postData.put("orderId", orderId);
            postData.put("signedData", signedData);
            postData.put("signature", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/single/verifyGoogleOrder", null, postData, null);
    }

}
