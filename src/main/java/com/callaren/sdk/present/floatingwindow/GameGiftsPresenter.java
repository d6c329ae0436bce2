/*
 * Requests gift info through send, then records the unread flag in DataCacheHandler before the
 * view gets the result.
 */
package com.callaren.sdk.present.floatingwindow;

import android.app.Activity;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.GameGiftsRequest;
import com.callaren.sdk.entity.response.GameGiftsResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.MrPresent;
import com.callaren.sdk.view.floatingwindow.UserCenterCdkListLayout;

/**
 * 小浮窗查询礼包, 同时记下是否有未读礼包
 */
public class GameGiftsPresenter extends MrPresent {
    private Activity mAct;

    public GameGiftsPresenter(Activity act) {
        mAct = act;
    }

    public void requestGameGifts(String openId) {
        send(UserCenterCdkListLayout.DO_GAME_GIFTS_OBTAIN, new GameGiftsRequest(mAct, openId));
    }

    @Override
    protected void onResult(int requestId, ResponseData data, MrError error) {
        // Only successes carry data; new_gifts equal to 1 marks gifts as unread, and any other
        // value clears the mark. Setting it before super means the view already sees the new flag.
        if (data != null) {
            DataCacheHandler.setGameGiftsUnread(((GameGiftsResponse) data).getNewGiftsFlag() == 1);
        }
        super.onResult(requestId, data, error);
    }
}
