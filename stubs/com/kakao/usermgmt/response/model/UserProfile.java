/* Stand-in for the Kakao SDK (a sign-in service, not rebuilt): the signed-in account. */
package com.kakao.usermgmt.response.model;

public class UserProfile {
    private final long id;
    private final String nickname;

    public UserProfile(long id, String nickname) {
        this.id = id;
        this.nickname = nickname;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
