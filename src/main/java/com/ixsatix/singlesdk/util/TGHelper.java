package com.ixsatix.singlesdk.util;

import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixsatix.singlesdk.api.TGSDK;

public class TGHelper {

	private static final TGLogUtil logUtil = new TGLogUtil(TGHelper.class);

	/** Manifest meta-data key of the server address. */
	private static final String META_KEY_HOST = "com.ixsatix.sdk.host";

	/**
	 * The server address from the game's manifest meta-data "com.ixsatix.sdk.host", read on each
	 * call; "" when it is missing or cannot be read.
	 */
	public static String getHost() {
		Context con = TGSDK.getInstance().getCon();
		try {
			Bundle metaData = con.getPackageManager().getApplicationInfo(
					con.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.getString(META_KEY_HOST) != null) {
				return metaData.getString(META_KEY_HOST);
			}
		} catch (PackageManager.NameNotFoundException e) {
			logUtil.error("getHost : " + e.getMessage()).show();
		}
		return "";
	}

	/** Request signature over the path and the headers. */
	public static String getSignStr(String path, Map<String, String> headers) {
		return getSignStr(path, headers, null);
	}

	/**
	 * Request signature: the MD5 (TGSecurityUtil.md5Encode) of the path, followed by every header
	 * as key=value in key order, followed by the body when there is one. Nothing separates the
	 * parts; a null value counts as "".
	 */
	public static String getSignStr(String path, Map<String, String> headers, String body) {
		StringBuilder sb = new StringBuilder(path);
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(headers).entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
		}
		if (body != null) {
			sb.append(body);
		}
		return TGSecurityUtil.md5Encode(sb.toString());
	}

	/**
	 * dp converted to pixels with the display density of the SDK context, rounded.
	 */
	public static int dp2Px(int dp) {
		return Math.round(dp * TGSDK.getInstance().getCon().getResources().getDisplayMetrics().density);
	}

	/**
	 * The query of a link such as http://twgmp/?action=getgift&code=0&giftId=7 as a JSONObject of
	 * URL-decoded strings; a part without "=" maps to "". Null when the url is null or has no
	 * query.
	 */
	public static JSONObject getDicFromURL(String url) {
		int start = url == null ? -1 : url.indexOf('?');
		if (start < 0 || start == url.length() - 1) {
			return null;
		}
		JSONObject result = new JSONObject();
		try {
			for (String part : url.substring(start + 1).split("&")) {
				int eq = part.indexOf('=');
				result.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		} catch (Exception e) {
			logUtil.error("getDicFromURL : " + e.getMessage()).show();
			return null;
		}
		return result;
	}
}
