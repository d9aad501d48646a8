/* Stand-in for the AppsFlyer SDK (an ad service, not rebuilt): keeps what it is given. */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private String uninstallToken;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Only stores the key here; the real AppsFlyer SDK starts sending tracking events.
     */
    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
    }

    public void updateServerUninstallToken(Context context, String token) {
        this.uninstallToken = token;
    }

    public String getDevKey() {
        return devKey;
    }

    public String getUninstallToken() {
        return uninstallToken;
    }
}
