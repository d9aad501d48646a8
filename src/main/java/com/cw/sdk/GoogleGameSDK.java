/*
 * Lazily created singleton whose getters read the Naver client ID, secret and name from CWSDK's
 * current SDKParams on every call, so they reflect later puts and return null for missing keys.
 */
package com.cw.sdk;

/**
 * The login settings for Naver, read from SDKParams.
 */
public class GoogleGameSDK {
    private static GoogleGameSDK instance;

    private GoogleGameSDK() {
    }

    public static GoogleGameSDK getInstance() {
        if (instance == null) {
            instance = new GoogleGameSDK();
        }
        return instance;
    }

    public String getNaverClientId() {
        // Throws a NullPointerException if CWSDK.init has not supplied parameters yet.
        return CWSDK.getInstance().getSDKParams().getString("naver_clientId");
    }

    public String getNaverClientSecret() {
        return CWSDK.getInstance().getSDKParams().getString("naver_clientSecret");
    }

    public String getNaverClientName() {
        return CWSDK.getInstance().getSDKParams().getString("naver_clientName");
    }
}
