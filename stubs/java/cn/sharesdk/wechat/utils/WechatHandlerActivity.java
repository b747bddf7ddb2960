/*
 * Stand-in for ShareSDK's WechatHandlerActivity (no registry serves ShareSDK): the activity WeChat
 * calls back into. There is no WeChat client here to send a message, so it closes at once and the
 * two hooks are only there to be overridden.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
