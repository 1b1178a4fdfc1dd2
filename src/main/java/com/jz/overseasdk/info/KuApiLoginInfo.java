/*
 * Holds the login answer as five string fields with plain getters and setters and no checks, so
 * any field stays null until it is set.
 */
package com.jz.overseasdk.info;

/**
 * The server's answer to the last successful login; its loginToken goes with later requests.
 */
public class KuApiLoginInfo {

    private String userId;
    private String username;
    /**
     * The user type is kept as text, unlike the int loginType of KuLocalAccountInfo.
     */
    private String loginUserType;
    private String loginAccessToken;
    private String loginToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginUserType() {
        return loginUserType;
    }

    public void setLoginUserType(String loginUserType) {
        this.loginUserType = loginUserType;
    }

    public String getLoginAccessToken() {
        return loginAccessToken;
    }

    public void setLoginAccessToken(String loginAccessToken) {
        this.loginAccessToken = loginAccessToken;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    @Override
    public String toString() {
        // Prints every field, tokens included; a field that was never set prints as null.
        return "KuApiLoginInfo{userId=" + userId + ", username=" + username + ", loginUserType="
                + loginUserType + ", loginAccessToken=" + loginAccessToken + ", loginToken=" + loginToken + "}";
    }
}
