/*
 * Stand-in for the Naver login SDK (a sign-in service, not rebuilt). startOauthLoginActivity
 * starts the stand-in login screen, OAuthLoginActivity, which signs in the account named in its
 * Intent's extras "id" and "nickname", or else cancels; the handler hears the outcome. requestApi
 * answers the profile of the signed-in token.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nhn.android.naverlogin.data.OAuthErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OAuthLogin {
    private static final OAuthLogin instance = new OAuthLogin();
    private String clientId;
    private OAuthLoginHandler pendingHandler;
    private String accessToken;
    private String refreshToken;
    private long expiresAt;
    private JSONObject profile;
    private OAuthErrorCode lastErrorCode = OAuthErrorCode.NONE;
    private String lastErrorDesc = "";

    public static OAuthLogin getInstance() {
        return instance;
    }

    /**
     * Keeps only the client id; the real SDK also stores the secret and name for its token
     * requests.
     */
    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        if (TextUtils.isEmpty(clientId)) {
            fail(OAuthErrorCode.CLIENT_ERROR_NO_CLIENTID, "client id is missing", handler);
            return;
        }
        pendingHandler = handler;
        activity.startActivity(new Intent(activity, OAuthLoginActivity.class));
    }

    /**
     * Ends the login that OAuthLoginActivity shows: signs in the account, or cancels when id is
     * null.
     */
    void finishLogin(String id, String nickname) {
        OAuthLoginHandler handler = pendingHandler;
        pendingHandler = null;
        if (handler == null) {
            return;
        }
        if (id == null) {
            fail(OAuthErrorCode.CLIENT_USER_CANCEL, "user canceled", handler);
            return;
        }
        try {
            profile = new JSONObject().put("id", id).put("nickname", nickname);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        accessToken = UUID.randomUUID().toString();
        refreshToken = UUID.randomUUID().toString();
        // Tokens last one hour from sign-in here, where the real expiry comes from Naver's token
        // reply.
        expiresAt = System.currentTimeMillis() / 1000 + 3600;
        lastErrorCode = OAuthErrorCode.NONE;
        lastErrorDesc = "";
        handler.run(true);
    }

    private void fail(OAuthErrorCode code, String desc, OAuthLoginHandler handler) {
        lastErrorCode = code;
        lastErrorDesc = desc;
        handler.run(false);
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public String getRefreshToken(Context context) {
        return refreshToken;
    }

    public long getExpiresAt(Context context) {
        return expiresAt;
    }

    public String getTokenType(Context context) {
        return accessToken == null ? null : "bearer";
    }

    /**
     * Answers the profile API for the signed-in token, and an authentication error for any other.
     */
    public String requestApi(Context context, String token, String url) {
        // The url is ignored and nothing is sent, where the real requestApi calls that url over
        // the network with the token.
        try {
            if (token != null && token.equals(accessToken)) {
                return new JSONObject().put("resultcode", "00").put("message", "success").put("response", profile).toString();
            }
            return new JSONObject().put("resultcode", "024").put("message", "Authentication failed").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }

    public void logout(Context context) {
        accessToken = null;
        refreshToken = null;
        expiresAt = 0;
        profile = null;
    }
}
