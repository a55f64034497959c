package com.ixsatix.singlesdk.util;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TGStringUtil {

	private static final Pattern REGULAR = Pattern.compile("^[A-Za-z0-9_]+$");

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** The value under key as a string; null for a null object, a missing key or a JSON null. */
	public static String getStrFromJsonObjByKey(String key, JSONObject obj) {
		if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
			return null;
		}
		return obj.optString(key);
	}

	/** The text parsed as a JSONObject, null when it is not a JSON object. */
	public static JSONObject getDicFromJstr(String jstr) {
		if (jstr == null) {
			return null;
		}
		try {
			return new JSONObject(jstr);
		} catch (JSONException e) {
			return null;
		}
	}

	/** True for null or an object with no keys. */
	public static boolean isEmptyJson(JSONObject obj) {
		return obj == null || obj.length() == 0;
	}

	/** True for null or blank text. */
	public static boolean isStrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Length between TG_STR_LEN_MIN and TG_STR_LEN_MAX, inclusive. */
	public static boolean isStrMatchLen(String str) {
		return str != null && str.length() >= ContextConfigure.TG_STR_LEN_MIN
				&& str.length() <= ContextConfigure.TG_STR_LEN_MAX;
	}

	/** Only letters, digits and underscore, at least one. */
	public static boolean isStrMatchRegular(String str) {
		return str != null && REGULAR.matcher(str).matches();
	}

	/**
	 * Account name rule: letters, digits and underscore, TG_STR_LEN_MIN to TG_STR_LEN_MAX long.
	 */
	public static boolean isStrMatchNumRegular(String str) {
		return isStrMatchLen(str) && isStrMatchRegular(str);
	}

	/** A plain e-mail address: local@domain.tld. */
	public static boolean isStrMatchEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}
}
