/*
 * Base for every reply: the constructor parses the outer envelope, decodes the data text into
 * mData, then hands mData to the subclass's parseData. If parsing fails, it logs the failure and
 * keeps the defaults, so callers see code -1 and an empty data object.
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回数据 {code, msg, data, sign}: data 是 JSON 文本, sign = md5(data + 应用密钥).
 * 子类在 parseData 中取值, 子类字段不要写初始值 (parseData 在父类构造时调用)
 */
public abstract class ResponseData {
    private int mCode = -1;
    private String mMsg = "数据格式错误";
    private String mDataText = "{}";
    private String mSign = "";
    private JSONObject mData = new JSONObject();

    public ResponseData(String originRespData) {
        try {
            JSONObject json = new JSONObject(originRespData);
            mCode = json.getInt("code");
            mMsg = json.optString("msg");
            mDataText = json.optString("data", "{}");
            mSign = json.optString("sign");
            // If only the inner text is malformed, code and sign are already set, so mData stays
            // empty while validateSign still checks the raw text.
            mData = new JSONObject(mDataText);
        } catch (JSONException e) {
            MrLogger.error("bad response: " + originRespData);
        }
        parseData(mData);
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public JSONObject getData() {
        return mData;
    }

    public boolean validateSign() {
        return mSign.equalsIgnoreCase(RequestData.md5(mDataText + RequestData.getAppKey()));
    }

    protected abstract void parseData(JSONObject data);
}
