/*
 * Role data from the game, with setters only for type and userid. RoleInfoRequestData sends the
 * type, server id, role id, name and level, but not userid.
 */
package com.callaren.sdk.entity;

/**
 * 游戏传入的角色信息 (json)
 */
public class MrRoleEntity {
    private String serverId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String type;
    private String userid;

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
