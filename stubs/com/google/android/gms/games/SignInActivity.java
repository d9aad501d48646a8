/*
 * Stand-in for Google's sign-in screen (a sign-in service, not rebuilt): signs in the player in
 * its Intent's extras "playerId" and "displayName" and finishes OK, or finishes cancelled
 * without them.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String playerId = getIntent().getStringExtra("playerId");
        if (playerId != null) {
            Games.signedInPlayer = new Player(playerId, getIntent().getStringExtra("displayName"));
        }
        setResult(playerId != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
