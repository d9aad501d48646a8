/* Stand-in for the Naver login SDK (a sign-in service, not rebuilt): why a login failed. */
package com.nhn.android.naverlogin.data;

/**
 * Only three codes are defined here; the real SDK has many more.
 */
public enum OAuthErrorCode {
    NONE("none"),
    CLIENT_USER_CANCEL("user_cancel"),
    CLIENT_ERROR_NO_CLIENTID("no_client_id");

    private final String code;

    OAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
