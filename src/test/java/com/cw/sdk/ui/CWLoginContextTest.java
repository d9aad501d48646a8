/*
 * Robolectric tests for CWLoginContext's Kakao, Naver, Facebook and Google Games logins and its
 * logout. Each test plays the provider's part: it clicks the Kakao dialog, creates the provider's
 * sign-in Activity from the started intent with profile extras, or feeds a result back, then
 * checks that the LoginCallback got a UserResult with the right login type and IDs or a LoginError
 * with the right code. CWSDK is reset in every setUp, while CWLoginContext stays one shared
 * singleton.
 */
package com.cw.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cw.sdk.SDKParams;
import com.cw.sdk.TestSupport;
import com.facebook.CallbackManager;
import com.google.android.gms.games.SignInActivity;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CWLoginContextTest {
    /**
     * Shared recorder for the Kakao tests; the other logins make their own.
     */
    private final Recorder kakao = new Recorder();
    /**
     * The same object across all tests, since only CWSDK is reset in setUp.
     */
    private final CWLoginContext login = CWLoginContext.getInstance();
    private SDKParams params;
    private Activity activity;

    /**
     * Keeps the last success or failure; volatile because callbacks may arrive on another thread
     * while waitFor checks on the test thread.
     */
    static class Recorder implements LoginCallback {
        volatile UserResult result;
        volatile LoginError error;

        @Override
        public void success(UserResult result) {
            this.result = result;
        }

        @Override
        public void failed(LoginError error) {
            this.error = error;
        }
    }

    @Before
    public void setUp() throws Exception {
        params = new SDKParams();
        // Naver settings are read through SDKParams on each login, so changing params later in a
        // test affects the next Naver login.
        params.put("naver_clientId", "naver-id");
        params.put("naver_clientSecret", "naver-secret");
        params.put("naver_clientName", "Game");
        activity = TestSupport.startSdk(params);
    }

    /** Logs in through Kakao's dialog with the account that its login screen hands back. */
    private void loginKakao(Recorder caller, int resultCode, Intent account) {
        login.loginByKakao(caller, activity);
        // Item 0 is KakaoTalk, so the started login screen must carry authType KAKAO_TALK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("KAKAO_TALK", screen.intent.getStringExtra("authType"));
        // Feeds the screen's result back through the login context with the same request code, as
        // the game's Activity would.
        login.onActivityResult(screen.requestCode, resultCode, account);
    }

    private Recorder loginNaver(String id) throws Exception {
        final Recorder naver = new Recorder();
        login.loginByNaver(naver, activity);
        Intent screen = shadowOf(activity).getNextStartedActivity();
        // When no Naver screen was started, the test only waits for the callback.
        if (screen != null) {
            // Creating the Naver login Activity from the intent completes the login; with a null
            // id no profile extras are added, which the tests expect to end as a user cancel.
            Robolectric.buildActivity(OAuthLoginActivity.class, id == null ? screen : screen.putExtra("id", id).putExtra("nickname", "Lee")).create();
        }
        TestSupport.waitFor(() -> naver.result != null || naver.error != null);
        return naver;
    }

    @Test
    public void kakaoLoginYieldsTheProfileToTheLatestCaller() {
        // A cancelled login by another recorder comes first, then a real one: the profile must
        // reach kakao, the latest caller.
        loginKakao(new Recorder(), Activity.RESULT_CANCELED, null);
        // The id 1234 as a long must come back as the string "1234"; the nickname fills both the
        // open name and the user nick.
        loginKakao(kakao, Activity.RESULT_OK, new Intent().putExtra("id", 1234L).putExtra("nickname", "Kim"));
        // Login type 4 is Kakao, as listed in LoginError.
        assertEquals(4, kakao.result.getLoginType());
        assertEquals("Kim", kakao.result.getOpenName());
        assertEquals("Kim", kakao.result.getUserNick());
        assertEquals("1234", kakao.result.getOpenID());
    }

    @Test
    public void kakaoDismissedDialogAndCancelledSessionAreUserCancels() {
        login.loginByKakao(kakao, activity);
        // Cancelling runs the dialog's cancel listener through a posted message, hence the idle
        // before checking.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(LoginError.Code_UserCancel, kakao.error.getCode());

        // Cleared so the second check sees only the new failure.
        kakao.error = null;
        loginKakao(kakao, Activity.RESULT_CANCELED, null);
        assertEquals(LoginError.Code_UserCancel, kakao.error.getCode());
        assertNull(kakao.result);
    }

    @Test
    public void naverLoginYieldsTheProfileAndToken() throws Exception {
        Recorder naver = loginNaver("n-1");
        // Login type 5 is Naver; the access token must equal the one OAuthLogin now holds for this
        // Activity.
        assertEquals(5, naver.result.getLoginType());
        assertEquals("Lee", naver.result.getOpenName());
        assertEquals("n-1", naver.result.getOpenID());
        assertEquals(OAuthLogin.getInstance().getAccessToken(activity), naver.result.getAccess_token());
    }

    @Test
    public void naverUserCancelDiffersFromOtherErrors() throws Exception {
        // A login screen that returns no id counts as a user cancel.
        assertEquals(LoginError.Code_UserCancel, loginNaver(null).error.getCode());

        // Putting null makes getString return null for the client ID, so the next login fails as
        // an auth error whose message names no_client_id.
        params.put("naver_clientId", null);
        LoginError error = loginNaver(null).error;
        assertEquals(LoginError.Code_AuthError, error.getCode());
        assertTrue(error.getMessage().contains("no_client_id"));
    }

    @Test
    public void facebookLoginYieldsTheBusinessTokenOrACancel() {
        // Facebook results come through this CallbackManager, so the test feeds it the screen's
        // request code directly instead of going through CWLoginContext.
        CallbackManager callbackManager = CallbackManager.Factory.create();
        Recorder facebook = new Recorder();
        login.loginByFacebook(facebook, callbackManager, activity);
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        callbackManager.onActivityResult(requestCode, Activity.RESULT_OK,
                new Intent().putExtra("id", "f-1").putExtra("name", "Park").putExtra("token_for_business", "tfb-1"));
        // Drains posted main-thread work before checking the recorder.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(3, facebook.result.getLoginType());
        assertEquals("Park", facebook.result.getOpenName());
        assertEquals("tfb-1", facebook.result.getOpenID());
        assertNotNull(facebook.result.getAccess_token());

        login.loginByFacebook(facebook, callbackManager, activity);
        // The same recorder is reused; a cancelled screen must set its error to a user cancel.
        callbackManager.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(LoginError.Code_UserCancel, facebook.error.getCode());
    }

    @Test
    public void googleSignInResolutionEndsInFailureOrThePlayer() {
        Recorder google = new Recorder();
        // Google sign-in starts a resolution screen; cancelling it must give an auth error, not a
        // user cancel.
        login.loginByGoogleGame(google, activity);
        ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
        login.onActivityResult(resolution.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(LoginError.Code_AuthError, google.error.getCode());

        Recorder unresolved = new Recorder();
        login.loginByGoogleGame(unresolved, activity);
        // RESULT_OK without a signed-in player still fails as an auth error.
        login.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
        assertEquals(LoginError.Code_AuthError, unresolved.error.getCode());

        google = new Recorder();
        login.loginByGoogleGame(google, activity);
        resolution = shadowOf(activity).getNextStartedActivityForResult();
        // Creating SignInActivity with playerId and displayName signs the player in before the OK
        // result is fed back.
        Robolectric.buildActivity(SignInActivity.class, resolution.intent.putExtra("playerId", "g-1").putExtra("displayName", "Choi")).create();
        login.onActivityResult(resolution.requestCode, Activity.RESULT_OK, null);
        // Login type 1 is Google Games.
        assertEquals(1, google.result.getLoginType());
        assertEquals("Choi", google.result.getOpenName());
        assertEquals("g-1", google.result.getOpenID());
        assertNull(google.error);
    }

    @Test
    public void logoutTellsTheListenerForKnownTypesAndEndsProviderSessions() throws Exception {
        // Logs in to Kakao and Naver first so logout has sessions to end.
        loginKakao(kakao, Activity.RESULT_OK, new Intent().putExtra("id", 1L).putExtra("nickname", "Kim"));
        loginNaver("n-1");
        final int[] heard = {0};
        CWLoginContext.LogoutListener listener = () -> heard[0]++;
        // Six types, including 0 and 9 which LoginError does not list; the listener must be called
        // five times in all.
        for (int type : new int[]{0, 1, 3, 4, 5, 9}) {
            login.logout(type, listener, activity);
        }
        assertEquals(5, heard[0]);
        // Naver's access token must be gone after logout.
        assertNull(OAuthLogin.getInstance().getAccessToken(activity));
        final boolean[] closed = {false};
        // Asking Kakao for the profile must report a closed session, proving that logout ended the
        // Kakao session.
        UserManagement.requestMe(new MeResponseCallback() {
            @Override public void onFailure(ErrorResult errorResult) { }
            @Override public void onSessionClosed(ErrorResult errorResult) { closed[0] = true; }
            @Override public void onSuccess(UserProfile userProfile) { }
            @Override public void onNotSignedUp() { }
        });
        assertTrue(closed[0]);
    }
}
