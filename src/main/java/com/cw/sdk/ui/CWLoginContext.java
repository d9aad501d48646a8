/*
 * Singleton that signs a user in with Kakao, Naver, Facebook or Google Play Games and reports the
 * outcome to a LoginCallback, either as a UserResult or as a LoginError tagged with a provider
 * code (1 Google Play Games, 3 Facebook, 4 Kakao, 5 Naver). Each loginBy method starts the
 * provider's flow from an Activity and returns at once, and the result arrives later through
 * provider callbacks. The host Activity has to pass its onActivityResult to this object so that
 * Kakao session results and Google sign-in resolution results are handled. Kakao state
 * (hasCallback, kakaoCallback) and Google state (callback, mGoogleApiClient and two resolution
 * flags) live in fields shared by all callers, and logout dispatches on the same numeric type
 * codes.
 */
package com.cw.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.cw.sdk.GoogleGameSDK;
import com.cw.sdk.R;
import com.cw.sdk.ggame.BaseGameUtils;
import com.cw.sdk.util.ErrorUpdateUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.gson.Gson;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.nhn.android.naverlogin.data.OAuthErrorCode;

import java.util.Collections;

import org.json.JSONObject;

public class CWLoginContext {
    /**
     * Created eagerly at class load, so every caller of getInstance shares the fields below and
     * their state carries over between login attempts.
     */
    private static final CWLoginContext ourInstance = new CWLoginContext();

    public static CWLoginContext getInstance() {
        return ourInstance;
    }

    private CWLoginContext() {
    }

    /**
     * Ensures the Kakao session callback is added only once for this singleton. That callback
     * reports to kakaoCallback, the LoginCallback of the latest loginByKakao call.
     */
    private boolean hasCallback = false;
    private LoginCallback kakaoCallback = null;

    /**
     * kakao login
     *
     * @param callback callback
     * @param mContext mContext
     */
    public void loginByKakao(final LoginCallback callback, final Activity mContext) {
        // The callback is stored before registration because the session callback is added only
        // once to the shared Kakao session and reads kakaoCallback when it fires, so it always
        // answers the most recent loginByKakao caller.
        Session session = Session.getCurrentSession();
        kakaoCallback = callback;
        if (!hasCallback) {
            // add session callback
            session.addCallback(new ISessionCallback() {
                @Override
                public void onSessionOpened() {
                    //request user data
                    UserManagement.requestMe(new MeResponseCallback() {
                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            System.out.println(new Gson().toJson(errorResult));
                            // The session opened but the profile request failed, so the failure is
                            // reported as an auth error with provider code 4.
                            kakaoCallback.failed(new LoginError(LoginError.Code_AuthError, errorResult.getErrorMessage(), 4));
                        }

                        @Override
                        public void onSessionClosed(ErrorResult errorResult) {
                            System.out.println(new Gson().toJson(errorResult));
                            kakaoCallback.failed(new LoginError(LoginError.Code_AuthError, errorResult.getErrorMessage(), 4));
                        }

                        @Override
                        public void onSuccess(UserProfile userProfile) {
                            //request success
                            Logger.e(new Gson().toJson(userProfile));
                            // The numeric Kakao id becomes the openID string, and the nickname
                            // fills both openName and userNick.
                            String userID = String.valueOf(userProfile.getId());
                            String nickname = userProfile.getNickname();
                            kakaoCallback.success(new UserResult(4, nickname, nickname, userID));
                        }

                        @Override
                        public void onNotSignedUp() {
                            // The session is open but the account is not signed up to the app, so
                            // this is treated as an auth error rather than a cancel.
                            kakaoCallback.failed(new LoginError(LoginError.Code_AuthError, "Not Signed Up!", 4));
                        }
                    });
                }

                @Override
                public void onSessionOpenFailed(KakaoException exception) {
                    if (exception != null) {
                        System.out.println(new Gson().toJson(exception));
                        exception.printStackTrace();
                        // CANCELED_OPERATION maps to Code_UserCancel, and every other error type
                        // maps to Code_Exception with the exception's message.
                        switch (exception.getErrorType()) {
                            case CANCELED_OPERATION:
                                kakaoCallback.failed(new LoginError(LoginError.Code_UserCancel, "user canceled!", 4));
                                break;
                            default:
                                kakaoCallback.failed(new LoginError(LoginError.Code_Exception, exception.getMessage(), 4));
                                break;
                        }
                    } else {
                        // A null exception still produces a failure, so the caller is not left
                        // waiting.
                        kakaoCallback.failed(new LoginError(LoginError.Code_Exception, "unexpected exception", 4));
                    }

                }
            });
            // After this is set, later calls only swap kakaoCallback. Without it, each login would
            // add another session callback and one session event would trigger several reports.
            hasCallback = true;
        }
        // A cancel of this dialog goes straight to this call's callback rather than through
        // kakaoCallback.
        new KaKaoLogin(mContext).login(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {   //login canceled
                callback.failed(new LoginError(LoginError.Code_UserCancel, "user canceled!", 4));
            }
        });
    }


    /**
     * naver login
     * {
     * "refreshToken":"",
     * "accessToken":"",
     * "tokenType":"",
     * "expiresAt":1516161456999
     * }
     *
     * @param callback callback
     * @param mContext mContext
     */
    public void loginByNaver(final LoginCallback callback, final Activity mContext) {
        final OAuthLogin mOAuthLoginModule = OAuthLogin.getInstance();
        // init runs on every call with the client id, secret and name held by GoogleGameSDK, and
        // it must come before startOauthLoginActivity at the end of this method.
        mOAuthLoginModule.init(mContext, GoogleGameSDK.getInstance().getNaverClientId(), GoogleGameSDK.getInstance().getNaverClientSecret(), GoogleGameSDK.getInstance().getNaverClientName());
        // Runs when the Naver login activity finishes. If success is true, the tokens are read
        // from the module, and if it is false, the module's last error is read.
        OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
            @Override
            public void run(boolean success) {
                try {
                    if (success) {
                        final String accessToken = mOAuthLoginModule.getAccessToken(mContext);
                        String refreshToken = mOAuthLoginModule.getRefreshToken(mContext);
                        long expiresAt = mOAuthLoginModule.getExpiresAt(mContext);
                        String tokenType = mOAuthLoginModule.getTokenType(mContext);
                        JSONObject obj = new JSONObject();
                        obj.put("accessToken", accessToken);
                        obj.put("refreshToken", refreshToken);
                        obj.put("expiresAt", expiresAt);
                        obj.put("tokenType", tokenType);

                        // requestApi makes a network call, so the profile fetch runs on a new
                        // thread. Its result is posted back to the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String url = "https://openapi.naver.com/v1/nid/me";
                                    String result = mOAuthLoginModule.requestApi(mContext, accessToken, url);
                                    JSONObject obj = new JSONObject(result);
                                    // If the body has no "response" object, optJSONObject returns
                                    // null, and the resulting NullPointerException lands in the
                                    // catch below as Code_Exception.
                                    final String id = obj.optJSONObject("response").optString("id");


                                    final String name = obj.optJSONObject("response").optString("nickname");
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The five-argument constructor is used so the Naver
                                            // access token travels with the result, under provider
                                            // code 5.
                                            callback.success(new UserResult(5, name, name, id, accessToken));
                                        }
                                    });
                                } catch (final Exception e) {
                                    // Like the success path, the failure is posted to the UI
                                    // thread.
                                    e.printStackTrace();
                                    ErrorUpdateUtil.push(e);
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.failed(new LoginError(LoginError.Code_Exception, e.getMessage(), 5));
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        // The error code and description are packed into a JSON string that
                        // becomes the LoginError message. For example, CLIENT_USER_CANCEL gives
                        // Code_UserCancel, and any other code gives Code_AuthError.
                        OAuthErrorCode errorCode = mOAuthLoginModule.getLastErrorCode(mContext);
                        String errorDesc = mOAuthLoginModule.getLastErrorDesc(mContext);
                        JSONObject obj = new JSONObject();
                        obj.put("errorCode", errorCode.getCode());
                        obj.put("errorDesc", errorDesc);
                        if (errorCode == OAuthErrorCode.CLIENT_USER_CANCEL) {
                            callback.failed(new LoginError(LoginError.Code_UserCancel, obj.toString(), 5));
                        } else {
                            callback.failed(new LoginError(LoginError.Code_AuthError, obj.toString(), 5));
                        }
                    }

                } catch (Exception e) {
                    // Catches failures raised on the handler's own thread, such as a JSONException
                    // from put, before any profile thread has started.
                    e.printStackTrace();
                    callback.failed(new LoginError(LoginError.Code_Exception, e.getMessage(), 5));
                    ErrorUpdateUtil.push(e);
                }
            }
        };
        mOAuthLoginModule.startOauthLoginActivity(mContext, mOAuthLoginHandler);
    }

    /**
     * fb login
     *
     * @param callback         callback
     * @param callbackManager  callbackManager
     * @param context          context
     */
    public void loginByFacebook(final LoginCallback callback, CallbackManager callbackManager, final Activity context) {
        // The callback is registered on the caller's CallbackManager. Facebook delivers the
        // outcome through that manager, and onActivityResult below does not touch it.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.d("CWSDK", "fb login token received");
                // After the token arrives, a Graph "me" request for the fields set below runs
                // asynchronously, and the user is reported from its completion.
                GraphRequest pathRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (object != null) {

                            Log.d("CWSDK", "fb login success object -> " + object.toString());
                            Log.d("CWSDK", "fb login success response -> " + response.getRawResponse());
                            Log.d("CWSDK", "fb login success json -> " + response.getJSONObject());
                            Log.d("CWSDK", "fb login success arr -> " + response.getJSONArray());

                            // openID is token_for_business, not id. optString yields an empty
                            // string for a missing field, the name fills both openName and
                            // userNick, and the access token string is attached.
                            callback.success(new UserResult(3, object.optString("name"), object.optString("name"), object.optString("token_for_business"), loginResult.getAccessToken().getToken()));
                        } else {
                            callback.failed(new LoginError(LoginError.Code_AuthError, "request data failed!", 3));
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // token_for_business must be requested here because it becomes the openID above.
                parameters.putString("fields", "token_for_business,id,name");
                pathRequest.setParameters(parameters);
                pathRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                callback.failed(new LoginError(LoginError.Code_UserCancel, "user canceled !", 3));
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("CWSDK", "onError->" + error.getMessage());
                error.printStackTrace();
                callback.failed(new LoginError(LoginError.Code_Exception, error.getMessage(), 3));
            }
        });
        // Starts the login with only the public_profile read permission, and the outcome comes
        // back through the callback registered above.
        LoginManager.getInstance().logInWithReadPermissions(context, Collections.singletonList("public_profile"));
    }

    /**
     * Passed to resolveConnectionFailure as the request code, and matched in onActivityResult to
     * recognise the result of that resolution.
     */
    private static final int RC_SIGN_IN = 9001;
    // Are we currently resolving a connection failure?
    private boolean mResolvingConnectionFailure = false;
    // Has the user clicked the sign-in button?
    private boolean mSignInClicked = false;
    /**
     * Kept in a field rather than only captured, so onActivityResult can report a cancelled or
     * failed resolution to the current Google caller.
     */
    private LoginCallback callback = null;
    private GoogleApiClient mGoogleApiClient = null;

    /**
     * google game login
     *
     * @param callback callback
     * @param context  context
     */
    public void loginByGoogleGame(final LoginCallback callback, final Activity context) {
        this.callback = callback;
        if (mGoogleApiClient != null) {
            // Any client left from an earlier call is disconnected before a new one replaces the
            // field.
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        // Reads the signed-in player from the connected client. The display name
                        // fills both name fields, and the player id becomes openID under provider
                        // code 1.
                        String name = Games.Players.getCurrentPlayer(mGoogleApiClient).getDisplayName();
                        String playerId = Games.Players.getCurrentPlayer(mGoogleApiClient).getPlayerId();
                        callback.success(new UserResult(1, name, name, playerId));
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // A suspension reconnects silently and reports nothing to the callback.
                        mGoogleApiClient.connect();
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        // Resolution is attempted at most once per sign-in: mSignInClicked is
                        // cleared before resolving, and mResolvingConnectionFailure blocks
                        // re-entry until onActivityResult resets it. A failure that is not being
                        // resolved is reported to the callback.
                        if (!mResolvingConnectionFailure) {
                            if (mSignInClicked) {
                                mSignInClicked = false;
                                mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(context, mGoogleApiClient,
                                        connectionResult, RC_SIGN_IN, R.string.sign_in_other_error);
                            }
                            if (!mResolvingConnectionFailure) {
                                callback.failed(new LoginError(LoginError.Code_AuthError, "connection failed!", 1));
                            }
                        }
                    }
                })
                // add the Games API
                .addApi(Games.API)
                // specify scopes
                .addScope(Games.SCOPE_GAMES)
                .build();
        // Set just before connect so the first connection failure tries a resolution instead of
        // failing at once. For example, on a first failure the flag is cleared and resolution
        // starts, with no report. If RESULT_OK comes back, connect runs again, and a second
        // failure finds both flags false and is reported.
        mSignInClicked = true;
        mGoogleApiClient.connect();
    }

    /**
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check kakao sdk onActivityResult , return true -> it is kakao login request back
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // check google sdk onActivityResult
        if (requestCode == RC_SIGN_IN) {
            // Both flags are reset so a later failure is handled afresh. RESULT_OK retries the
            // connection, and any other result is reported only if a Google login stored a
            // callback.
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (resultCode == Activity.RESULT_OK) {
                mGoogleApiClient.connect();
            } else if (callback != null) {
                callback.failed(new LoginError(LoginError.Code_AuthError, "unknown error!", 1));
            }
        }
    }

    /**
     * logout
     *
     * @param type     type
     * @param listener listener
     * @param context  context
     */
    public void logout(int type, final LogoutListener listener, Context context) {
        // Zero, negative and unlisted types return without calling the listener. Every listed case
        // calls the listener synchronously.
        if (type <= 0)
            return;
        switch (type) {
            case 1:   // google game Offline
                listener.logout();
                break;
            case 3: // facebook logout
                listener.logout();
                break;
            case 4:   // kakao logout
                // The completion handler is empty and the listener is called right after the
                // request, without waiting for Kakao to confirm.
                UserManagement.requestLogout(new LogoutResponseCallback() {
                    @Override
                    public void onCompleteLogout() {

                    }
                });
                listener.logout();
                break;
            case 5:    // naver logout
                // Naver's stored login is cleared through OAuthLogin before the listener is told.
                // The Google, Facebook and guest cases only notify the listener.
                OAuthLogin.getInstance().logout(context);
                listener.logout();
                break;
            case 9:    // guest
                listener.logout();
                break;
            default:
                break;
        }
    }

    /***
     * 用户登出
     *
     */
    public interface LogoutListener {
        /***
         * 用户登出
         */
        void logout();
    }
}
