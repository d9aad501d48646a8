/*
 * Receives sign-in outcomes: UserResult on success, LoginError on failure.
 */
package com.cw.sdk.ui;

public interface LoginCallback {
	void success(UserResult result);
	void failed(LoginError error);
}
