/*
 * Base for every API request. The constructor fills a sorted map with shared fields taken from the
 * init entity, metadata, device and stored login, then subclasses add their own fields with put
 * and name their endpoint. getUrl applies the optional host override, and getBody builds the
 * encoded form body plus its signature.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.common.entity.response.PlainResponseData;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.DeviceUtil;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数: 公共参数 + 各请求自己的参数, 按参数名排序后加应用密钥签名
 */
public abstract class RequestData {
    private static final String HOST = "https://api.sdk.example";

    protected Context mContext;
    /**
     * TreeMap keeps keys in alphabetical order, so the signed string does not depend on put order;
     * putting a key again keeps only the last value.
     */
    private final TreeMap<String, String> mParams = new TreeMap<String, String>();

    public RequestData(Context context) {
        // Application context, so a request does not hold on to an activity.
        mContext = context.getApplicationContext();
        MrInitEntity initEntity = DataCacheHandler.getInitEntity();
        // Without an init entity the appid is sent empty instead of throwing.
        put("appid", initEntity == null ? "" : initEntity.getAppId());
        put("platform", MetadataHelper.getMrPlatform(mContext));
        put("device", DeviceUtil.getDeviceId(mContext));
        put("uid", SharedPreferenceUtil.getUid(mContext));
        put("token", MrLoginTokenUtil.getToken(mContext));
        // Seconds, not milliseconds: for example 1700000000123 ms becomes 1700000000.
        put("time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * Null becomes an empty string, so every stored value is non-null when it is encoded and
     * signed.
     */
    public void put(String key, String value) {
        mParams.put(key, value == null ? "" : value);
    }

    public abstract String getRequestUrl();

    /**
     * Default reply type; subclasses override this to return a typed response.
     */
    public ResponseData createResponse(String respString) {
        return new PlainResponseData(respString);
    }

    public String getUrl() {
        return resolveUrl(mContext, getRequestUrl());
    }

    public String getBody() throws UnsupportedEncodingException {
        StringBuilder plain = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            // The signed text uses raw values joined by & with no trailing separator, for example
            // a=1&b=x y.
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            // The body uses encoded values and ends each pair with &, so sign= can follow
            // directly, for example a=1&b=x+y&sign=….
            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
        }
        // The app key is appended to the plain string with no separator before hashing; the sign
        // field is added after the hash and is not part of the hashed text.
        return body.append("sign=").append(md5(plain + getAppKey())).toString();
    }

    /**
     * meta-data MR_API_HOST 可把服务器地址指向别处
     */
    public static String resolveUrl(Context context, String url) {
        String host = MetadataHelper.getMetaData(context, "MR_API_HOST");
        // Only the literal HOST prefix inside the endpoint is replaced, so the override applies
        // only to URLs that contain that exact string.
        return TextUtils.isEmpty(host) ? url : url.replace(HOST, host);
    }

    public static String getAppKey() {
        MrInitEntity initEntity = DataCacheHandler.getInitEntity();
        // An empty key is returned when init has not stored an entity.
        return initEntity == null ? "" : initEntity.getAppKey();
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // %032x pads the result to 32 lowercase hex digits, restoring leading zeros that
            // BigInteger would drop.
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both checked exceptions are wrapped in an unchecked one, so callers of md5 need no
            // try block.
            throw new IllegalStateException(e);
        }
    }
}
