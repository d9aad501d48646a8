/* Stand-in for Google Play services (a sign-in service, not rebuilt): why a connection failed. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;
    private final int errorCode;
    private final Intent resolution;

    /**
     * @param resolution the screen that resolves the failure, or null
     */
    public ConnectionResult(int errorCode, Intent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("no resolution");
        }
        // Starts the activity straight from an Intent, where the real class sends a
        // PendingIntent's IntentSender.
        activity.startActivityForResult(resolution, requestCode);
    }
}
