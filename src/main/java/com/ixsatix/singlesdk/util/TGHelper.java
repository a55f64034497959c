package com.ixsatix.singlesdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
		try {
			Context con = TGSDK.getInstance().getCon();
			if (con == null) {
				logUtil.error("getHost : no context").show();
				return "";
			}
			ApplicationInfo ai = con.getPackageManager().getApplicationInfo(
					con.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai == null ? null : ai.metaData;
			Object host = metaData == null ? null : metaData.get(META_KEY_HOST);
			if (host == null) {
				logUtil.error("getHost : meta-data " + META_KEY_HOST + " missing").show();
				return "";
			}
			return host.toString().trim();
		} catch (PackageManager.NameNotFoundException e) {
			logUtil.error("getHost : " + e.getMessage()).show();
		} catch (RuntimeException e) {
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
		StringBuilder sb = new StringBuilder();
		if (path != null) {
			sb.append(path);
		}
		if (headers != null) {
			TreeMap<String, String> sorted = new TreeMap<String, String>();
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (entry.getKey() != null) {
					sorted.put(entry.getKey(), entry.getValue());
				}
			}
			for (Map.Entry<String, String> entry : sorted.entrySet()) {
				sb.append(entry.getKey()).append('=');
				if (entry.getValue() != null) {
					sb.append(entry.getValue());
				}
			}
		}
		if (body != null) {
			sb.append(body);
		}
		return TGSecurityUtil.md5Encode(sb.toString());
	}

	/**
	 * dp converted to pixels with the display density of the SDK context, rounded. Before a
	 * context is set the system density is used.
	 */
	public static int dp2Px(int dp) {
		Context con = TGSDK.getInstance().getCon();
		Resources res = con != null ? con.getResources() : Resources.getSystem();
		return Math.round(dp * res.getDisplayMetrics().density);
	}

	/**
	 * The query of a link such as http://twgmp/?action=getgift&code=0&giftId=7 as a JSONObject of
	 * URL-decoded strings; a part without "=" maps to "". Null when the url is null or has no
	 * query.
	 */
	public static JSONObject getDicFromURL(String url) {
		if (url == null) {
			return null;
		}
		int start = url.indexOf('?');
		if (start < 0) {
			return null;
		}
		String query = url.substring(start + 1);
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		if (query.length() == 0) {
			return null;
		}
		JSONObject result = new JSONObject();
		for (String part : query.split("&")) {
			if (part.length() == 0) {
				continue;
			}
			int eq = part.indexOf('=');
			String key = decode(eq < 0 ? part : part.substring(0, eq));
			String value = eq < 0 ? "" : decode(part.substring(eq + 1));
			if (key.length() == 0) {
				continue;
			}
			try {
				result.put(key, value);
			} catch (JSONException e) {
				logUtil.error("getDicFromURL : " + e.getMessage()).show();
			}
		}
		return result;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			// Malformed % escape: keep the text as it came.
			return s;
		}
	}
}
