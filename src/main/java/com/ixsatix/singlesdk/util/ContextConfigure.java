/*
 * Holds the SDK's shared constants: storage and header key names, server field names, request
 * paths, pay-type, status and request codes, and the login-type enum. Most are final, but the
 * payment configuration strings are plain mutable statics, so any code can assign them and every
 * later reader sees the change. Several constants share one string value, and the value, not the
 * constant name, decides which map or JSON entry is addressed.
 */
package com.ixsatix.singlesdk.util;

public class ContextConfigure {

	/** 日志标签 **/
	public static final String TAG = "IxsaTix Single SDK ";
	
	/** 
	 * 存储资料
	 **/
	
	public static final String TG_KEY_APP_PACKAGENAME = "TG_KEY_APP_PACKAGENAME";
	/**
	 * These are the map keys for the result of TGAndroidCoreUtil.getAppInfo. Its getters look the
	 * keys up by literal strings, so changing a value here stops those lookups from matching.
	 */
	public static final String TG_KEY_APP_VERSIONCODE = "TG_KEY_APP_VERSIONCODE";
	public static final String TG_KEY_APP_VERSIONNAME = "TG_KEY_APP_VERSIONNAME";
	
	/**
	 * The prefix ends in "?", so any text appended to it becomes the query part. The reload and
	 * close words below are bare tokens with no separator.
	 */
	public static final String TG_PROTOCOL_HEAD = "http://twgmp/?";
	public static final String TG_URL_END_WITH_RELOAD = "reload";
	public static final String TG_URL_END_WITH_CLOSE = "close";

	/**
	 * A full URL and a relative path ending; unlike the TG_ACTION_TYPE paths, TG_CODAPAY_END has
	 * no leading slash.
	 */
	public static final String TG_CODAPAY_COMPLETE = "https://sandbox.codapayments.com/airtime/complete";
	public static final String TG_CODAPAY_END = "platform/pay/pp/codapayRedirect";

	/**
	 * These are not final, so other code can assign them, and the values are shared process-wide.
	 * They are not volatile, so a write on one thread is not guaranteed to be seen on another
	 * without synchronisation.
	 */
	public static String GOOGLE_IAB_KEY = "";
	public static String GOOGLE_IAB_INFO = "";

	public static String PAYPAL_CONFIG_CLIENT_ID = "";
	public static String PAYPAL_CONFIG_SANDBOX_ID = "";
	public static String PAYPAL_CONFIG_STATUS = "";

	public static String FORTUMO_SDK_SERVICE_ID = "";
	public static String FORTUMO_SDK_IN_APP_SECRET = "";
	
	/** 判断字符串长度是否合法 **/
	public static final int TG_STR_LEN_MIN = 5;
	/**
	 * The length bounds 5 and 16 sit with TG_USER_ACCOUNTS_MAX, a count cap of 10. Whether the
	 * bounds are inclusive depends on how the caller compares against them.
	 */
	public static final int TG_STR_LEN_MAX = 16;
	public static final int TG_USER_ACCOUNTS_MAX = 10;
	
	/** Header key and value **/
	public static final String TG_HEADER_KEY_CONTENT_TYPE = "Content-Type";
	/**
	 * Each value pairs with the key above it: Content-Type carries application/json and Charset
	 * carries utf-8.
	 */
	public static final String TG_HEADER_CONTENT_TYPE = "application/json";
	public static final String TG_HEADER_KEY_ACCEPT_LANGUAGE = "Accept-Language";
	public static final String TG_HEADER_KEY_CHARSET = "Charset";
	public static final String TG_HEADER_CHARSET = "utf-8";
	public static final String TG_ALIPAY_HEADER = "mclient.alipay.com";

	/**
	 * Custom header names, each distinct and prefixed TG_, set apart from the standard header
	 * names above.
	 */
	public static final String TG_HEADER_KEY_TIMESTAMP = "TG_TIMESTAMP";
	public static final String TG_HEADER_KEY_SIGN = "TG_SIGN";
	public static final String TG_HEADER_KEY_APP_ID = "TG_APP_ID";
	public static final String TG_HEADER_KEY_DEVICE_ID = "TG_DEVICE_ID";
	public static final String TG_HEADER_KEY_GAME_VERSION = "TG_GAME_VERSION";
	public static final String TG_HEADER_KEY_SDK_VERSION = "TG_SDK_VERSION";
	public static final String TG_HEADER_KEY_DEVICE_OS = "TG_DEVICE_OS";
	public static final String TG_HEADER_KEY_OS_VERSION = "TG_OS_VERSION";
	public static final String TG_HEADER_KEY_COUNTRY_CODE = "TG_COUNTRY_CODE";
	public static final String TG_HEADER_KEY_PHONE_TYPE = "TG_PHONE_TYPE";
	public static final String TG_HEADER_KEY_SYS_LANGUAGE = "TG_SYS_LANGUAGE";

	/**
	 * SDK LOG user_name user_password user_id user_token
	 **/

	public static final String TG_USER_FIELD_USERNAME = "username";
	/**
	 * TG_USER_FIELD_USERNAME has the same string, "username", as two of the server keys below, so
	 * all three address one and the same map entry.
	 */
	public static final String TG_USER_FIELD_GUESTNAME = "guestName";
	public static final String TG_USER_FIELD_PASSWORD = "password";
	public static final String TG_USER_FIELD_USERID = "userId";
	public static final String TG_USER_FIELD_LOGINTIME = "loginTime";
	public static final String TG_USER_FIELD_PLATFORMTYPE = "platformtype";
	public static final String TG_USER_FIELD_EMAIL = "email";

	/**
	 * The keys are case-sensitive, so mixed-case ones such as fbFunPage and productInfo must match
	 * exactly when used as JSON or map keys.
	 */
	public static final String TG_SDK_SKEY_NOTICE = "notice";
	public static final String TG_SDK_SKEY_PROMOTION = "promotion";
	public static final String TG_SDK_SKEY_IBAIPG = "ibaipg";
	public static final String TG_SDK_SKEY_KBAIPG = "kbaipg";
	public static final String TG_SDK_SKEY_ISCPP = "iscpp";
	public static final String TG_SDK_SKEY_STCPP = "stcpp";
	public static final String TG_SDK_SKEY_ICCPP = "iccpp";
	public static final String TG_SDK_SKEY_ISSTF = "isstf";
	public static final String TG_SDK_SKEY_SISTF = "sistf";
	public static final String TG_SDK_SKEY_FUNPAGE = "fbFunPage";
	public static final String TG_SDK_SKEY_PROCUTINFOS= "productInfo";
	public static final String TG_SDK_SKEY_VERTICAL_URL = "vertical_url";
	public static final String TG_SDK_SKEY_ACROSS_URL = "across_url";
	public static final String TG_SDK_SKEY_DOWNLOAD_URL = "download_url";
	
	
	/** 服务器协议<includes POST const> **/

	public static final String TG_SERVER_KEY_CODE = "code";
	/**
	 * TG_SERVER_KEY_USER_NAME and TG_SERVER_KEY_USERNAME are both "username". TG_SERVER_KEY_UPAYID
	 * is "userId", like TG_USER_FIELD_USERID and TG_SOCIAL_KEY_USERID. In each case, using either
	 * name writes the same entry.
	 */
	public static final String TG_SERVER_KEY_DATA = "data";
	public static final String TG_SERVER_KEY_ACTION = "action";
	public static final String TG_SERVER_KEY_APPID = "appId";
	public static final String TG_SERVER_KEY_USER_NAME = "username";
	public static final String TG_SERVER_KEY_USER_PASSWORD = "password";
	public static final String TG_SERVER_KEY_USER_ID = "user_id";
	public static final String TG_SERVER_KEY_USER_TOKEN = "access_token";
	public static final String TG_SERVER_KEY_PAYTYPE = "payType";
	public static final String TG_SERVER_KEY_NOTIFYURL = "notifyUrl";
	public static final String TG_SERVER_KEY_EXTINFO = "extInfo";
	public static final String TG_SERVER_KEY_SDKEXTINFO = "sdkExtInfo";
	public static final String TG_SERVER_KEY_ORDERID = "orderId";
	public static final String TG_SERVER_KEY_ALIPAYTXNID = "alipId";
	public static final String TG_SERVER_KEY_CODAPAYTXNID = "txnId";
	public static final String TG_SERVER_KEY_UPAYID = "userId";
	public static final String TG_SERVER_KEY_USERNAME = "username";
	public static final String TG_SERVER_KEY_GIFTID = "giftId";
	public static final String TG_SERVER_KEY_PLATFORM_TYPE = "platformType";
	/**
	 * This is a comma-joined list of the TGLoginType.getType values for GUEST then TGAME,
	 * "guideandroid" then "android". Changing either enum string without this one puts them out of
	 * step.
	 */
	public static final String TG_SERVER_KEY_PLATFORM_TYPE_GUIDE = "guideandroid,android";
	public static final String TG_SERVER_KEY_PRODUCTID = "productId";
	public static final String TG_SERVER_KEY_PRODUCTDESC = "productDesc";
	public static final String TG_SERVER_KEY_PRODUCTNUM = "productNum";
	public static final String TG_SERVER_KEY_DEALPRICE = "dealPrice";
	public static final String TG_SERVER_KEY_CURRENCY = "currency";
	public static final String TG_SERVER_KEY_SIGNEDDATA = "signedData";
	public static final String TG_SERVER_KEY_SIGNATURE = "signature";
	public static final String TG_SERVER_KEY_ORDERMODE = "orderMode";
	public static final String TG_SERVER_KEY_PAYTYPES = "payTypes";
	public static final String TG_SERVER_KEY_URLSTR = "urlStr";

	/**
	 * These names are all lower-case, unlike the camelCase server keys. So "appid" and "appId" are
	 * different keys, because map and JSON lookups are case-sensitive.
	 */
	public static final String TG_SERVER_KEY_WX_SIGN = "sign";
	public static final String TG_SERVER_KEY_WX_APPID = "appid";
	public static final String TG_SERVER_KEY_WX_PACKAGE = "package";
	public static final String TG_SERVER_KEY_WX_NONCESTR = "noncestr";
	public static final String TG_SERVER_KEY_WX_PREPAYID = "prepayid";
	public static final String TG_SERVER_KEY_WX_PARTNERID = "partnerid";
	public static final String TG_SERVER_KEY_WX_TIMESTAMP = "timestamp";

	/**
	 * TG_SOCIAL_KEY_APPID holds the same value as TG_SERVER_KEY_APPID, so either name reads or
	 * writes the same entry.
	 */
	public static final String TG_SOCIAL_KEY_APPID = "appId";
	public static final String TG_SOCIAL_KEY_GIFTINFO = "giftInfos";
	public static final String TG_SOCIAL_KEY_USERID = "userId";
	public static final String TG_SOCIAL_KEY_ROLEID = "roleId";
	public static final String TG_SOCIAL_KEY_ROLENAME = "roleName";
	public static final String TG_SOCIAL_KEY_GAMENAME = "gameName";
	public static final String TG_SOCIAL_KEY_SERVERCODE = "serverCode";
	public static final String TG_SOCIAL_KEY_SERVERNAME = "serverName";
	public static final String TG_SOCIAL_KEY_GAMEVERSION = "gameVersion";

	public static final String TG_ACTIVITY_KEY_GUIDE = "activity_guide";

	/** Operation state code <includes POST action> **/
	
	public static final String TG_ACTION_TYPE_CENTER = "/api/user/getUserCenter";
	/**
	 * Each request path starts with a slash. The base they are appended to should therefore not
	 * end with one, or the joined URL holds a double slash.
	 */
	public static final String TG_ACTION_TYPE_FBGIFT = "/api/user/facebookGift";
	public static final String TG_ACTION_TYPE_FBINVITE = "/api/user/facebookInvite";
	public static final String TG_ACTION_TYPE_FEEDBACK = "/api/user/userFeedback";
	
	public static final String TG_ACTION_TYPE_REGISTER = "/sdk/user/v3/register";
	public static final String TG_ACTION_TYPE_LOGIN_TG = "/sdk/user/v3/login";
	public static final String TG_ACTION_TYPE_LOGIN_GEUST = "/sdk/user/v3/guest";
	public static final String TG_ACTION_TYPE_DASHBOARD_GETDETAIL = "/sdk/notice/v3/notice";
	public static final String TG_ACTION_TYPE_FORGOT = "/sdk/user/v3/forgot";
	public static final String TG_ACTION_TYPE_BIND = "/sdk/user/v3/bindAccountWithEmail";
	public static final String TG_ACTION_TYPE_PAYMENT_DETAILS = "/sdk/common/v3/details";
	
	public static final String TG_ACTION_TYPE_CREATE_ORDER = "/sdk/single/createOrder";
	public static final String TG_ACTION_TYPE_VIEW = "/api/pay/getConfirmPage";
	public static final String TG_ACTION_TYPE_VERIFY_APLIAPAY = "/pay/web/alipayInquery";	// 支付宝验证
	public static final String TG_ACTION_TYPE_VERIFY_CODAPAY = "/pay/web/codapayInquery";	// CODA验证
	public static final String TG_ACTION_TYPE_VERIFY_GOOGLE = "/sdk/single/verifyGoogleOrder";	// Google验证

	/** 支付类型 */
	public static final int TG_PAYTYPE_ONE_PAY = 209;
	/**
	 * The integer pay-type codes are all distinct, so a single switch on the value can tell them
	 * apart.
	 */
	public static final int TG_PAYTYPE_FORTUMO_PAY = 220;
	public static final int TG_PAYTYPE_GOOGLE_IAB = 300;
	
	public static final String TG_HEADER_OS_TYPE = "Android";

	/** STATUS **/
	public final static int TG_APP_STATUS_DOWN = -1;
	/**
	 * Status levels run from -1 to 3, so a numeric comparison orders DOWN below TEST, AUDIT and
	 * RELEASE.
	 */
	public final static int TG_APP_STATUS_TEST = 1;
	public final static int TG_APP_STATUS_AUDIT = 2;
	public final static int TG_APP_STATUS_RELEASE = 3;

	/** IAB **/
	public static final int REQUEST_CODE_PAYPAL = 1001;
	/**
	 * The request codes 1001 to 1003 are all distinct, so a returned result can be matched to its
	 * flow by code alone.
	 */
	public static final int REQUEST_CODE_FORTUMO = 1002;
	public static final int REQUEST_CODE_GOOGLE = 1003;
	
	/**
	 * Each login type overrides the abstract getType to return its own platform string, e.g. GUEST
	 * gives "guideandroid" and FACEBOOK gives "fbandroid".
	 */
	public enum TGLoginType {

		TGAME {
			@Override
			public String getType() {
				return "android";
			}
		},GUEST {
			@Override
			public String getType() {
				return "guideandroid";
			}
		}, FACEBOOK {
			@Override
			public String getType() {
				return "fbandroid";
			}
		};
		
		public abstract String getType();
	}
	
	public static final String version = "1.0.5";		// 输出当前版本
	public static final String svnid = "18719";		// 输出当前SVN记录

	public static void main(String[] args) {
	}

}
