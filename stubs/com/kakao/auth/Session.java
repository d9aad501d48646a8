/*
 * Stand-in for the Kakao SDK (a sign-in service, not rebuilt). open() starts the stand-in login
 * screen, KakaoLoginActivity, for result; the game forwards that result to handleActivityResult.
 * A result Intent with the extras "id" (long) and "nickname" opens the session for that account;
 * any other result fails as a cancelled login.
 */
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static final int REQUEST_CODE = 0x4B41;
    private static final Session currentSession = new Session();
    private final List<ISessionCallback> callbacks = new ArrayList<ISessionCallback>();
    private UserProfile account;

    public static Session getCurrentSession() {
        return currentSession;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void open(AuthType authType, Activity activity) {
        Intent intent = new Intent(activity, KakaoLoginActivity.class);
        intent.putExtra("authType", authType.name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * @return true only for the result of this session's own login screen
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id")) {
            account = new UserProfile(data.getLongExtra("id", 0), data.getStringExtra("nickname"));
            for (ISessionCallback callback : callbacks) {
                callback.onSessionOpened();
            }
        } else {
            KakaoException.ErrorType type = resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED
                    ? KakaoException.ErrorType.CANCELED_OPERATION : KakaoException.ErrorType.AUTHORIZATION_FAILED;
            for (ISessionCallback callback : callbacks) {
                callback.onSessionOpenFailed(new KakaoException(type, "login failed: result " + resultCode));
            }
        }
        return true;
    }

    /**
     * @return the signed-in account, or null while the session is closed
     */
    public UserProfile getAccount() {
        return account;
    }

    public void close() {
        account = null;
    }
}
