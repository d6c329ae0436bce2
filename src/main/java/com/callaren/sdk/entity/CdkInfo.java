/*
 * Gift-code record built from one JSON object; fields are read with opt methods and exposed only
 * through getters, so an instance does not change after construction.
 */
package com.callaren.sdk.entity;

import org.json.JSONObject;

/**
 * 礼包码, 时间单位为秒, status "0" 表示未领取
 */
public class CdkInfo {
    private String id;
    private String name;
    private String title;
    private String cdk;
    private String detail;
    private long startTime;
    private long endTime;
    private String status;

    /**
     * Missing keys do not throw: optString gives an empty string and optLong gives 0, so an object
     * without end_time yields endTime 0.
     */
    public CdkInfo(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        title = json.optString("title");
        cdk = json.optString("cdk");
        detail = json.optString("detail");
        startTime = json.optLong("start_time");
        endTime = json.optLong("end_time");
        status = json.optString("status");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getCdk() {
        return cdk;
    }

    public String getDetail() {
        return detail;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }
}
