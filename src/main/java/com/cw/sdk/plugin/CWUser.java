/*
 * Lazily created singleton whose two methods show UI over CWSDK's current Activity: the system
 * share chooser filled from SDKParams, and a simple dialog with the current user ID. Both need
 * CWSDK.init to have run.
 */
package com.cw.sdk.plugin;

import android.app.AlertDialog;
import android.content.Intent;

import com.cw.sdk.CWSDK;

/**
 * The user's share sheet and account center.
 */
public class CWUser {
    private static CWUser instance;

    private CWUser() {
    }

    public static CWUser getInstance() {
        if (instance == null) {
            instance = new CWUser();
        }
        return instance;
    }

    /**
     * Opens Android's share sheet with the cw_shareText of SDKParams.
     */
    public void showShareUI() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, CWSDK.getInstance().getSDKParams().getString("cw_shareText"));
        // A chooser with no title makes the system ask each time which app shares the text,
        // instead of using a default app.
        CWSDK.getInstance().getContext().startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Shows the logged-in user's account.
     */
    public void showAccountCenter() {
        // Needs a UToken set on CWSDK beforehand, since the user ID is read from it; the OK button
        // only closes the dialog.
        new AlertDialog.Builder(CWSDK.getInstance().getContext())
                .setTitle("Account")
                .setMessage("User ID: " + CWSDK.getInstance().getUToken().getUserID())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
