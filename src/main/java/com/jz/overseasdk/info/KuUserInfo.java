/*
 * Holds the logged-in user as four string fields with plain getters and setters; toString prints
 * all four, the access token included.
 */
package com.jz.overseasdk.info;

/**
 * The logged-in user handed to the game's onLoginSuccess.
 */
public class KuUserInfo {

    private String accountID;
    private String accountName;
    private String accessToken;
    /**
     * loginType is text here, whereas KuLocalAccountInfo keeps it as an int, so converting between
     * the two needs an explicit parse or format.
     */
    private String loginType;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    @Override
    public String toString() {
        return "KuUserInfo{accountID=" + accountID + ", accountName=" + accountName + ", accessToken="
                + accessToken + ", loginType=" + loginType + "}";
    }
}
