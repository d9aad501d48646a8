/* Stand-in for the Kakao SDK (a sign-in service, not rebuilt): hears the logout. */
package com.kakao.usermgmt.callback;

public abstract class LogoutResponseCallback {
    public abstract void onCompleteLogout();
}
