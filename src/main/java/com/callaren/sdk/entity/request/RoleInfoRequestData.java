/*
 * Role report: copies type, server id, role id, name and level from the role entity into the
 * signed parameters, and put turns any null field into an empty string.
 */
package com.callaren.sdk.entity.request;

import android.app.Activity;

import com.callaren.sdk.entity.MrRoleEntity;

public class RoleInfoRequestData extends RequestData {

    public RoleInfoRequestData(Activity context, MrRoleEntity role) {
        super(context);
        put("type", role.getType());
        put("server_id", role.getServerId());
        put("role_id", role.getRoleId());
        put("role_name", role.getRoleName());
        put("role_level", role.getRoleLevel());
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=role&ac=report";
    }
}
