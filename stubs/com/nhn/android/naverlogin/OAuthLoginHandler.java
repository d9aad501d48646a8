/* Stand-in for the Naver login SDK (a sign-in service, not rebuilt): hears the login's outcome. */
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {
    public abstract void run(boolean success);
}
