/* Stand-in for the Kakao SDK (a sign-in service, not rebuilt): the ways to log in. */
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK,
    KAKAO_ACCOUNT
}
