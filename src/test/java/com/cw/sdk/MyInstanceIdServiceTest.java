/*
 * Checks that a refreshed Firebase token reaches AppsFlyer only after AppsFlyerSDK was inited with
 * the switch on. It runs the same service twice with the same parameters object, first with no
 * AppsFlyer settings and then with them added.
 */
package com.cw.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyInstanceIdServiceTest {

    @Test
    public void refreshedTokenGoesToAppsFlyerOnlyWhenItIsOn() throws Exception {
        SDKParams params = new SDKParams();
        // Resets CWSDK onto a fresh Activity so AppsFlyerSDK.init can reach an Application.
        TestSupport.startSdk(params);
        MyInstanceIdService service = Robolectric.buildService(MyInstanceIdService.class).create().get();

        AppsFlyerSDK.getInstance().init(params);
        service.onTokenRefresh();
        // With appsflyer_open missing, no token may be handed to AppsFlyer.
        assertNull(AppsFlyerLib.getInstance().getUninstallToken());

        // The same params object is changed and init called again, which flips isOpen to true.
        params.put("appsflyer_open", "true");
        params.put("appsflyer_devKey", "dev-key");
        AppsFlyerSDK.getInstance().init(params);
        service.onTokenRefresh();
        assertEquals("dev-key", AppsFlyerLib.getInstance().getDevKey());
        // The token sent must be the one Firebase currently holds.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppsFlyerLib.getInstance().getUninstallToken());
    }
}
