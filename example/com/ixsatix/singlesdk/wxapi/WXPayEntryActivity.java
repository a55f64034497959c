package com.ixsatix.singlesdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.olsdk.v3.ui.TGPaymentActivity;

/**
 * The example game's WeChat pay screen, which the pay page starts with the pay JSON; it prints what
 * it got. Under Robolectric the game's package is the manifest's, com.ixsatix.singlesdk.
 */
public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExampleGameActivity.print("wxPay " + getIntent().getStringExtra(TGPaymentActivity.WXPAYOBJECT));
		finish();
	}
}
