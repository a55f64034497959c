/*
 * Proxy handler that runs the app-details query and spreads its JSON result into shared
 * configuration. The whole response string is cached in TGCache. Each non-blank value under a set
 * of short keys is trimmed and written to a static ContextConfigure field. A fan page value sets
 * the TGCache fan page and flag, and the "productInfo" object rebuilds the TGCache product map.
 * Blank or missing values leave earlier settings in place. The response is returned unchanged.
 */
package com.ixsatix.singlesdk.interceptors;

import com.ixsatix.singlesdk.dataobjects.ProductInfo;
import com.ixsatix.singlesdk.util.ContextConfigure;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGLogUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ITGPaymentModuleGetAppDetailsInterceptor implements InvocationHandler {

    private static final TGLogUtil logUtil = new TGLogUtil(ITGPaymentModuleGetAppDetailsInterceptor.class);

    public ITGPaymentModuleGetAppDetailsInterceptor() {

    }

    public static void main(String[] args) {
    }

    @Override
    public JSONObject invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException,
            InvocationTargetException, JSONException {
        JSONObject cmdObj = null;
        logUtil.dev("invoke").show();
        cmdObj = (JSONObject) method.invoke(proxy, args);
        // cache the product infos
        if (cmdObj != null) {
            // Stored before any parsing, so the raw string is cached even if a later step throws.
            TGCache.getInstance().procutInfosString = cmdObj.toString();
        }
        // Each block below follows one rule: a null or blank value is ignored, and anything else
        // is trimmed and overwrites the static setting. For example, "  abc " becomes "abc".
        String iabKey = TGStringUtil.getStrFromJsonObjByKey("kbaipg", cmdObj);
        if (iabKey != null && !"".equals(iabKey.trim())) {
            ContextConfigure.GOOGLE_IAB_KEY = iabKey.trim();
        }

        String iabItems = TGStringUtil.getStrFromJsonObjByKey("ibaipg", cmdObj);
        if (iabItems != null && !"".equals(iabItems.trim())) {
            ContextConfigure.GOOGLE_IAB_INFO = iabItems.trim();
        }

        String paypalPayClientId = TGStringUtil.getStrFromJsonObjByKey("iccpp", cmdObj);
        if (paypalPayClientId != null && !"".equals(paypalPayClientId.trim())) {
            ContextConfigure.PAYPAL_CONFIG_CLIENT_ID = paypalPayClientId.trim();
        }

        String paypalPayClientSandboxId = TGStringUtil.getStrFromJsonObjByKey("iscpp", cmdObj);
        if (paypalPayClientSandboxId != null && !"".equals(paypalPayClientSandboxId.trim())) {
            ContextConfigure.PAYPAL_CONFIG_SANDBOX_ID = paypalPayClientSandboxId.trim();
        }

        String paypalEnvironmenStatus = TGStringUtil.getStrFromJsonObjByKey("stcpp", cmdObj);
        if (paypalEnvironmenStatus != null && !"".equals(paypalEnvironmenStatus.trim())) {
            ContextConfigure.PAYPAL_CONFIG_STATUS = paypalEnvironmenStatus.trim();
        }

        String fortumoSdkServiceId = TGStringUtil.getStrFromJsonObjByKey("isstf", cmdObj);
        if (fortumoSdkServiceId != null && !"".equals(fortumoSdkServiceId.trim())) {
            ContextConfigure.FORTUMO_SDK_SERVICE_ID = fortumoSdkServiceId.trim();
        }

        String fortumoSdkInAppSecret = TGStringUtil.getStrFromJsonObjByKey("sistf", cmdObj);
        if (fortumoSdkInAppSecret != null && !"".equals(fortumoSdkInAppSecret.trim())) {
            ContextConfigure.FORTUMO_SDK_IN_APP_SECRET = fortumoSdkInAppSecret.trim();
        }
        
        // Unlike the blocks above, this value is stored untrimmed. It also turns the fan page flag
        // on, and this handler never turns that flag off.
        String facebookFunPage = TGStringUtil.getStrFromJsonObjByKey("fbFunPage", cmdObj);
        if (facebookFunPage != null && !"".equals(facebookFunPage.trim())) {
            TGCache.getInstance().setFacebookFunPage(facebookFunPage);
            TGCache.getInstance().setFunpageFlag(true);
        }

        if (cmdObj != null && cmdObj.has("productInfo")) {
            // getJSONObject throws JSONException if "productInfo" is present but is not a JSON
            // object.
            JSONObject productObj = cmdObj.getJSONObject("productInfo");
            Iterator<String> keys = productObj.keys();
            if (keys != null) {
                // The cached map is cleared and refilled in place, so products missing from this
                // response are dropped. An empty productInfo leaves the map empty.
                Map<String, ProductInfo> map = TGCache.getInstance().getProcutInfos();
                map.clear();
                while (keys.hasNext()) {
                    // A new ProductInfo is made for each entry. Its key is set from the outer JSON
                    // key before parsing.
                    ProductInfo pi = new ProductInfo();
                    String key = keys.next();
                    if (key != null) {
                        pi.setKey(key);
                        if (productObj.has(key)) {
                            // Throws JSONException if an entry's value is not an object. Because
                            // the map was already cleared, that leaves it only partly refilled.
                            pi.fromJSONObject(productObj.getJSONObject(key));
                            // The entry is stored under getKey() as it stands after fromJSONObject
                            // runs, and it is skipped if that key is null.
                            if (pi.getKey() != null) {
                                map.put(pi.getKey(), pi);
                            }
                        }
                    }
                }
            }
        }
        return cmdObj;
    }
}
