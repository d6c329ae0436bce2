/*
 * Sends the gifts-read request for a user under DO_GAME_GIFTS_READ; the result reaches the
 * attached view through send and onResult.
 */
package com.callaren.sdk.present.gifts;

import android.content.Context;

import com.callaren.sdk.entity.request.GameGiftsReadRequest;
import com.callaren.sdk.present.MrPresent;
import com.callaren.sdk.view.floatingwindow.UserCenterCdkListLayout;

public class GameGiftsReadPresenter extends MrPresent {
    private Context mContext;

    public GameGiftsReadPresenter(Context context) {
        mContext = context;
    }

    public void doGameGiftsRead(String userId) {
        send(UserCenterCdkListLayout.DO_GAME_GIFTS_READ, new GameGiftsReadRequest(mContext, userId));
    }
}
