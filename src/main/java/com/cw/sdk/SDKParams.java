/*
 * String-to-string map of settings, filled by the game with put and read by the SDK's classes; a
 * later put for the same key overwrites the earlier value.
 */
package com.cw.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings, made by the game: paypal_*, onepay_*, mycard_*, naver_*, appsflyer_*, and
 * cw_shareText and cw_customServiceUrl for the share sheet and the customer-service page.
 */
public class SDKParams {
    /**
     * A HashMap, so null values are allowed; putting null makes getString return null just as for
     * a missing key.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * @return the value, or null when the key is missing
     */
    public String getString(String key) {
        return params.get(key);
    }

    /**
     * @return true only when the value is "true"
     */
    public boolean getBoolean(String key) {
        // Case is ignored, so "TRUE" also counts; a missing key, null or "yes" all give false.
        return Boolean.parseBoolean(params.get(key));
    }
}
