/*
 * Reads device and app facts as strings: API level, OS release, locale parts, model, device ID,
 * and package name and version. The device ID and app info go through the context held by TGSDK,
 * so that context must be set before they are called.
 */
package com.ixsatix.singlesdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixsatix.singlesdk.api.TGSDK;

import java.util.HashMap;
import java.util.Locale;

/**
 * 手机基本信息获取类
 **/
public class TGAndroidCoreUtil {

	public TGAndroidCoreUtil() {

	}

	/**
	 * 获取Android API level <?>
	 * @return
	 */
	public static String getOsApiLevel() {
		return Build.VERSION.SDK+"" ;
	};

	/**
	 * 获取Android 内核版本 如:2.1,2.2...
	 * @return
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE+"";
	};

	/**
	 * 获取手机系统语言 如:zh
	 * @return
	 */
	public static String getSysLan() {
		return Locale.getDefault().getLanguage() ;
	};

	/**
	 * 获取手机系统语言与国家 如:zh_cn
	 * @return
	 */
	public static String getSysLanCou() {
		// Joins language and country with a hyphen; e.g. language zh and country CN give "zh-CN".
		// With no country set, the result ends in a bare hyphen.
		return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
	};
	
	 
	
	/**
	 * 获取手机系统国家代号 如:cn
	 * @return
	 */
	public static String getSysCou() {
		return Locale.getDefault().getCountry();
	};

	/**
	 * 获取手机型号 如:wt13
	 * @return
	 */
	public static String getDevicesModel() {
		return Build.MODEL+"";
	};

	/**
	 * 获取手机设备ID
	 * @return
	 */
	public static String getDeviceId() {
		// Needs the phone-state permission; without it, TelephonyManager throws SecurityException.
		return ((TelephonyManager) TGSDK.getInstance().getCon().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}
	
	/** 
	 * 获取游戏包名
	 * @return
	 */
	public static String getGamePackage(){
		// The literal key must stay equal to ContextConfigure.TG_KEY_APP_PACKAGENAME. If
		// getAppInfo failed, its map is empty and this returns null.
		return getAppInfo().get("TG_KEY_APP_PACKAGENAME");
	}

	/**
	 * 获取当前游戏版本名
	 * @return
	 */
	public static String getGameVersionName(){
		return getAppInfo().get("TG_KEY_APP_VERSIONNAME");
	}
	
	
	/**
	 * 获取应用信息
	 * @return
	 */
	public static HashMap<String, String> getAppInfo(){
		HashMap<String, String> appInfo = new HashMap<String, String>();
		try {
			// Any failure here, such as a missing context or an unknown package, happens before
			// the puts. It is swallowed, so the caller gets an empty map rather than partial
			// values.
			String packageName = TGSDK.getInstance().getCon().getPackageName();
			String versionName = TGSDK.getInstance().getCon().getPackageManager().getPackageInfo(packageName, 0).versionName;
			Integer versionCode = TGSDK.getInstance().getCon().getPackageManager().getPackageInfo(packageName, 0).versionCode;
			
			packageName = packageName == null ?  "" : packageName;
			versionName = versionName == null ?  "" : versionName;
			
			appInfo.put(ContextConfigure.TG_KEY_APP_PACKAGENAME, packageName );
			appInfo.put(ContextConfigure.TG_KEY_APP_VERSIONNAME, versionName );
			appInfo.put(ContextConfigure.TG_KEY_APP_VERSIONCODE, versionCode == null ? "0":versionCode.toString());
		}catch (Exception e) {
			
		}		
		return appInfo;
	}
	
	
	public static void main(String[] args) {

	}
}
