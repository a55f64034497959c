/*
 * Start-up outcome callbacks: success brings a user id and a token.
 */
package com.ixsatix.singlesdk.api.result;

public interface ITGInitResult {

	void initSuccess(String userId, String token);

	void initFail();
}
