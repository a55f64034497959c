/*
 * Proxy handler for account login that runs the intercepted call and checks the "code" string in
 * its JSON result. On "0" it sets TGSDK's user name from the first call argument and the user id
 * and token from the response. It then caches a last-login record that holds both arguments. Codes
 * "1001" to "1005" become specific TalentExceptions, and a missing or other code becomes
 * INVALID_OPERATION.
 */
package com.ixsatix.singlesdk.interceptors;

import com.talentframework.talentexception.TalentException;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.util.ContextConfigure;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGErrorUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ITGAccountModuleLoginByTGameInterceptor implements InvocationHandler {

    public ITGAccountModuleLoginByTGameInterceptor() {
    }

    public static void main(String[] args) {
    }

    @Override
    public JSONObject invoke(Object proxy, Method method, Object[] args) throws TalentException, IllegalAccessException,
            InvocationTargetException, JSONException {
        // The arguments are read only after a "0" code. A successful call must therefore pass at
        // least two non-null arguments: username first, password second.
        JSONObject cmdObj = (JSONObject) method.invoke(proxy, args);
        String returnCode = TGStringUtil.getStrFromJsonObjByKey("code", cmdObj);
        if (returnCode == null) {
            throw new TalentException("Sys err", TGErrorUtil.INVALID_OPERATION);
        }
        if ("0".equals(returnCode)) {
            // The user name comes from the first argument, not from the response, unlike the guest
            // login.
            TGSDK.getInstance().setTGUserName(args[0].toString());
            TGSDK.getInstance().setTGUserId(TGStringUtil.getStrFromJsonObjByKey("user_id", cmdObj));
            TGSDK.getInstance().setTGUserToken(
                    TGStringUtil.getStrFromJsonObjByKey("access_token", cmdObj));

            // Replaces any earlier last-login record. It stores the username and password
            // arguments as strings, the TGAME platform type, and the login time in epoch
            // milliseconds as a string.
            JSONObject lastLogin = new JSONObject();
            lastLogin.put("username", args[0].toString());
            lastLogin.put("password", args[1].toString());
            lastLogin.put("platformtype", ContextConfigure.TGLoginType.TGAME.getType());
            lastLogin.put("loginTime", String.valueOf(System.currentTimeMillis()));
            TGCache.getInstance().setLastLoginUser(lastLogin);
            return cmdObj;
        }
        else if ("1001".equals(returnCode)) {
            throw new TalentException("Email not correct", TGErrorUtil.EMAIL_MISMATCH);
        }
        else if ("1002".equals(returnCode)) {
            throw new TalentException("App not exist", TGErrorUtil.APP_DONT_EXIST);
        }
        else if ("1003".equals(returnCode)) {
            throw new TalentException("Username or Password mismatch", TGErrorUtil.USER_NAME_PASS_MISMATCH);
        }
        else if ("1004".equals(returnCode)) {
            throw new TalentException("Username aleady exist", TGErrorUtil.USER_ALREADY_EXISTS);
        }
        else if ("1005".equals(returnCode)) {
            throw new TalentException("User is not exist", TGErrorUtil.USER_DONT_EXIST);
        }
        // Any code not matched above ends here, so only "0" ever returns normally.
        throw new TalentException("Sys err", TGErrorUtil.INVALID_OPERATION);
    }

}
