/*
 * Logs the exception's message and stack trace at error level under the tag CWSDK.
 */
package com.cw.sdk.util;

import com.cw.sdk.log.Log;

/**
 * Records unexpected exceptions, with their stack trace, in the SDK's log.
 */
public class ErrorUpdateUtil {

    public static void push(Exception e) {
        Log.e("CWSDK", "error: " + e.getMessage(), e);
    }
}
