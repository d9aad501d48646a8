/*
 * Forwards each refreshed Firebase instance token to AppsFlyer as its uninstall-tracking token,
 * but only while AppsFlyerSDK.isOpen is set.
 */
package com.cw.sdk;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        if(AppsFlyerSDK.isOpen) {
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            // No token is forwarded when the Firebase instance is unavailable.
            if (instanceId != null) {
                String refreshedToken = instanceId.getToken();
                Log.d("FireBase",refreshedToken);
                AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken);
            }
        }
    }
}
