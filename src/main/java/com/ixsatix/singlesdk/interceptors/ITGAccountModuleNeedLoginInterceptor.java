/*
 * Proxy handler that answers a need-login query from stored data and never invokes the intercepted
 * method.
 */
package com.ixsatix.singlesdk.interceptors;

import com.ixsatix.singlesdk.util.TGSharedPreferencesUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ITGAccountModuleNeedLoginInterceptor implements InvocationHandler {

    public ITGAccountModuleNeedLoginInterceptor() {
    }

    public static void main(String[] args) {

    }

    @Override
    public JSONObject invoke(Object proxy, Method method, Object[] args) throws JSONException {
        JSONObject lastUser = TGSharedPreferencesUtil.getLastUser();
        // With a stored last user, that object is returned with "code" set to "1" added to it.
        // Otherwise a new object holding only "code" "0" is returned.
        if (!TGStringUtil.isEmptyJson(lastUser)) {
            lastUser.put("code", "1");
        }
        else {
            // A new object is built here, so this branch never returns the value read from shared
            // preferences.
            lastUser = new JSONObject();
            lastUser.put("code", "0");
        }
        return lastUser;
    }

}
