/*
 * Shared SDK error objects with codes -3000 to -3004; the dialogs report CANCEL_ERROR when the
 * user closes them.
 */
package com.callaren.sdk.config;

import com.callaren.sdk.entity.MrError;

public class MrConstants {
    public static final MrError NETWORK_ERROR = new MrError(-3000, "网络错误");
    public static final MrError CANCEL_ERROR = new MrError(-3001, "用户取消");
    public static final MrError NULL_ERROR = new MrError(-3002, "返回数据为空");
    public static final MrError ILLEGAL_ERROR = new MrError(-3003, "签名验证失败");
    public static final MrError PARAM_ERROR = new MrError(-3004, "参数错误");
}
