/*
 * Base class for handlers of the game Activity's forwarded events; a subclass overrides only the
 * events it needs.
 */
package com.cw.sdk;

import android.content.Intent;

/**
 * Hears the Activity events that the game forwards to CWSDK. Both do nothing until overridden.
 */
public class ActivityCallbackAdapter {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
