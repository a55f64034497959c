/*
 * Proxy handler that runs the dashboard query and caches promotion ads and a notice URL from its
 * JSON result in TGCache. Either value, when present, sets the dashboard flag to true. This
 * handler never sets the flag to false; logout does that. The response, including null, is
 * returned unchanged.
 */
package com.ixsatix.singlesdk.interceptors;

import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGLogUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class ITGDashboardModuleGetAdsDashboardInterceptor implements InvocationHandler {

    /**
     * Created per instance in the constructor and used only for dev logging.
     */
    private TGLogUtil logUtil;

    public ITGDashboardModuleGetAdsDashboardInterceptor() {
        logUtil = new TGLogUtil(ITGDashboardModuleGetAdsDashboardInterceptor.class);
    }

    public static void main(String[] args) {
    }

    @Override
    public JSONObject invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException,
            InvocationTargetException {
        JSONObject cmdObj = null;
        logUtil.dev("invoke").show();
        cmdObj = (JSONObject) method.invoke(proxy, args);
        // A null response is only logged, and null is returned to the caller.
        if (cmdObj == null) {
            logUtil.dev("is nothing").show();
        }
        else {
            logUtil.dev("cmdobj : ").append(cmdObj.toString()).show();
            String promotionStr = TGStringUtil.getStrFromJsonObjByKey("promotion", cmdObj);
            // The string form is only a non-blank test. The value must also parse as a non-empty
            // JSON array, so "[]" or a plain string leaves the cached ads and flag untouched.
            if (!(promotionStr == null || "".equals(promotionStr.trim()))) {
                JSONArray promotionJArr = cmdObj.optJSONArray("promotion");
                if (promotionJArr != null && promotionJArr.length() > 0) {
                    logUtil.dev("promotionStr : " + promotionStr).show();
                    TGCache.getInstance().setDashboardFlag(true);
                    TGCache.getInstance().setAdsJArr(promotionJArr);
                }
            }

            // The notice value is stored as the dashboard URL without trimming. It is checked
            // independently of promotions, so either one alone turns the flag on.
            String dashboardInfo = TGStringUtil.getStrFromJsonObjByKey("notice", cmdObj);
            if (!(dashboardInfo == null || "".equals(dashboardInfo.trim()))) {
                logUtil.dev("dashboardUrl : " + dashboardInfo).show();
                TGCache.getInstance().setDashboardFlag(true);
                TGCache.getInstance().setDashboardUrl(dashboardInfo);
            }
        }
        return cmdObj;
    }

}
