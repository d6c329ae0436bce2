/*
 * Response type for calls whose payload is ignored; the base class still handles the raw string,
 * and parseData reads nothing.
 */
package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 不解析任何字段
 */
public class PlainResponseData extends ResponseData {

    public PlainResponseData(String originRespData) {
        super(originRespData);
    }

    @Override
    protected void parseData(JSONObject jsonObject) {

    }
}
