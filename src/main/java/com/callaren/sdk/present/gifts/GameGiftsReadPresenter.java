package com.callaren.sdk.present.gifts;

import android.content.Context;

import com.callaren.sdk.entity.request.GameGiftsReadRequest;
import com.callaren.sdk.present.MrPresent;

public class GameGiftsReadPresenter extends MrPresent {
    private Context mContext;

    public GameGiftsReadPresenter(Context context) {
        mContext = context;
    }

    public void doGameGiftsRead(String userId) {
        send(2000, new GameGiftsReadRequest(mContext, userId));
    }
}
