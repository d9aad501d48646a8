/* Stand-in for Google Play games (a sign-in service, not rebuilt): the signed-in player. */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    static Player signedInPlayer;

    public static final Players Players = new Players() {
        @Override
        public Player getCurrentPlayer(GoogleApiClient client) {
            // Ignores the client and returns the player that SignInActivity last set.
            return signedInPlayer;
        }
    };
}
