/*
 * Runs the pay page's WeChat path twice and checks the outcome each time. First, with no WeChat
 * package installed, the page shows a toast and finishes. Then a package named com.tencent.mm is
 * registered in Robolectric's package manager, and the link leads through WXPayEntryActivity to a
 * wxPay event. That event's JSON must echo the prepayid and sign of the link. The test uses start,
 * buy, click, link, open, got and param from PayPageTest, and the game's shared events list.
 */
package com.ixsatix.olsdk.v3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.singlesdk.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TGPaymentWeChatTest extends PayPageTest {

	@Test
	public void weChatPay() throws Exception {
		start();
		String html = buy();
		// A cancel error code delivered through onNewIntent must surface as its own toast before
		// any WeChat link is clicked.
		page.get().onNewIntent(new Intent().putExtra(BaseResp.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL));
		assertEquals("wx user cancel", ShadowToast.getTextOfLatestToast());
		click(link(html, "WeChat"));
		assertEquals("请安装微信客户端！", ShadowToast.getTextOfLatestToast());
		assertTrue(page.get().isFinishing());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		// The first page is finishing after the missing-client toast, so a fresh purchase page
		// supplies the link.
		String link = link(buy(), "WeChat");
		click(link);
		open(WXPayEntryActivity.class);
		assertTrue(got("wxPay {"));
		// Only the last event is read, so the wxPay event must be the most recent one recorded.
		// Its JSON starts right after the "wxPay " prefix.
		String event = ExampleGameActivity.events.get(ExampleGameActivity.events.size() - 1);
		JSONObject json = new JSONObject(event.substring("wxPay ".length()));
		assertEquals(param(link, "prepayid"), json.getString("prepayid"));
		assertEquals(param(link, "sign"), json.getString("sign"));
	}
}
