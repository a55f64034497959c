/*
 * Keeps SDK state as strings in the private TGConf SharedPreferences of the activity held by
 * TGSDK. It stores the last login user, a capped account list, the dropzone position, and the
 * dates the ads and dashboard were last shown. All reads and writes go through readSetting and
 * writeSetting, except clearing, which edits directly. JSON values are stored as text, and a
 * missing key reads as an empty string, which every reader treats as no data.
 */
package com.ixsatix.singlesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.ixsatix.singlesdk.api.TGSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TGSharedPreferencesUtil {
	private static final String CONF_NAME = "TGConf";
	private static final String TG_ADS_SHOW_TIME = "TGAdsShowTime";
	private static final String TG_DASHBOARD_SHOW_TIME = "TGDashboardShowTime";
	private static final String TG_LAST_USER = "TGLastLoginUser";
	private static final String TG_ACCOUNT_LIST = "TGAccountList";
	private static final String TG_DROPZONE_LOCATION = "TGDropzoneLocation";

	static private final TGLogUtil logUtil = new TGLogUtil(
			TGSharedPreferencesUtil.class);

	static String readSetting(String key) {
		SharedPreferences sp = TGSDK.getInstance().getAct()
				.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
		// A missing key yields "", the value callers test for as no data.
		return sp.getString(key, "");
	}

	static void writeSetting(String key, String value) {

		SharedPreferences sp = TGSDK.getInstance().getAct()
				.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes before returning, so a read right after sees the new value.
		editor.commit();
	}

	/**
	 * 添加账户信息
	 * 
	 * @throws JSONException
	 */
	public static void addAccount() throws JSONException {
		JSONObject lastLoginUser = TGCache.getInstance().getLastLoginUser();
		// opt returns null for a missing platformtype, which also passes; only an explicit ""
		// skips saving. Guest logins then update only the last user, not the account list.
		if (!"".equals(lastLoginUser.opt("platformtype"))) {
			// ************ 本地保存用户信息 *************
			putLastUser();
			// ************ 本地保存用户信息结束 *************

			if (!ContextConfigure.TGLoginType.GUEST.getType().equals(
					lastLoginUser.optString("platformtype"))) {

				// ************ 本地保存多账户信息 *************
				String tempData = readSetting(TG_ACCOUNT_LIST);
				JSONArray jsonArray = null;
				if (tempData != null && !"".equals(tempData)) {
					jsonArray = new JSONArray(tempData);
				}

				// 判断此次添加账户类型是否facebook
				boolean fb = false;
				if (ContextConfigure.TGLoginType.FACEBOOK.getType().equals(
						lastLoginUser.optString("platformtype"))) {
					fb = true;
				}

				List<JSONObject> jlist = new ArrayList<JSONObject>();

				// 遍历列表。去除同名账户；此次为facebook账户时，同时去除已有的facebook账户
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// An existing entry is kept only if its username differs from the new one
						// and, when the new account is Facebook, it is not Facebook itself. For
						// example [A facebook, B google] plus a new C facebook leaves [B, C]
						// before sorting.
						if ((!ContextConfigure.TGLoginType.FACEBOOK.getType()
								.equals(jsonArray.getJSONObject(i).optString(
										"platformtype")) || !fb)
								&& !(lastLoginUser.optString("username")
										.equals(jsonArray.getJSONObject(i)
												.optString("username")))) {
							jlist.add(jsonArray.getJSONObject(i));
						}
					}
				}
				jlist.add(lastLoginUser);

				// 按登录时间倒序排序
				Collections.sort(jlist, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject lhs, JSONObject rhs) {
						// Compares loginTime strings in reverse, so the greatest string comes
						// first; an entry without loginTime compares as "" and goes last.
						int result = rhs.optString("loginTime").compareTo(
								lhs.optString("loginTime"));
						return result;
					}
				});
				// 截取前10条数据
				jsonArray = new JSONArray();
				// Keeps at most ContextConfigure.TG_USER_ACCOUNTS_MAX entries from the front of
				// the sorted list, dropping the rest.
				for (int i = 0; jlist != null && i < jlist.size() && i < ContextConfigure.TG_USER_ACCOUNTS_MAX; i++) {
					jsonArray.put(jlist.get(i));
				}

				writeSetting(TG_ACCOUNT_LIST, jsonArray.toString());
				// ************ 本地保存多账户信息结束 *************

			}
		}
	}

	/**
	 * 清除本地保存的配置数据
	 */
	public static void clearSharedPreferences() {
		logUtil.dev( "clearSharedPreferences")
				.show();

		SharedPreferences userSettings = TGSDK.getInstance().getAct()
				.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
		// Removes every key in TGConf, including the account list and last user.
		userSettings.edit().clear().commit();
	}

	/**
	 * 删除账户信息
	 * 
	 * @param username
	 * @throws JSONException
	 */
	public static void delAccount(String username) throws JSONException {
		// A null or blank username does nothing; otherwise every entry with that exact username is
		// removed and the list is capped again.
		if (username != null && !"".equals(username.trim())) {

			String tempData = readSetting(TG_ACCOUNT_LIST);
			JSONArray jsonArray = null;
			if (tempData != null && !"".equals(tempData)) {
				jsonArray = new JSONArray(tempData);
			}
			List<JSONObject> jlist = new ArrayList<JSONObject>();

			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					if (!(username.equals(jsonArray.getJSONObject(i).optString(
							"username")))) {
						jlist.add(jsonArray.getJSONObject(i));
					}
				}
			}

			// 截取前10条数据
			jsonArray = new JSONArray();
			for (int i = 0; jlist != null && i < jlist.size() && i < ContextConfigure.TG_USER_ACCOUNTS_MAX; i++) {
				jsonArray.put(jlist.get(i));
			}

			writeSetting(TG_ACCOUNT_LIST, jsonArray.toString());

		}
	}

	@SuppressLint("SimpleDateFormat")
	public static void flagAds() {
		// SimpleDateFormat uses the default time zone, so the stored day changes at local
		// midnight.
		String currDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
				System.currentTimeMillis()));
		logUtil.dev( "isShowAds flagAds : " + currDate).show();

		writeSetting(TG_ADS_SHOW_TIME, currDate);
	}

	@SuppressLint("SimpleDateFormat")
	public static void flagDashboard() {
		String currDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
				System.currentTimeMillis()));
		logUtil.dev( "flagDashboard flagAds : " + currDate).show();

		writeSetting(TG_DASHBOARD_SHOW_TIME, currDate);
	}

	public static JSONArray getAccountList() throws JSONException {

		String tempData = readSetting(TG_ACCOUNT_LIST);

		JSONArray jsonArray = null;
		if (tempData != null && !"".equals(tempData)) {
			jsonArray = new JSONArray(tempData);
		} else {
			jsonArray = new JSONArray();
		}

		return jsonArray;
	}

	public static Point getDropzoneLocation() {
		logUtil.dev("getDropzoneLocation").show();

		String pointJson = readSetting(TG_DROPZONE_LOCATION);

		logUtil.dev("getDropzoneLocation JSON: " + pointJson).show();

		// With nothing saved the text is "", which JSONObject rejects; that, a missing x or y, or
		// a negative coordinate all leave the default (0, 0).
		Point p = new Point(0, 0);
		try {
			JSONObject json = new JSONObject(pointJson);

			logUtil.dev("getDropzoneLocation try").show();
			if (json != null) {
				logUtil.dev("getDropzoneLocation != null").show();

				int x = json.getInt("x");
				int y = json.getInt("y");
				if (x >= 0 && y >= 0) {
					p.set(x, y);

					logUtil.dev( "getDropzoneLocation :" + p.x + ", " + p.y)
							.show();
				}
			}

		} catch (Exception e) {
		}
		return p;
	}

	public static JSONObject getLastUser() throws JSONException {
		String tempData = readSetting(TG_LAST_USER);
		JSONObject jsonObject = null;
		// Returns an empty object when nothing is saved, but throws JSONException if the saved
		// text is not a JSON object.
		if (tempData != null && !"".equals(tempData)) {
			jsonObject = new JSONObject(tempData);
		} else {
			jsonObject = new JSONObject();
		}
		return jsonObject;
	}

	@SuppressLint("SimpleDateFormat")
	public static boolean isShowAds() {
		String currDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
				System.currentTimeMillis()));
		String adsShowDate = readSetting(TG_ADS_SHOW_TIME);

		logUtil.dev( "isShowAds curr : " + currDate).show();
		logUtil.dev( "isShowAds last : " + adsShowDate).show();

		// True when nothing is saved yet ("") or the saved date is not today, so ads show at most
		// once per local day when flagAds is called on each showing.
		return (!currDate.equals(adsShowDate));
	}

	@SuppressLint("SimpleDateFormat")
	public static boolean isShowDashboard() {
		String currDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(
				System.currentTimeMillis()));
		String dashboardShowDate = readSetting(TG_DASHBOARD_SHOW_TIME);

		logUtil.dev( "isShowDashboard curr : " + currDate)
				.show();
		logUtil.dev( "isShowDashboard last : "
				+ dashboardShowDate).show();

		// Same once-per-day rule as isShowAds, keyed on the dashboard date.
		return (!currDate.equals(dashboardShowDate));
	}

	/**
	 * 记录最近登录用户
	 */
	public static void putLastUser() {

		// Stored as JSON text, which getLastUser parses back.
		writeSetting(TG_LAST_USER, TGCache.getInstance().getLastLoginUser()
				.toString());
	}

	/**
	 * Removes only the last user; the account list stays.
	 */
	public static void removeLastUser() {
		SharedPreferences userSettings = TGSDK.getInstance().getAct()
				.getSharedPreferences(CONF_NAME, Context.MODE_PRIVATE);
		userSettings.edit().remove(TG_LAST_USER).commit();
	}

	public static void setDropzoneLocation(Point p) {

		logUtil.dev( "setDropzoneLocation :" + p.x + ", "
				+ p.y).show();

		// Stored as {"x":..,"y":..}, the form getDropzoneLocation reads back.
		JSONObject json = new JSONObject();
		try {
			json.put("x", p.x);
			json.put("y", p.y);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		logUtil.dev("setDropzoneLocation JSON:" + json.toString())
				.show();

		writeSetting(TG_DROPZONE_LOCATION, json.toString());
	}
}
