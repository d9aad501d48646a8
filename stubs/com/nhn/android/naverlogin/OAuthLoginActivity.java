/*
 * Stand-in for the Naver login screen (a sign-in service, not rebuilt): signs in the account in
 * its Intent's extras "id" and "nickname", or cancels without them, and finishes.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.os.Bundle;

public class OAuthLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OAuthLogin.getInstance().finishLogin(getIntent().getStringExtra("id"), getIntent().getStringExtra("nickname"));
        finish();
    }
}
