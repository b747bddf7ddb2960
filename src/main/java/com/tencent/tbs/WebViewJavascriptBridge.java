/*
 * Exposes one method to page JavaScript. It parses an incoming JSON message into H5CallBackData
 * with Gson and hands the action and payload to the callback given at construction.
 */
package com.tencent.tbs;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class WebViewJavascriptBridge {

    private static final String TAG = "WebViewJavascriptBridge";
    private WebViewJsBridgeInterface mCallBack;

    public WebViewJavascriptBridge(WebViewJsBridgeInterface callBack) {
        mCallBack = callBack;
    }

    @JavascriptInterface
    public void H5CallBack(String json) {
        // Empty or null input is only logged, and the callback is not invoked.
        if (TextUtils.isEmpty(json)) {
            Log.e(TAG, "H5CallBack json is null");
        } else {
            try {
                H5CallBackData jsBridgeBean = new Gson().fromJson(json, H5CallBackData.class);
                mCallBack.onH5CallBack(jsBridgeBean.action, jsBridgeBean.obj);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    }

    interface WebViewJsBridgeInterface {
        void onH5CallBack(String action, JsonObject obj);
    }
}
