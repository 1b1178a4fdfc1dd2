/*
 * Holds the game's role report as seven fields with plain getters and setters. dataType, serverID,
 * roleLevel and coinNum are ints that default to 0; the names and roleID are strings that default
 * to null. toString prints all seven.
 */
package com.jz.overseasdk.info;

/**
 * The game's role. dataType 1 is the role entering the game.
 */
public class KuRoleInfo {

    /**
     * A fresh object has dataType 0, not the entering-game value 1, so a caller has to set it for
     * that report.
     */
    private int dataType;
    private int serverID;
    private String serverName;
    /**
     * roleID is text while serverID is a number, so a role id can contain letters but a server id
     * cannot.
     */
    private String roleID;
    private String roleName;
    private int roleLevel;
    private int coinNum;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    @Override
    public String toString() {
        return "KuRoleInfo{dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName
                + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", coinNum=" + coinNum + "}";
    }
}
