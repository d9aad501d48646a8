/* Stand-in for the Facebook login screen (a sign-in service, not rebuilt): it finishes cancelled. */
package com.facebook.login;

import android.app.Activity;
import android.os.Bundle;

public class FacebookLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
