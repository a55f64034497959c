// Stand-in for the WeChat SDK (not the real SDK): the app's handle on WeChat, made by
// WXAPIFactory.createWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	/**
	 * Hands a reply found in the intent (extra BaseResp.EXTRA_ERR_CODE) to handler.onResp and
	 * returns true; returns false when there is none.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
