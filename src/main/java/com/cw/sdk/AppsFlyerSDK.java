/*
 * Lazily created singleton that reads the AppsFlyer switch and dev key from SDKParams and starts
 * tracking on the Application of CWSDK's Activity.
 */
package com.cw.sdk;

import com.appsflyer.AppsFlyerLib;

/**
 * Starts AppsFlyer when SDKParams turn it on (appsflyer_open, appsflyer_devKey).
 */
public class AppsFlyerSDK {
    /**
     * True once AppsFlyer is started. MyInstanceIdService sends refreshed tokens only then.
     */
    public static boolean isOpen = false;
    private static AppsFlyerSDK instance;

    private AppsFlyerSDK() {
    }

    public static AppsFlyerSDK getInstance() {
        if (instance == null) {
            instance = new AppsFlyerSDK();
        }
        return instance;
    }

    public void init(SDKParams params) {
        // Set on every init, so a later init with the switch off turns isOpen back to false; a
        // missing key counts as off.
        isOpen = params.getBoolean("appsflyer_open");
        if (isOpen) {
            // Needs CWSDK.init to have run first, since the Application comes from its stored
            // Activity.
            AppsFlyerLib.getInstance().startTracking(CWSDK.getInstance().getContext().getApplication(), params.getString("appsflyer_devKey"));
        }
    }
}
