/*
 * Immutable value describing why a login failed, handed to a LoginCallback's failed method; code
 * holds one of the three constants below.
 */
package com.cw.sdk.ui;

/**
 * A failed login: its code, message and login type (1 Google Games, 3 Facebook, 4 Kakao,
 * 5 Naver).
 */
public class LoginError {
    /**
     * Codes tell a user cancel apart from an authentication error and from a thrown exception, so
     * callers can treat a cancel differently.
     */
    public static final int Code_UserCancel = 1;
    public static final int Code_AuthError = 2;
    public static final int Code_Exception = 3;

    private int code;
    private String message;
    private int loginType;

    public LoginError(int code, String message, int loginType) {
        this.code = code;
        this.message = message;
        this.loginType = loginType;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getLoginType() {
        return loginType;
    }
}
