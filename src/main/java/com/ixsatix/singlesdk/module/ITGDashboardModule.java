/*
 * An IModule with two calls: one returns the ads dashboard as a JSONObject, the other returns
 * text; either can throw TalentException.
 */
package com.ixsatix.singlesdk.module;

import com.talentframework.commandcenter.IModule;
import com.talentframework.talentexception.TalentException;

import org.json.JSONObject;

/**
 * 公告与推广
 */
public interface ITGDashboardModule extends IModule {

	public JSONObject getAdsDashboard() throws TalentException;

	public String openDashboard() throws TalentException;
}
