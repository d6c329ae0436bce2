package com.callaren.sdk.present.gifts;

import android.content.Context;

import com.callaren.sdk.entity.request.GameGiftsRequest;
import com.callaren.sdk.present.MrPresent;

public class GameGiftsPresenter extends MrPresent {
    private Context mContext;

    public GameGiftsPresenter(Context context) {
        mContext = context;
    }

    public void doGameGiftsObtain(String userId) {
        send(2001, new GameGiftsRequest(mContext, userId));
    }
}
