package com.ixsatix.singlesdk.api;

import static org.junit.Assert.assertTrue;

import com.ixsatix.example.ExampleGameActivity;
import com.ixsatix.example.GameTest;

import org.junit.Test;

public class TGSDKStartTest extends GameTest {

	@Test
	public void initLogsInAsGuest() throws Exception {
		start();
		assertTrue(ExampleGameActivity.events.toString(), got("initSuccess"));
		assertTrue(got("loginSuccess"));
		assertTrue(TGSDK.getInstance().getProductInfo().containsKey("gems100"));
	}
}
