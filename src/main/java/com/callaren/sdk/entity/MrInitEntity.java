/*
 * Holds app id, app key and debug flag; RequestData sends the id and signs with the key.
 */
package com.callaren.sdk.entity;

/**
 * 游戏传入的初始化参数 (json)
 */
public class MrInitEntity {
    private String appId;
    private String appKey;
    private boolean debug;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isDebug() {
        return debug;
    }
}
