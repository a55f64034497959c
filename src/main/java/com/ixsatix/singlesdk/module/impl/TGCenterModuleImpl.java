/*
 * Sends the player's data to four user-center endpoints on the host and returns each raw String
 * reply. Every method builds a HashMap body from values read at call time from the TGSDK and
 * TGCache singletons, adds the same two headers, and posts with the six-argument sendRequest,
 * leaving its fourth argument null. Nothing is kept between calls, so each request carries
 * whatever user, app and game role those singletons hold at that moment.
 */
package com.ixsatix.singlesdk.module.impl;

import com.talentframework.talentexception.TalentException;
import com.ixsatix.singlesdk.api.TGSDK;
import com.ixsatix.singlesdk.module.ITGCenterModule;
import com.ixsatix.singlesdk.util.TGAndroidCoreUtil;
import com.ixsatix.singlesdk.util.TGCache;
import com.ixsatix.singlesdk.util.TGHelper;
import com.ixsatix.singlesdk.util.TGNetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class TGCenterModuleImpl implements ITGCenterModule {

    public static void main(String[] args) {

    }

    @Override
    public String openFeedback() throws TalentException {

        // The feedback body is the widest: user and app ids, plus server, role and game name from
        // TGCache, plus the game's version name from TGAndroidCoreUtil.
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("userId", TGSDK.getInstance().getTGUserId());
        postData.put("appId", TGSDK.getInstance().getAppId());
        postData.put("serverCode", TGCache.getInstance().getGameServerId());
        postData.put("serverName", TGCache.getInstance().getGameServerName());
        postData.put("roleId", TGCache.getInstance().getGameRoleId());
        postData.put("roleName", TGCache.getInstance().getGameRoleName());
        postData.put("gameName", TGCache.getInstance().getGameName());
        postData.put("gameVersion", TGAndroidCoreUtil.getGameVersionName());

        Map<String, String> headerMap = new HashMap<String, String>();
        // The version header is a fixed string, the same in all four methods; appId is sent here
        // and, in three of the four calls, in the body as well.
        headerMap.put("version", "1.0.5");
        headerMap.put("appId", TGSDK.getInstance().getAppId());

        String result = TGNetworkUtil.sendRequest(TGHelper.getHost(), "/api/user/userFeedback", postData, null,
                headerMap, "POST");
        return result;
    }

    @Override
    public String openCenter() throws TalentException {

        // Only the user id goes in the body here; the app is named by the appId header alone.
        Map<String, Object> postData = new HashMap<String, Object>();

        postData.put("userId", TGSDK.getInstance().getTGUserId());
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("version", "1.0.5");
        headerMap.put("appId", TGSDK.getInstance().getAppId());

        String result = TGNetworkUtil.sendRequest(TGHelper.getHost(), "/api/user/getUserCenter", postData, null,
                headerMap, "POST");
        return result;
    }

    @Override
    public String openShowGift() throws TalentException {

        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("userId", TGSDK.getInstance().getTGUserId());
        postData.put("appId", TGSDK.getInstance().getAppId());
        postData.put("serverCode", TGCache.getInstance().getGameServerId());
        // Whatever invite reward info TGCache holds at this moment is sent as giftInfos.
        postData.put("giftInfos", TGCache.getInstance().getInviteRewardInfo());

        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("version", "1.0.5");
        headerMap.put("appId", TGSDK.getInstance().getAppId());

        String result = TGNetworkUtil.sendRequest(TGHelper.getHost(), "/api/user/facebookGift", postData, null,
                headerMap, "POST");
        return result;
    }

    @Override
    public String openShowInvite() throws TalentException {

        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("userId", TGSDK.getInstance().getTGUserId());
        postData.put("appId", TGSDK.getInstance().getAppId());
        // This is the same body as the gift request, without giftInfos.
        postData.put("serverCode", TGCache.getInstance().getGameServerId());

        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("version", "1.0.5");
        headerMap.put("appId", TGSDK.getInstance().getAppId());

        String result = TGNetworkUtil.sendRequest(TGHelper.getHost(), "/api/user/facebookInvite", postData, null,
                headerMap, "POST");
        return result;
    }

}
