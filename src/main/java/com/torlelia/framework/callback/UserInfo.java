/*
 * Immutable pair of a user id and a token, set once by the constructor; GameActivity prints both
 * after login.
 */
package com.torlelia.framework.callback;

/**
 * 用户信息
 */
public class UserInfo {
    private String uid;
    private String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
