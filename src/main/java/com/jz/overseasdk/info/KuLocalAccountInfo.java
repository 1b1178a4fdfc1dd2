/*
 * Holds one saved account with getters and setters. AccountDatabase.getAccounts fills one per row,
 * mapping the username column to accountName. Being Serializable lets it travel inside an Intent
 * extra.
 */
package com.jz.overseasdk.info;

import java.io.Serializable;

/**
 * An account saved on the device; passed between login screens as the "accountInfo" extra.
 */
public class KuLocalAccountInfo implements Serializable {

    /**
     * A fixed id keeps deserialization from depending on the default id, which Java computes from
     * the class's shape.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String accountName;
    private String loginToken;
    private String password;
    /**
     * loginType and isBind are ints, as read from the INTEGER columns; a fresh object has both at
     * 0.
     */
    private int loginType;
    private int isBind;
    private String account;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    // The password is left out of the text, which is logged.
    @Override
    public String toString() {
        return "KuLocalAccountInfo{userId=" + userId + ", accountName=" + accountName + ", loginType="
                + loginType + ", isBind=" + isBind + ", account=" + account + "}";
    }
}
