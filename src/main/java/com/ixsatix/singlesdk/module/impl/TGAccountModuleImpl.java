/*
 * Wraps the account endpoints of the game host. Each call puts its arguments into a fresh
 * JSONObject, sends it to a path under TGHelper.getHost() through TGNetworkUtil.sendRequest and
 * returns the reply. The methods share no fields, so they can be called in any order. Only
 * forgetPassword reads the reply itself, turning the server's code into a result or a
 * TalentException; the others hand the reply back as is.
 */
package com.ixsatix.singlesdk.module.impl;

import com.talentframework.talentexception.TalentException;
import com.ixsatix.singlesdk.module.ITGAccountModule;
import com.ixsatix.singlesdk.util.ContextConfigure;
import com.ixsatix.singlesdk.util.TGErrorUtil;
import com.ixsatix.singlesdk.util.TGHelper;
import com.ixsatix.singlesdk.util.TGNetworkUtil;
import com.ixsatix.singlesdk.util.TGSecurityUtil;
import com.ixsatix.singlesdk.util.TGStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TGAccountModuleImpl implements ITGAccountModule {

	@Override
	public JSONObject bindToTGame(String guestName, String userId, String username, String password, String pw2, String email)
			throws TalentException {
		JSONObject postData = new JSONObject();

		// If a put fails, only its trace is printed, and the request is still sent with the keys
		// added so far.
		try {
			postData.put("userId", userId);
			postData.put("guestName", guestName);
			postData.put("username", username);
			postData.put("password", password);
			postData.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject result = TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/user/v3/bindAccountWithEmail", postData);
		return result;
	}

	@Override
	public JSONObject loginByTGame(String username, String password) throws TalentException {

		JSONObject postData = new JSONObject();
		try {
			postData.put("username", username);
			postData.put("password", password);
			// The login type value marks this request as an account login; loginByGuest sends the
			// GUEST value of the same enum instead.
			postData.put("platformtype", ContextConfigure.TGLoginType.TGAME.getType());
		} catch (JSONException e) {
			// Here a JSON failure stops the call with a TalentException before any request is
			// sent, whereas the other methods send anyway.
			throw new TalentException("xxx", "");
		}
		return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/user/v3/login", postData);
	}
	
	@Override
	public JSONObject loginByGuest() throws TalentException {
		JSONObject postData = new JSONObject();
		try {
			postData.put("platformtype", ContextConfigure.TGLoginType.GUEST.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/user/v3/guest", postData);
	}
	
	@Override
	public JSONObject logout() {
		return null;
	}
	
	
	@Override
	public JSONObject needLogin() {
		return null;
	}
	
	@Override
	public JSONObject registerToTGame(String username, String password, String pw2, String email) throws TalentException {
		JSONObject postData = new JSONObject();

		// 加密
		try {
			postData.put("username", username);
			// The password is replaced by its MD5 encoding from TGSecurityUtil before it goes into
			// the body.
			postData.put("password", TGSecurityUtil.md5Encode(password));
			postData.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject result = TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/user/v3/register", postData);

		return result;
	}
	
	@Override
	public JSONObject forgetPassword(String username, String email) throws TalentException {
		JSONObject postData = new JSONObject();

		try {
			postData.put("username", username);
			postData.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject result = TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/user/v3/forgot", postData);
		// The reply's "code" field, read as a string, chooses the outcome below.
		String resultCode = TGStringUtil.getStrFromJsonObjByKey("code" ,result);

		// A reply with no readable code is handled like an unknown code, as INVALID_OPERATION.
		// Only "0" returns the reply, and 1001 to 1006 each map to their own error constant: for
		// example, code "1003" throws USER_NAME_PASS_MISMATCH, while any other value such as
		// "1007" falls through to INVALID_OPERATION.
		if (resultCode == null) {
			throw new TalentException("Sys err", TGErrorUtil.INVALID_OPERATION);
		} else if ("0".equals(resultCode)) {
			return result;
		} else if ("1001".equals(resultCode)) {
			throw new TalentException("Email not correct", TGErrorUtil.EMAIL_MISMATCH);
		} else if ("1002".equals(resultCode)) {
			throw new TalentException("App not exist", TGErrorUtil.APP_DONT_EXIST);
		} else if ("1003".equals(resultCode)) {
			throw new TalentException("Username or Password mismatch", TGErrorUtil.USER_NAME_PASS_MISMATCH);
		} else if ("1004".equals(resultCode)) {
			throw new TalentException("Username aleady exist", TGErrorUtil.USER_ALREADY_EXISTS);
		} else if ("1005".equals(resultCode)) {
			throw new TalentException("User is not exist", TGErrorUtil.USER_DONT_EXIST);
		} else if ("1006".equals(resultCode)) {
			throw new TalentException("User is not exist", TGErrorUtil.USER_NOT_BIND_EMAIL);
		} else {
			throw new TalentException("Sys err", TGErrorUtil.INVALID_OPERATION);
		}
	}

}
