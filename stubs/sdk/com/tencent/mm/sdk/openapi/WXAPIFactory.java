// Stand-in for the WeChat SDK (not the real SDK): makes the IWXAPI, whose handleIntent turns the
// int extra BaseResp.EXTRA_ERR_CODE of an intent into a BaseResp for the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || handler == null || !intent.hasExtra(BaseResp.EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(BaseResp.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
