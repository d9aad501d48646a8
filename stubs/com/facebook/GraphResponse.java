/* Stand-in for the Facebook SDK's Graph API (a sign-in service, not rebuilt): a reply. */
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;

    GraphResponse(JSONObject object) {
        this.object = object;
    }

    public String getRawResponse() {
        return object.toString();
    }

    public JSONObject getJSONObject() {
        return object;
    }

    public JSONArray getJSONArray() {
        return null;
    }
}
