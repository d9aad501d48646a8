/*
 * Immutable holder of the logged-in user's ID, read back from CWSDK by code that needs the player.
 */
package com.cw.sdk;

/**
 * The logged-in user, set on CWSDK by the game after its login.
 */
public class UToken {
    private String userID;

    public UToken(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
