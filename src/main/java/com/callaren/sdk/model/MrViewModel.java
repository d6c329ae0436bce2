/*
 * Base for request tasks: executeTask runs post on a new thread, then posts the outcome to the
 * main looper, where a null body becomes a network error and any other text goes to the subclass's
 * handleResponse. cancel only stops that dispatch; the HTTP call itself still runs to the end.
 */
package com.callaren.sdk.model;

import android.os.Handler;
import android.os.Looper;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在子线程发送请求, 在主线程处理返回结果
 */
public abstract class MrViewModel {
    protected MrBasePresent mR2Present;
    protected RequestData mRequestData;
    private volatile boolean mCancelled;

    public MrViewModel(MrBasePresent mR2Present, RequestData requestData) {
        this.mR2Present = mR2Present;
        this.mRequestData = requestData;
    }

    public void executeTask() {
        // The handler is created on the calling thread but bound to the main looper, so
        // handleResponse and the fail path always run on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String resp = post();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread just before dispatch; volatile makes a cancel
                        // from any thread visible here.
                        if (mCancelled) {
                            return;
                        }
                        if (resp == null) {
                            onOpFail(MrConstants.NETWORK_ERROR);
                        } else {
                            handleResponse(resp);
                        }
                    }
                });
            }
        }).start();
    }

    public void cancel() {
        mCancelled = true;
    }

    private String post() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mRequestData.getUrl()).openConnection();
            // Allows ten seconds each for connecting and reading; a timeout surfaces as an
            // IOException, so post returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            // The request body is sent as UTF-8 form data.
            out.write(mRequestData.getBody().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads in 4096-byte chunks until read reports the end of the stream.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (IOException e) {
            MrLogger.error("request failed: " + e);
            return null;
        }
    }

    protected abstract void handleResponse(String respString);

    public abstract void onOpSuccess(ResponseData responseData);

    public abstract void onOpFail(MrError mrError);
}
