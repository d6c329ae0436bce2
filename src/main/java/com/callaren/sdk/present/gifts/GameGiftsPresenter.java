/*
 * Requests a user's gifts through send under the same request id the floating-window variant uses,
 * but without touching DataCacheHandler.
 */
package com.callaren.sdk.present.gifts;

import android.content.Context;

import com.callaren.sdk.entity.request.GameGiftsRequest;
import com.callaren.sdk.present.MrPresent;
import com.callaren.sdk.view.floatingwindow.UserCenterCdkListLayout;

public class GameGiftsPresenter extends MrPresent {
    private Context mContext;

    public GameGiftsPresenter(Context context) {
        mContext = context;
    }

    public void doGameGiftsObtain(String userId) {
        send(UserCenterCdkListLayout.DO_GAME_GIFTS_OBTAIN, new GameGiftsRequest(mContext, userId));
    }
}
