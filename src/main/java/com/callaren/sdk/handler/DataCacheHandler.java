/*
 * A static in-memory store shared across the SDK: setters record the init entity, current role,
 * user id and logout callback, while setConfig replaces the server config that the is-flags and
 * icon name read. Values last only as long as the process.
 */
package com.callaren.sdk.handler;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrRoleEntity;

import org.json.JSONObject;

/**
 * SDK 运行时缓存: 初始化参数、游戏配置、角色与登录用户
 */
public class DataCacheHandler {
    private static MrInitEntity sInitEntity;
    private static MrRoleEntity sRoleEntity;
    private static String sUserid;
    private static MrCallback<Void> sLogoutCallback;
    /**
     * Starts as an empty object, so every config flag reads false and the icon name reads empty
     * until setConfig runs, which InitPresent does with the init reply's data.
     */
    private static JSONObject sConfig = new JSONObject();
    private static boolean sHasNewGifts;
    private static boolean sGameGiftsUnread;
    private static boolean sOpenQQVip;

    public static MrInitEntity getInitEntity() {
        return sInitEntity;
    }

    public static void setInitEntity(MrInitEntity initEntity) {
        sInitEntity = initEntity;
    }

    public static MrRoleEntity getRoleEntity() {
        return sRoleEntity;
    }

    public static void setRoleEntity(MrRoleEntity roleEntity) {
        sRoleEntity = roleEntity;
    }

    public static String getUserid() {
        return sUserid;
    }

    public static void setUserid(String userid) {
        sUserid = userid;
    }

    /**
     * Returns whatever setLogoutCallback stored, or null before it is called.
     */
    public static MrCallback<Void> getLogoutListener() {
        return sLogoutCallback;
    }

    public static void setLogoutCallback(MrCallback<Void> callback) {
        sLogoutCallback = callback;
    }

    public static void setConfig(JSONObject config) {
        sConfig = config;
    }

    public static boolean isFloatOpen() {
        // Each flag is true only when its key holds 1; a missing key, 0 or any other number reads
        // as false, e.g. float_open 2 gives false.
        return sConfig.optInt("float_open") == 1;
    }

    public static boolean isShowUserCenter() {
        return sConfig.optInt("user_center") == 1;
    }

    public static boolean isGameGiftsEnabled() {
        return sConfig.optInt("gifts") == 1;
    }

    public static boolean isQQVip() {
        return sConfig.optInt("qq_vip") == 1;
    }

    public static boolean isLoginOpen() {
        return sConfig.optInt("login_open") == 1;
    }

    public static String getFloatingIconName() {
        return sConfig.optString("float_icon");
    }

    public static boolean hasNewGifts() {
        return sHasNewGifts;
    }

    /**
     * sHasNewGifts and sGameGiftsUnread are separate flags; the floating-window GameGiftsPresenter
     * sets only the unread one.
     */
    public static void setHasNewGifts(boolean hasNewGifts) {
        sHasNewGifts = hasNewGifts;
    }

    public static boolean isGameGiftsUnread() {
        return sGameGiftsUnread;
    }

    public static void setGameGiftsUnread(boolean unread) {
        sGameGiftsUnread = unread;
    }

    public static void setIsOpenQQVip(boolean open) {
        sOpenQQVip = open;
    }
}
