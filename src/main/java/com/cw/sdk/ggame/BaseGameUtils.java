/*
 * Static helper for a failed Google API connection: it either starts the fix screen that the
 * ConnectionResult carries or tells the user in a dialog. A started screen reports back through
 * the Activity's onActivityResult under the given request code, so the caller must route that code
 * back into its own connection handling.
 */
package com.cw.sdk.ggame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {

    /**
     * Starts the result's resolution for result with requestCode and returns true. Without a
     * resolution it shows errorResId in a dialog and returns false.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
                                                   int requestCode, int errorResId) {
        if (result.hasResolution()) {
            try {
                // True here only means the screen was started; whether it fixed anything arrives
                // later in onActivityResult with requestCode.
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The resolution is gone; the caller reports the failure.
                return false;
            }
        }
        // The dialog only informs: its OK button has no listener and just closes it.
        new AlertDialog.Builder(activity)
                .setMessage(errorResId)
                .setNeutralButton(android.R.string.ok, null)
                .show();
        return false;
    }
}
