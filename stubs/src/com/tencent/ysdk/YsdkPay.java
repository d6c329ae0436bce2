// Stand-in for YSDK billing: it takes no payment; every order answers unpaid.
package com.tencent.ysdk;

import android.app.Activity;
import android.util.Log;

public class YsdkPay {
    public interface PayListener {
        /** code 0: paid */
        void onPayResult(int code, String msg);
    }

    public static void prepare(Activity activity) {
        Log.i("YsdkPay", "stand-in, takes no payment");
    }

    public static void pay(Activity activity, String orderId, int amount, final PayListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(1, "未支付");
            }
        });
    }
}
