// Stand-in for the WeChat SDK (not the real SDK): WeChat's reply to the app, with its error code.
// IWXAPI.handleIntent reads the code from the intent extra EXTRA_ERR_CODE.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	/** Int intent extra that carries a reply's error code. */
	public static final String EXTRA_ERR_CODE = "wx_resp_errcode";

	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
