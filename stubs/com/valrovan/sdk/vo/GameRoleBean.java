// Stand-in for the fusion SDK's role data (com.valrovan.sdk.vo.GameRoleBean), host code the game fills in.
package com.valrovan.sdk.vo;

public class GameRoleBean {
    public String server_id;
    public String server_name;
    public String roleid;
    public String rolename;
    public String level;
    public String vip;
    public String balance;
    public String partyname;
    /** "1" create role, "3" enter game. */
    public String type;

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getLevel() {
        return level;
    }

    public String getVip() {
        return vip;
    }

    public String getBalance() {
        return balance;
    }

    public String getPartyname() {
        return partyname;
    }

    public String getType() {
        return type;
    }
}
