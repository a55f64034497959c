/*
 * Proxy handler for order creation that runs the intercepted call. When the response has code "0"
 * and a "data" object, it copies data.orderId into the payload cached in TGCache and stores that
 * payload back. Any other response, including null, is returned untouched.
 */
package com.ixsatix.singlesdk.interceptors;

import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGLogUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ITGPaymentModuleCreateOrderInterceptor implements InvocationHandler {

    /**
     * Static, so every instance of this handler logs through the same logger.
     */
    private static final TGLogUtil logUtil = new TGLogUtil(ITGPaymentModuleCreateOrderInterceptor.class);

    public ITGPaymentModuleCreateOrderInterceptor() {

    }

    public static void main(String[] args) {
    }

    @Override
    public JSONObject invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException,
            InvocationTargetException, JSONException {
        logUtil.dev("invoke").show();
        JSONObject cmdObj = (JSONObject) method.invoke(proxy, args);
        if (cmdObj != null) {
            logUtil.dev(" return obj").show();
            logUtil.dev(cmdObj.toString()).show();
            String returnCOde = TGStringUtil.getStrFromJsonObjByKey("code", cmdObj);
            // Comparing from the literal means a missing code just skips the update and returns
            // the response.
            if ("0".equals(returnCOde)) {
                // keep the new order id in the cached pay load
                JSONObject orderJson = cmdObj.optJSONObject("data");
                if (orderJson != null) {
                    // A payload must already be cached before order creation, because the order id
                    // is added to the object returned here.
                    JSONObject orderJObj = TGCache.getInstance().getPayLoad();
                    // Overwrites any orderId already in the payload, so the cache always holds the
                    // most recently created order.
                    orderJObj.put("orderId", TGStringUtil.getStrFromJsonObjByKey("orderId", orderJson));
                    TGCache.getInstance().setPayLoad(orderJObj);
                }
            }

        }
        return cmdObj;
    }

}
