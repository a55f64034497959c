/*
 * Fetches notice data for the ads dashboard as a JSONObject, and loads the dashboard page as a
 * String from the URL held in TGCache.
 */
package com.ixsatix.singlesdk.module.impl;

import com.talentframework.talentexception.TalentException;
import com.ixsatix.singlesdk.module.ITGDashboardModule;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGHelper;
import com.ixsatix.singlesdk.util.TGLogUtil;
import com.ixsatix.singlesdk.util.TGNetworkUtil;

import org.json.JSONObject;

public class TGDashboardModuleImpl implements ITGDashboardModule {

	private TGLogUtil logUtil = new TGLogUtil(TGDashboardModuleImpl.class);

	public static void main(String[] args) {
	}

	@Override
	public JSONObject getAdsDashboard() throws TalentException {
		logUtil.dev("getAdsDashboard").show();

		// No body or extra arguments are passed, so the request names only the host and the notice
		// path.
		return TGNetworkUtil.sendRequest(TGHelper.getHost(), "/sdk/notice/v3/notice", null,null, null);
	}

	@Override
	public String openDashboard() throws TalentException {
		return TGNetworkUtil.sendRequest(TGCache.getInstance().getDashboardUrl(),"");
	}

}
