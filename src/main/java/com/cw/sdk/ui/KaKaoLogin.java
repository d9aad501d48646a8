/*
 * Shows a two-item picker over the given Activity and, on a choice, opens the current Kakao
 * session with the matching auth type. This class reports no login result itself; the outcome
 * comes from the Kakao session, and only a dismissed dialog reaches the caller here.
 */
package com.cw.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kakao.auth.AuthType;
import com.kakao.auth.Session;

/**
 * The Kakao login dialog: KakaoTalk or a Kakao account.
 */
public class KaKaoLogin {
    private final Activity activity;

    public KaKaoLogin(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the dialog. A choice opens the Kakao session with that auth type; dismissing the
     * dialog calls cancelListener.
     */
    public void login(DialogInterface.OnCancelListener cancelListener) {
        // Kept in the same order as the item labels, so which indexes both: 0 is KakaoTalk, 1 is a
        // Kakao account.
        final AuthType[] authTypes = {AuthType.KAKAO_TALK, AuthType.KAKAO_ACCOUNT};
        new AlertDialog.Builder(activity)
                .setTitle("Kakao")
                .setItems(new String[]{"KakaoTalk", "Kakao Account"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking an item also closes the dialog without calling cancelListener,
                        // which runs only when the dialog is cancelled, as by the back key.
                        Session.getCurrentSession().open(authTypes[which], activity);
                    }
                })
                .setOnCancelListener(cancelListener)
                .show();
    }
}
