/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt). logInWithReadPermissions starts
 * the stand-in login screen, FacebookLoginActivity, for result; the game forwards the result to
 * its CallbackManager. A result Intent with the extras "id", "name" and "token_for_business"
 * signs in that account; any other result is a cancelled login.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("id")) {
                    callback.onCancel();
                    return;
                }
                try {
                    JSONObject profile = new JSONObject()
                            .put("id", data.getStringExtra("id"))
                            .put("name", data.getStringExtra("name"))
                            .put("token_for_business", data.getStringExtra("token_for_business"));
                    // The token is a fresh random UUID, not one issued by Facebook, and onError is
                    // never called here, where the real SDK reports failed logins through it.
                    callback.onSuccess(new LoginResult(new AccessToken(UUID.randomUUID().toString(), profile)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookLoginActivity.class);
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
