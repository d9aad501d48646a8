/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt): a signed-in account's token. */
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private final String token;
    private final JSONObject profile;

    /**
     * Takes a profile here; the real constructor takes app and user ids instead.
     */
    public AccessToken(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    JSONObject getProfile() {
        return profile;
    }
}
