/* Stand-in for the Kakao SDK's login screen (a sign-in service, not rebuilt): it finishes cancelled. */
package com.kakao.auth;

import android.app.Activity;
import android.os.Bundle;

public class KakaoLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
