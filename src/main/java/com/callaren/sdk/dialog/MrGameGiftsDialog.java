/*
 * Presents the gift-code screens in a dialog pinned to the top-left corner of the screen. The
 * constructor places the window at 0,0 with no decor padding, takes its width from a dimension
 * resource and then shows the code list. The list and detail layouts are created on first use with
 * this dialog and reused afterwards. showCdkDetail hands the chosen code to the single shared
 * detail layout.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.callaren.sdk.entity.CdkInfo;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.floatingwindow.UserCenterCdkDetailLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterCdkListLayout;

public class MrGameGiftsDialog extends MrBaseDialog {

    private Activity act;
    private UserCenterCdkListLayout cdkListLayout;
    private UserCenterCdkDetailLayout cdkDetailLayout;

    public MrGameGiftsDialog(@NonNull Activity act, int themeResId) {
        super(act, themeResId);
        this.act = act;

        Window w = getWindow();
        w.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = w.getAttributes();
        w.getDecorView().setPadding(0, 0, 0, 0);
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        int dimenId = ResourceUtil.getDimenIdentifier(act, "mr_game_gift_window_width");
        // getDimension returns a float pixel size for the current density, and the cast drops the
        // fraction, so 300.75 becomes 300.
        lp.width = (int) act.getResources().getDimension(dimenId); // 宽度

        showCdkListLayout();
    }

    public void showCdkDetail(CdkInfo cdkInfo) {
        if (cdkDetailLayout == null) {
            cdkDetailLayout = new UserCenterCdkDetailLayout(act, this);
        }
        cdkDetailLayout.show(cdkInfo);
    }


    /**
     * 礼包管理 - 礼包列表界面
     */
    public void showCdkListLayout() {
        if (cdkListLayout == null) {
            cdkListLayout = new UserCenterCdkListLayout(act, this);
        }
        cdkListLayout.init();
    }
}
