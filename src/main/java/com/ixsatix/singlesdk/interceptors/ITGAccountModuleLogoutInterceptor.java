/*
 * Proxy handler for logout that clears local state before the call runs. It empties shared
 * preferences and sets the user id, name and token on TGSDK to null. It also resets the TGCache
 * dashboard flag, ads array, dashboard URL, temp user and last-login record. The intercepted
 * method's result is returned as is.
 */
package com.ixsatix.singlesdk.interceptors;

import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGSharedPreferencesUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ITGAccountModuleLogoutInterceptor implements InvocationHandler {

    public ITGAccountModuleLogoutInterceptor() {
    }

    public static void main(String[] args) {

    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException,
            InvocationTargetException {
        TGSharedPreferencesUtil.clearSharedPreferences();
        TGSDK.getInstance().setTGUserId(null);
        TGSDK.getInstance().setTGUserName(null);
        TGSDK.getInstance().setTGUserToken(null);
        
        TGCache.getInstance().setDashboardFlag(false);
        TGCache.getInstance().setAdsJArr(null);
        TGCache.getInstance().setDashboardUrl(null);
        TGCache.getInstance().setTempUser(null);
        TGCache.getInstance().setLastLoginUser(null);
        // The intercepted method runs last, so all state above is already cleared even if this
        // call throws.
        return method.invoke(proxy, args);
    }

}
