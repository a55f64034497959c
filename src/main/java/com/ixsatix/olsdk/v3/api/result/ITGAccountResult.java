/*
 * Login outcome callbacks: success brings a user id and a token.
 */
package com.ixsatix.olsdk.v3.api.result;

public interface ITGAccountResult {

	void loginSuccess(String userId, String token);

	void loginFail();
}
