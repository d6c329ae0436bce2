/*
 * Runs the floating user-center panel: a dialog pinned to the top-left corner and 280 dp wide. Its
 * content frame is switched between the profile, account binding, phone binding, password change,
 * real-name verification and logout screens. Each screen layout is created on first use with this
 * dialog, while showLogout builds its view inline. setViewContainerContent replaces the frame's
 * content with a single view. The profile screen is shown when the panel opens, and the logout
 * back button returns to it. Logging out notifies the logout listener from the data cache, if one
 * is registered, and then closes the panel.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.DensityUtil;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.floatingwindow.UserCenterBindLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterBindPhoneLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterBindPhoneSuccessLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterMineLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterModifyPasswordLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterRealNameLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterRealNameSuccessLayout;

public class MrUserCenterDialog extends MrBaseDialog {

    private UserCenterMineLayout userCenterMineLayout;
    private UserCenterBindLayout userCenterBindLayout;
    private UserCenterBindPhoneLayout userCenterBindPhoneLayout;
    private UserCenterBindPhoneSuccessLayout userCenterBindPhoneSuccessLayout;
    private UserCenterModifyPasswordLayout userCenterModifyPasswordLayout;
    private UserCenterRealNameLayout userCenterRealNameLayout;
    private UserCenterRealNameSuccessLayout userCenterRealNameSuccessLayout;

    private Activity act;

    /**
     * The frame that holds the current screen. Both setViewContainerContent and showLogout clear
     * it before adding a view.
     */
    private FrameLayout viewContainer;

    public MrUserCenterDialog(Activity actContext, int themeResId) {
        super(actContext, themeResId);
        this.act = actContext;

        Window w = getWindow();
        w.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = w.getAttributes();
        w.getDecorView().setPadding(0, 0, 0, 0);
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        // The 280 dp width is converted to pixels for the device's screen density.
        lp.width = DensityUtil.dip2px(actContext, 280); // 宽度

        int layoutResId = ResourceUtil.getLayoutIdentifier(getContext(), "mr_user_center_view");
        // The view is inflated without a parent, so its root layout parameters are ignored and the
        // window settings above decide the size.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        viewContainer = view.findViewById(ResourceUtil.getIdIdentifier(act, "user_center_content_container"));

        setContentView(view);
        // Opening the panel always starts on the profile screen.
        showMine();
    }

    public void setViewContainerContent(View view) {
        viewContainer.removeAllViews();
        viewContainer.addView(view);
    }

    /**
     * 绑定帐号 - 开始界面
     */
    public void showBind() {
        if (userCenterBindLayout == null) {
            userCenterBindLayout = new UserCenterBindLayout(act, this);
        }
        userCenterBindLayout.init();
    }

    /**
     * 绑定帐号 - 手机绑定界面
     */
    public void showBindPhone() {
        if (userCenterBindPhoneLayout == null) {
            userCenterBindPhoneLayout = new UserCenterBindPhoneLayout(act, this);
        }
        userCenterBindPhoneLayout.init();
    }

    /**
     * 绑定帐号 - 手机绑定成功界面
     */
    public void showBindPhoneSuccess(String phone) {
        if (userCenterBindPhoneSuccessLayout == null) {
            // The phone is passed at creation and set again on each call, so a reused layout shows
            // the latest number.
            userCenterBindPhoneSuccessLayout = new UserCenterBindPhoneSuccessLayout(act, this, phone);
        }
        userCenterBindPhoneSuccessLayout.setPhone(phone);
        userCenterBindPhoneSuccessLayout.init();
    }

    /**
     * 展示注销界面
     */
    public void showLogout(String username) {
        // Unlike the other screens, the logout view is inflated afresh on every call rather than
        // cached.
        viewContainer.removeAllViews();
        int logoutResId = ResourceUtil.getLayoutIdentifier(getContext(), "mr_user_center_logout");
        View view = LayoutInflater.from(getContext()).inflate(logoutResId, null);


        //当前登录账号
        TextView curAccountText = view.findViewById(ResourceUtil.getIdIdentifier(getContext(), "user_center_cur_account"));
        String platform = MetadataHelper.getMrPlatform(act);
        curAccountText.setText(username);
        View infoItem = view.findViewById(ResourceUtil.getIdIdentifier(getContext(), "user_center_logout_account_info_item"));
        // The account-info row is visible only when the platform metadata equals "mrgame"; any
        // other value hides it.
        if (platform.equals("mrgame")) {
            infoItem.setVisibility(View.VISIBLE);

        } else {
            infoItem.setVisibility(View.GONE);
        }

        //返回按钮
        View backView = view.findViewById(ResourceUtil.getIdIdentifier(getContext(), "user_center_logout_back"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMine();
            }
        });

        //注销按钮
        Button logoutBtn = view.findViewById(ResourceUtil.getIdIdentifier(getContext(), "user_center_logout_btn"));
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回调注册的注销监听
                MrCallback<Void> logoutCallback = DataCacheHandler.getLogoutListener();
                // If no listener is registered, the press is only logged, and the dialog still
                // closes below.
                if (logoutCallback != null) {
                    MrLogger.d("已注册注销监听");
                    // The listener's type is Void, so null is the only value it can be given.
                    logoutCallback.onSuccess(null);
                } else {
                    MrLogger.d("未注册注销监听");
                }
                dismiss();
            }
        });

        viewContainer.addView(view);
    }

    /**
     * 用户中心界面
     */
    public void showMine() {
        // Each screen layout in this class is created on first use and then reused, and its init()
        // runs again on every show, after the values that call gives are set on it.
        if (userCenterMineLayout == null) {
            userCenterMineLayout = new UserCenterMineLayout(act, this);
        }
        userCenterMineLayout.init();
    }

    /**
     * 修改密码界面
     *
     * @param phone
     */
    public void showModifyPassword(String phone) {
        if (userCenterModifyPasswordLayout == null) {
            // As on the phone-binding success screen, the phone is set on every call so a reused
            // layout gets the current value.
            userCenterModifyPasswordLayout = new UserCenterModifyPasswordLayout(act, this, phone);
        }
        userCenterModifyPasswordLayout.setPhone(phone);
        userCenterModifyPasswordLayout.init();
    }

    /**
     * 实名验证主页面
     */
    public void showRealNameAuth() {
        if (userCenterRealNameLayout == null) {
            userCenterRealNameLayout = new UserCenterRealNameLayout(act, this);
        }
        userCenterRealNameLayout.init();
    }

    /**
     * 实名验证成功界面
     *
     * @param name   真实姓名
     * @param idCard 身份证号
     */
    public void showRealNameAuthSuccess(String name, String idCard) {
        if (userCenterRealNameSuccessLayout == null) {
            // The name and ID number are passed at creation and set again on each call, so a
            // reused layout shows the values from this call.
            userCenterRealNameSuccessLayout = new UserCenterRealNameSuccessLayout(act, this, name, idCard);
        }
        userCenterRealNameSuccessLayout.setRealName(name, idCard);
        userCenterRealNameSuccessLayout.init();
    }
}
