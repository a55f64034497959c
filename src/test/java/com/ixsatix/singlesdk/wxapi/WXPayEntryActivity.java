package com.ixsatix.singlesdk.wxapi;

import android.app.Activity;

/** The game's WeChat pay screen, which the pay page starts; the test game's package is com.ixsatix.singlesdk. */
public class WXPayEntryActivity extends Activity {
}
