/*
 * Sends HTTP requests to a server address built from a domain, a path and optional query
 * parameters, and returns the reply as text, as a parsed JSONObject, or not at all. Every request
 * runs the same steps: build the URL, open the connection, set caller headers and then default
 * TG_* headers through addHeader and setDefaultHeader, and sign with TGHelper over the path, the
 * returned header map and any JSON body. It then writes the body and either reads the reply or
 * just triggers it. Failures surface as a TalentException with TGErrorUtil.NETWORK_ERROR.
 */
package com.ixsatix.singlesdk.util;

import com.talentframework.talentexception.TalentException;
import com.ixsatix.singlesdk.api.TGSDK;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TGNetworkUtil {
	static private final TGLogUtil logUtil = new TGLogUtil(
			TGNetworkUtil.class);

	/**
	 * Caller headers go on first and defaults second, so a caller header named like a default is
	 * overwritten. The returned map comes from a fresh map given to setDefaultHeader, so it holds
	 * only the default TG_* values and none of the caller's headers; that map is what gets signed.
	 */
	public static HashMap<String, String> addHeader(HttpURLConnection urlConnection,
			Map<String, String> headerParam) {
		if (headerParam == null) {
			headerParam = new HashMap<String, String>();
		}
		for (Map.Entry<String, String> entry : headerParam.entrySet()) {
			urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
		}

		return setDefaultHeader(urlConnection, new HashMap<String, String>());
	}

	public static void main(String[] args) {

	}

	/**
	 * 向服务器发送请求 (默认为POST方法)
	 * 
	 * @param serverDomain
	 * @param context
	 * @throws TalentException
	 */
	public static String sendRequest(String serverDomain, String context)
			throws TalentException {
		// POST with no query parameters, no body and no extra headers, returning the raw reply
		// text.
		return sendRequest(serverDomain, context, null, null, null, "POST");
	}

	/**
	 * 向服务器发送请求
	 * 
	 * @param serverDomain
	 * @param context
	 * @param param
	 * @param jsonObj
	 * @param headerParam
	 * @param method
	 * @throws TalentException
	 */
	public static String sendRequest(String serverDomain, String context,
			Map<String, Object> param, JSONObject jsonObj, Map<String, String> headerParam,
			String method) throws TalentException {
		URL url = null;
		HttpURLConnection urlConnection = null;
		InputStreamReader in = null;
		try {
			StringBuffer path = new StringBuffer(128);
			path.append(serverDomain);
			path.append(context);

			// 构造请求参数
			if (param != null && param.size() >= 1) {
				// Keys are appended as given and only values are URL-encoded; each pair ends with
				// & and setLength cuts the last one. For example {a=1, b="x y"} gives ?a=1&b=x+y,
				// in map iteration order. A null value fails on toString and ends as a network
				// TalentException.
				path.append("?");
				for (Map.Entry<String, Object> entry : param.entrySet()) {
					path.append(entry.getKey());
					path.append("=");
					path.append(URLEncoder.encode(entry.getValue().toString(),
							"utf-8"));
					path.append("&");
				}
				path.setLength(path.length() - 1);
			}

			logUtil.dev("url : " + path.toString()).show();

			url = new URL(path.toString());
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod(method);
			// 30000 ms, so a stalled read gives up after 30 seconds.
			urlConnection.setReadTimeout(30000);
			
			// All headers, including TG_SIGN below, must be set before getOutputStream or
			// getInputStream connects, because HttpURLConnection rejects request properties once
			// connected. The variable now holds the signing map, not the caller's.
			headerParam = addHeader(urlConnection, headerParam);

			String sign;
			// 添加签名数据
			if (jsonObj != null) {
				logUtil.dev(jsonObj.toString()).show();
				// The signature covers the plain JSON text, while the bytes written below are its
				// URL-encoded form.
				sign = TGHelper.getSignStr(context, headerParam, jsonObj.toString());
			} else {
				sign = TGHelper.getSignStr(context, headerParam);
			}
			urlConnection.setRequestProperty("TG_SIGN", sign);

			// 有JSON数据时写入请求体
			if (jsonObj != null) {
				DataOutputStream out = new DataOutputStream(
						urlConnection.getOutputStream());
				// URLEncoder output is pure ASCII, so writeBytes, which keeps only the low byte of
				// each char, loses nothing.
				out.writeBytes(URLEncoder.encode(jsonObj.toString(), "utf-8"));
				out.flush();
				out.close();
			}

			// getInputStream sends the request if needed and throws on an HTTP error status, which
			// is reported as a network error.
			try {
				in = new InputStreamReader(urlConnection.getInputStream());
			} catch (Exception e) {
				throw new TalentException("Network Error!",
						TGErrorUtil.NETWORK_ERROR);
			}

			BufferedReader bufferedReader = new BufferedReader(in);
			StringBuffer result = new StringBuffer();
			String line;
			// Each line gets the platform line separator appended, so a reply of {} comes back as
			// {} plus a separator, and an empty body gives an empty string.
			while ((line = bufferedReader.readLine()) != null) {
				result.append(line).append(
						System.getProperty("line.separator"));
			}
			String resultStr = result.toString();

			logUtil.dev("url : " + url.toString()).show();
			logUtil.dev("resultStr : " + resultStr).show();
			return resultStr;
		} catch (Exception e) {
			e.printStackTrace();
			throw new TalentException("Network Error!",
					TGErrorUtil.NETWORK_ERROR);
		} finally {
			// Runs on success and failure alike; if closing the reader fails, the TalentException
			// thrown here replaces whatever result or exception was leaving the method.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw new TalentException("Network Error!",
							TGErrorUtil.NETWORK_ERROR);
				}
			}
		}
	}

	/**
	 * 向服务器发送请求并返回一个jsonObject
	 * 
	 * @param serverDomain
	 * @param context
	 * @param param
	 * @param jsonObj
	 * @param headerParam
	 * @return
	 * @throws TalentException
	 */
	public static JSONObject sendRequest(String serverDomain, String context,
			HashMap<String, Object> param, JSONObject jsonObj, HashMap<String, String> headerParam)
			throws TalentException {
		// Always POST; reply text that is not a JSON object, including an empty reply, becomes a
		// network TalentException.
		String responseText = sendRequest(serverDomain, context, param, jsonObj, headerParam, "POST");

		JSONObject result;
		try {
			result = new JSONObject(responseText);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new TalentException("Network Error!",
					TGErrorUtil.NETWORK_ERROR);
		}

		return result;
	}

	/**
	 * 向服务器发送请求并返回一个jsonObject
	 * 
	 * @param serverDomain
	 * @param context
	 * @param jsonObj
	 * @return
	 * @throws TalentException
	 */
	public static JSONObject sendRequest(String serverDomain, String context,
			JSONObject jsonObj) throws TalentException {
		// No query parameters and no extra headers, only the JSON body.
		return sendRequest(serverDomain, context, null, jsonObj, null);
	}

	/**
	 * 向服务器发送请求，不读取服务器响应内容
	 * 
	 * @param serverdomain
	 * @param context
	 * @throws TalentException
	 */
	public static void sendRequestWithoutResponse(String serverdomain,
			String context) throws TalentException {
		// Bodiless POST whose reply is never read.
		sendRequestWithoutResponse(serverdomain, context, null);
	}

	/**
	 * 向服务器发送请求，不读取服务器响应内容
	 * 
	 * @param serverdomain
	 * @param context
	 * @param param
	 * @param jsonObj
	 * @param headerParam
	 * @throws TalentException
	 */
	public static void sendRequestWithoutResponse(String serverdomain,
			String context, HashMap<String, Object> param, JSONObject jsonObj, HashMap<String, String> headerParam)
			throws TalentException {

		sendRequestWithoutResponse(serverdomain,
				context, param, jsonObj, headerParam, "POST");
	}

	/**
	 * 向服务器发送请求，不读取服务器响应内容
	 * 
	 * @param serverdomain
	 * @param context
	 * @param param
	 * @param jsonObj
	 * @param headerParam
	 * @param method
	 * @throws TalentException
	 */
	public static void sendRequestWithoutResponse(String serverdomain,
			String context, HashMap<String, Object> param, JSONObject jsonObj, HashMap<String, String> headerParam, String method)
			throws TalentException {
		// URL, headers, signature and body are built exactly as in the reading sendRequest; only
		// the reply handling differs.
		URL url = null;
		HttpURLConnection urlConnection = null;
		try {
			StringBuffer path = new StringBuffer(128);
			path.append(serverdomain);
			path.append(context);

			// 构造请求参数
			if (param != null && param.size() >= 1) {
				path.append("?");
				for (Map.Entry<String, Object> entry : param.entrySet()) {
					path.append(entry.getKey());
					path.append("=");
					path.append(URLEncoder.encode(entry.getValue().toString(),
							"utf-8"));
					path.append("&");
				}
				path.setLength(path.length() - 1);
			}

			logUtil.dev("url : " + path.toString()).show();
			// 获得URL对象.
			url = new URL(path.toString());
			// 获得HttpURLConnection对象.
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod(method);
			urlConnection.setReadTimeout(30000);

			headerParam = addHeader(urlConnection, headerParam);

			String sign;
			// 添加签名数据
			if (jsonObj != null) {
				logUtil.dev(jsonObj.toString()).show();
				sign = TGHelper.getSignStr(context, headerParam, jsonObj.toString());
			} else {
				sign = TGHelper.getSignStr(context, headerParam);
			}
			urlConnection.setRequestProperty("TG_SIGN", sign);

			// 有JSON数据时写入请求体
			if (jsonObj != null) {
				DataOutputStream out = new DataOutputStream(
						urlConnection.getOutputStream());
				out.writeBytes(URLEncoder.encode(jsonObj.toString(), "utf-8"));
				out.flush();
				out.close();
			}

			// Calling getInputStream makes the connection send the request and check the status;
			// the body is not read, and disconnect in finally releases the connection.
			urlConnection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			throw new TalentException("Network Error!",
					TGErrorUtil.NETWORK_ERROR);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * 向服务器发送请求，不读取服务器响应内容
	 * 
	 * @param serverDomain
	 * @param context
	 * @param jsonObj
	 * @throws TalentException
	 */
	public static void sendRequestWithoutResponse(String serverDomain,
			String context, JSONObject jsonObj) throws TalentException {
		sendRequestWithoutResponse(serverDomain, context, null, jsonObj, null);
	}

	/**
	 * 设置默认header
	 * @param urlConnection 
	 * @param headerParam 
	 * @return 用于签名的header参数
	 */
	public static HashMap<String, String> setDefaultHeader(
			HttpURLConnection urlConnection, HashMap<String, String> headerParam) {
		// The map passed in is filled in place, or created when null, and returned for signing.
		// Content-Type, Charset and Accept-Language go only on the connection, never into the map.
		urlConnection.setRequestProperty("Content-Type", "application/json");
		urlConnection.setRequestProperty("Charset", "utf-8");
		urlConnection.setRequestProperty(
				"Accept-Language", TGAndroidCoreUtil.getSysLanCou());
		urlConnection.setRequestProperty("TG_APP_ID", TGSDK
				.getInstance().getAppId());
		// In test mode a nonzero testToken is sent as TG_DEVICE_ID in place of the device id.
		if(TGSDK
				.getInstance().isTest() && TGSDK.getInstance().testToken!=0){
			urlConnection.setRequestProperty("TG_DEVICE_ID", TGSDK.getInstance().testToken+"");
		}else{
			urlConnection.setRequestProperty("TG_DEVICE_ID", TGAndroidCoreUtil.getDeviceId());
		}
		urlConnection.setRequestProperty("TG_SDK_VERSION", "1.0.5");
		urlConnection.setRequestProperty(
				"TG_GAME_VERSION", TGAndroidCoreUtil.getGameVersionName());
		urlConnection.setRequestProperty(
				"TG_COUNTRY_CODE", TGAndroidCoreUtil.getSysCou());
		urlConnection.setRequestProperty("TG_DEVICE_OS", "Android");
		urlConnection.setRequestProperty(
				"TG_OS_VERSION", TGAndroidCoreUtil.getOsVersion());
		urlConnection.setRequestProperty(
				"TG_PHONE_TYPE", TGAndroidCoreUtil.getDevicesModel());
		urlConnection.setRequestProperty(
				"TG_SYS_LANGUAGE", TGAndroidCoreUtil.getSysLan());
		// Read once and used for both the header and the map, so the two carry the same timestamp.
		String timestamp = TGDateUtil.getCurrentTimestamp();
		urlConnection.setRequestProperty(
				"TG_TIMESTAMP", timestamp);
		
		if (headerParam == null) {
			headerParam = new HashMap<String, String>();
		}
		
		// These values feed the signature and mirror the headers set above.
		headerParam.put("TG_APP_ID", TGSDK.getInstance().getAppId());
		headerParam.put("TG_DEVICE_ID", TGAndroidCoreUtil.getDeviceId());
		headerParam.put("TG_SDK_VERSION", "1.0.5");
		headerParam.put("TG_GAME_VERSION", TGAndroidCoreUtil.getGameVersionName());
		headerParam.put("TG_COUNTRY_CODE", TGAndroidCoreUtil.getSysCou());
		headerParam.put("TG_DEVICE_OS", "Android");
		headerParam.put("TG_OS_VERSION", TGAndroidCoreUtil.getOsVersion());
		headerParam.put("TG_PHONE_TYPE", TGAndroidCoreUtil.getDevicesModel());
		headerParam.put("TG_SYS_LANGUAGE", TGAndroidCoreUtil.getSysLan());
		headerParam.put("TG_TIMESTAMP", timestamp);
		
		return headerParam;
	}
}
