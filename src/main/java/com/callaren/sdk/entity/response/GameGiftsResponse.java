/*
 * Parses a gift-list reply: it keeps the new_gifts flag as an int and wraps each object in the
 * list array as a CdkInfo.
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.entity.CdkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GameGiftsResponse extends ResponseData {
    private int mNewGiftsFlag;
    private List<CdkInfo> mCdkList;

    public GameGiftsResponse(String originRespData) {
        super(originRespData);
    }

    @Override
    protected void parseData(JSONObject data) {
        mNewGiftsFlag = data.optInt("new_gifts");
        // The list is created here rather than at the field, since parseData runs inside the super
        // constructor; a missing list or non-object entries leave it empty, never null.
        mCdkList = new ArrayList<CdkInfo>();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                mCdkList.add(new CdkInfo(item));
            }
        }
    }

    public int getNewGiftsFlag() {
        return mNewGiftsFlag;
    }

    public List<CdkInfo> getCdkList() {
        return mCdkList;
    }
}
