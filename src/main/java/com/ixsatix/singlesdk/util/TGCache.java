/*
 * A process-wide singleton that is built eagerly when the class loads, so every caller shares one
 * set of fields. Most members are plain getter and setter pairs with no checks. The request guards
 * are volatile, and the product and ad-status maps are concurrent. The temporary name and password
 * getters turn null into "", and isAdsLoaded folds the ad status map into a single flag.
 */
package com.ixsatix.singlesdk.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixsatix.singlesdk.dataobjects.ProductInfo;

/**
 * In-memory state shared by the SDK for the life of the process: request guards, the pending
 * payment, login data, dashboard and ads data, AdMob unit ids and game role details.
 */
public class TGCache {

	/**
	 * Built when the class initialises, so getInstance needs no lock and returns this one object.
	 */
	private static TGCache instance = new TGCache();

	public static TGCache getInstance() {
		return instance;
	}

	/**
	 * Private, so no second cache can be made outside this class.
	 */
	private TGCache() {
	}

	/** Request guards: true while the matching screen or call is in progress. */
	private volatile boolean APIDoLogin = false;
	/**
	 * volatile, so a flag written on one thread is seen by the next read on another, such as a UI
	 * thread checking isAPIDoPayment.
	 */
	private volatile boolean APIDoPayment = false;
	private volatile boolean APIDoCenter = false;
	private volatile boolean APIDoDashboard = false;
	private volatile boolean APIDoForgot = false;
	private volatile boolean APIDoRegister = false;

	/**
	 * Null until setPayLoad; the getter hands back the stored object itself, so a caller's edits
	 * change the cached payload.
	 */
	private JSONObject payLoad = null;
	private JSONObject tempUser = null;
	/**
	 * These start as "", and the getters below also map a later null back to "".
	 */
	private String tempUsername = "";
	private String tempPassword = "";
	private JSONObject lastLoginUser = null;
	private boolean setEmailWhenBinding = false;

	private boolean dashboardFlag = false;
	private String dashboardUrl = null;
	private boolean funpageFlag = false;
	private String facebookFunPage = null;
	/**
	 * Null until setAdsJArr is called.
	 */
	private JSONArray adsJArr = null;
	/** Image url md5 to loaded state, filled from image loader callbacks. */
	private final Map<String, Boolean> adsStatusMap = new ConcurrentHashMap<String, Boolean>();

	/**
	 * The AdMob unit ids start as "" rather than null, so a read before the setter returns empty
	 * text.
	 */
	private String adMobBannerUnitId = "";
	private String adMobPageUnitId = "";
	private String _adMobVideoUnitId = "";

	/**
	 * A concurrent map, so product entries can be added on one thread while another reads; it
	 * rejects null keys and null values.
	 */
	private final Map<String, ProductInfo> procutInfos = new ConcurrentHashMap<String, ProductInfo>();
	/** Raw text of the last app details response. */
	public String procutInfosString = null;
	private int payTypeCount = 0;

	/**
	 * The game role fields start as "" and have only getters in this class.
	 */
	private String gameServerId = "";
	private String gameServerName = "";
	private String gameRoleId = "";
	private String gameRoleName = "";
	private String gameName = "";
	private String inviteRewardInfo = "";

	public boolean isAPIDoLogin() {
		return APIDoLogin;
	}

	public void setAPIDoLogin(boolean aPIDoLogin) {
		APIDoLogin = aPIDoLogin;
	}

	public boolean isAPIDoPayment() {
		return APIDoPayment;
	}

	public void setAPIDoPayment(boolean aPIDoPayment) {
		APIDoPayment = aPIDoPayment;
	}

	public void setAPIDoCenter(boolean aPIDoCenter) {
		APIDoCenter = aPIDoCenter;
	}

	public void setAPIDoDashboard(boolean aPIDoDashboard) {
		APIDoDashboard = aPIDoDashboard;
	}

	public void setAPIDoForgot(boolean aPIDoForgot) {
		APIDoForgot = aPIDoForgot;
	}

	public void setAPIDoRegister(boolean aPIDoRegister) {
		APIDoRegister = aPIDoRegister;
	}

	public JSONObject getPayLoad() {
		return payLoad;
	}

	public void setPayLoad(JSONObject payLoad) {
		this.payLoad = payLoad;
	}

	public JSONObject getTempUser() {
		return tempUser;
	}

	public void setTempUser(JSONObject tempUser) {
		this.tempUser = tempUser;
	}

	/** Never null: a null set reads back as "". */
	public String getTempUsername() {
		return tempUsername == null ? "" : tempUsername;
	}

	public void setTempUsername(String tempUsername) {
		this.tempUsername = tempUsername;
	}

	/** Never null: a null set reads back as "". */
	public String getTempPassword() {
		return tempPassword == null ? "" : tempPassword;
	}

	public void setTempPassword(String tempPassword) {
		this.tempPassword = tempPassword;
	}

	public JSONObject getLastLoginUser() {
		return lastLoginUser;
	}

	public void setLastLoginUser(JSONObject lastLoginUser) {
		this.lastLoginUser = lastLoginUser;
	}

	public boolean isSetEmailWhenBinding() {
		return setEmailWhenBinding;
	}

	public void setSetEmailWhenBinding(boolean setEmailWhenBinding) {
		this.setEmailWhenBinding = setEmailWhenBinding;
	}

	public boolean isDashboardFlag() {
		return dashboardFlag;
	}

	public void setDashboardFlag(boolean dashboardFlag) {
		this.dashboardFlag = dashboardFlag;
	}

	public String getDashboardUrl() {
		return dashboardUrl;
	}

	public void setDashboardUrl(String dashboardUrl) {
		this.dashboardUrl = dashboardUrl;
	}

	public boolean isFunpageFlag() {
		return funpageFlag;
	}

	public void setFunpageFlag(boolean funpageFlag) {
		this.funpageFlag = funpageFlag;
	}

	public String getFacebookFunPage() {
		return facebookFunPage;
	}

	public void setFacebookFunPage(String facebookFunPage) {
		this.facebookFunPage = facebookFunPage;
	}

	public JSONArray getAdsJArr() {
		return adsJArr;
	}

	public void setAdsJArr(JSONArray adsJArr) {
		this.adsJArr = adsJArr;
	}

	/**
	 * Returns the live map, not a copy: callers write load states into it, and isAdsLoaded reads
	 * the same map.
	 */
	public Map<String, Boolean> getAdsStatusMap() {
		return adsStatusMap;
	}

	/** True when every ad image in getAdsStatusMap() has loaded; an empty map counts as loaded. */
	public boolean isAdsLoaded() {
		// The loop walks a weakly consistent view, so an entry added during the loop may or may
		// not be seen. With two images, one still false, the result is false; when all are true,
		// the result is true.
		for (Boolean loaded : adsStatusMap.values()) {
			if (!Boolean.TRUE.equals(loaded)) {
				return false;
			}
		}
		return true;
	}

	public String getAdMobBannerUnitId() {
		return adMobBannerUnitId;
	}

	public void setAdMobBannerUnitId(String adMobBannerUnitId) {
		this.adMobBannerUnitId = adMobBannerUnitId;
	}

	public String getAdMobPageUnitId() {
		return adMobPageUnitId;
	}

	public void setAdMobPageUnitId(String adMobPageUnitId) {
		this.adMobPageUnitId = adMobPageUnitId;
	}

	public String get_adMobVideoUnitId() {
		return _adMobVideoUnitId;
	}

	public void set_adMobVideoUnitId(String _adMobVideoUnitId) {
		this._adMobVideoUnitId = _adMobVideoUnitId;
	}

	/** Product id to product, never null. Callers fill it in place. */
	public Map<String, ProductInfo> getProcutInfos() {
		return procutInfos;
	}

	public int getPayTypeCount() {
		return payTypeCount;
	}

	public String getGameServerId() {
		return gameServerId;
	}

	public String getGameServerName() {
		return gameServerName;
	}

	public String getGameRoleId() {
		return gameRoleId;
	}

	public String getGameRoleName() {
		return gameRoleName;
	}

	public String getGameName() {
		return gameName;
	}

	public String getInviteRewardInfo() {
		return inviteRewardInfo;
	}
}
