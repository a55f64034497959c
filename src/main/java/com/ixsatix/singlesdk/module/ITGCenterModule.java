/*
 * A module for the command framework's IModule, with four calls that take no argument and each
 * return text or fail with a TalentException.
 */
package com.ixsatix.singlesdk.module;

import com.talentframework.commandcenter.IModule;
import com.talentframework.talentexception.TalentException;

/**
 * 用户中心页面, each call returns the server's HTML page.
 */
public interface ITGCenterModule extends IModule {

	public String openFeedback() throws TalentException;

	public String openCenter() throws TalentException;

	public String openShowGift() throws TalentException;

	public String openShowInvite() throws TalentException;
}
