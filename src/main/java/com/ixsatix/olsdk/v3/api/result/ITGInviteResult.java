/*
 * A single callback that hands the game a gift id.
 */
package com.ixsatix.olsdk.v3.api.result;

public interface ITGInviteResult {

	void getGift(String giftId);
}
