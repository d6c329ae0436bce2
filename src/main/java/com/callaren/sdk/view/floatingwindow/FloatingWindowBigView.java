/*
 * Expanded floating menu built from a layout looked up by name, with buttons for going back, QQ
 * VIP, user center, customer service and game gifts. The constructor inflates the layout and
 * stores its declared size in the static viewWidth and viewHeight. It then finds each button,
 * applies the visibility rules once with visible set to true, and routes every click to onClick.
 * Each visibility setter combines the caller's flag with cached or metadata settings, so a button
 * shows only when both allow it. onClick dispatches through FloatingWindowManager and, depending
 * on the button, swaps back to the small window or closes this one.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callaren.sdk.entity.request.QQVipRequest;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.floatingwindow.VipOpenTask;
import com.callaren.sdk.present.floatingwindow.QQVipPresenter;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

public class FloatingWindowBigView extends LinearLayout implements View.OnClickListener {

    /**
     * 记录大悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录大悬浮窗的高度
     */
    public static int viewHeight;

    private Activity mAct;
    private View vip_open;
    private View back;
    private View user_center;
    private View customer_service;
    private View game_gifts;

    private ImageView vipOpenImageView;

    public FloatingWindowBigView(Activity act) {
        super(act);
        this.mAct = act;
        LayoutInflater.from(mAct).inflate(ResourceUtil.getLayoutIdentifier(mAct,"mr_floating_window_big_view"), this);
        View view = findViewById(ResourceUtil.getIdIdentifier(mAct,"floating_big_view"));
        // Both sizes come from layout params, so they are the sizes declared in the layout, and
        // each new instance overwrites the shared statics.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        back = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_vip_back"));
        vip_open = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_vip_open"));
        user_center = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_user_center"));
        customer_service = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_customer_service"));
        game_gifts = findViewById(ResourceUtil.getIdIdentifier(mAct, "floating_big_game_gifts"));

        // This is the same object as vip_open, so the listener set on it makes onClick see v ==
        // vip_open.
        vipOpenImageView = (ImageView) vip_open;

        setVipIconVisible(true);
        setCenterVisible(true);
        setCustomerServiceVisible(true);
        setGameGiftsVisible(true);

        vipOpenImageView.setOnClickListener(this);
        user_center.setOnClickListener(this);
        back.setOnClickListener(this);
        customer_service.setOnClickListener(this);
        game_gifts.setOnClickListener(this);

    }

    /**
     * 开通QQ贵族会员
     */
    private void openQQVip() {
        QQVipRequest request = new QQVipRequest(mAct);
        QQVipPresenter p = new QQVipPresenter(mAct);
        // A fresh request and presenter are built on every tap, so repeated taps start separate
        // tasks.
        new VipOpenTask(p, request).executeTask();
    }

    @Override
    public void onClick(View v) {
        if (v == back) { //返回按钮，回到小悬浮窗
            // Going back is the only branch that creates the small window. The other branches open
            // a screen and, except customer service, remove this window.
            FloatingWindowManager.createSmallWindow(mAct);
            FloatingWindowManager.removeBigWindow(mAct.getApplicationContext());

        } else if (v == vip_open) { // QQ贵族开通按钮
            openQQVip();
            DataCacheHandler.setIsOpenQQVip(true);
        } else if (v == user_center) { // 个人中心按钮
            FloatingWindowManager.openUserCenter(mAct);
            FloatingWindowManager.removeBigWindow(mAct.getApplicationContext());
        } else if (v == customer_service){//联系客服按钮
            // Customer service leaves this window open, unlike the user center and game gifts
            // buttons.
            FloatingWindowManager.openCustomerService(mAct);
        } else if (v == game_gifts) { //游戏礼包
            FloatingWindowManager.openGameGifts(mAct);
            FloatingWindowManager.removeBigWindow(mAct.getApplicationContext());
        }
    }

    /**
     * 可见性控制-QQ贵族开通按钮
     */
    public void  setVipIconVisible(boolean visible) {
        int vis = 0;
        // Three conditions must all hold: gifts enabled in the cache, the caller's flag, and the
        // user being a QQ VIP. Otherwise the button is GONE and takes no space.
        if(DataCacheHandler.isGameGiftsEnabled() && visible && DataCacheHandler.isQQVip()) {
            vis = View.VISIBLE;
        } else {
            vis = View.GONE;
        }
        vipOpenImageView.setVisibility(vis);
    }


    /**
     * 可见性控制-回到个人中心按钮
     */
    public void setCenterVisible(boolean visible) {
        int vis = 0;
        if(DataCacheHandler.isShowUserCenter() && visible) {
            vis = View.VISIBLE;
        } else {
            vis = View.GONE;
        }
        user_center.setVisibility(vis);
    }
    /**
     * 可见性控制-联系客服
     */
    public void setCustomerServiceVisible(boolean visible){
        String isShowCustomerServiceBtn = MetadataHelper.getMrShowCustomerService(mAct);
        int vis = 0;
        // The metadata value must be exactly "True"; "true", an empty value or a missing value all
        // hide the button.
        if(!TextUtils.isEmpty(isShowCustomerServiceBtn) && isShowCustomerServiceBtn.equals("True") && visible) {
            vis = View.VISIBLE;
        } else {
            vis = View.GONE;
        }
        customer_service.setVisibility(vis);
    }

    /**
     * 可见性控制-游戏礼包
     */
    public void setGameGiftsVisible(boolean visible) {
        int iconId;
        int vis = 0;
        // The background follows the new-gifts flag whether or not the button ends up visible.
        if(DataCacheHandler.hasNewGifts()) {
            iconId = ResourceUtil.getDrawableIdentifier(mAct, "mr_game_new_gifts");
            game_gifts.setBackgroundResource(iconId);
        } else {
            iconId = ResourceUtil.getDrawableIdentifier(mAct, "mr_game_gifts");
            game_gifts.setBackgroundResource(iconId);
        }
        // Visibility depends only on gifts being enabled and the caller's flag, not on whether new
        // gifts exist.
        if(DataCacheHandler.isGameGiftsEnabled() && visible) {
            vis = View.VISIBLE;
        } else {
            vis = View.GONE;
        }
        game_gifts.setVisibility(vis);
    }

}
