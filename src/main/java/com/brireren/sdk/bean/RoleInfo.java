/*
 * Plain holder for a game role's identity, zone, balance, VIP level, party and two timestamps
 * counted in seconds. RoleImpl keeps the last instance it is given and uploads it through
 * RequestHelper.
 */
package com.brireren.sdk.bean;

/**
 * 角色信息
 */
public class RoleInfo {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String zoneId;
    private String zoneName;
    /**
     * Balance and VIP default to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int balance;
    private int vip;
    private String partyName;
    /**
     * Seconds, not milliseconds: a value from System.currentTimeMillis() must be divided by 1000
     * first, so 1700000000000 becomes 1700000000.
     */
    private long createTime;//秒
    private long levelTime;//秒

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLevelTime() {
        return levelTime;
    }

    public void setLevelTime(long levelTime) {
        this.levelTime = levelTime;
    }

    @Override
    public String toString() {
        // Prints only the id, name, level and zone fields; balance, VIP, party and both times stay
        // out of logs.
        return "RoleInfo{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", zoneId=" + zoneId + ", zoneName=" + zoneName + "}";
    }
}
