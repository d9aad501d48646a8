/*
 * Lazily created singleton that opens the customer-service address from SDKParams in whichever app
 * handles a view intent for it.
 */
package com.cw.sdk.plugin;

import android.content.Intent;
import android.net.Uri;

import com.cw.sdk.CWSDK;

/**
 * The customer-service page.
 */
public class CWCustomService {
    private static CWCustomService instance;

    private CWCustomService() {
    }

    public static CWCustomService getInstance() {
        if (instance == null) {
            instance = new CWCustomService();
        }
        return instance;
    }

    /**
     * Opens the cw_customServiceUrl of SDKParams.
     */
    public void show() {
        Uri page = Uri.parse(CWSDK.getInstance().getSDKParams().getString("cw_customServiceUrl"));
        // Started from the game Activity, so CWSDK.init must have run; with no app able to view
        // the address, startActivity throws ActivityNotFoundException.
        CWSDK.getInstance().getContext().startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
