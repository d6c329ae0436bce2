/*
 * Whole-string checks: a trimmed 11-digit phone such as 13812345678, and an untrimmed password of
 * 6–20 word characters.
 */
package com.callaren.sdk.utils;

public class RegExpUtil {

    public static boolean matchPhonenumber(String phone) {
        return phone != null && phone.trim().matches("1[3-9]\\d{9}");
    }

    public static boolean matchPwd(String pwd) {
        return pwd != null && pwd.matches("\\w{6,20}");
    }
}
