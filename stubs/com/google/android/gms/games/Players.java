/* Stand-in for Google Play games (a sign-in service, not rebuilt): player look-ups. */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Players {
    /**
     * @return the signed-in player, or null
     */
    Player getCurrentPlayer(GoogleApiClient client);
}
