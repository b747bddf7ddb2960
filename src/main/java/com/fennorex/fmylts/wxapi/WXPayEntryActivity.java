/*
 * Receives WeChat payment results, rebroadcasts them to the rest of the app and then closes.
 * onCreate and onNewIntent hand the current intent to the IWXAPI, which calls back into onResp.
 * onResp turns the error code into a status string and sends it under the ACTION_WX_PAY_STATUS
 * action and extra key. It then finishes the activity.
 */
package com.fennorex.fmylts.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.util.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果处理类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private Logger logger = Logger.forTag("WXPayEntryActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // api is created here and reused by onNewIntent for later intents delivered to this same
        // instance.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery before that delivery is
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        logger.debug("onPayFinish, errCode = " + resp.errCode);

        // Listeners receive the result as a broadcast that uses the same string for the action and
        // the extra key.
        Intent broadIntent = new Intent("ACTION_WX_PAY_STATUS");

        // 微信支付结果
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            // For pay responses, any code other than ERR_OK, including a cancel, is reported as
            // failure.
            if(resp.errCode == BaseResp.ErrCode.ERR_OK){
                broadIntent.putExtra("ACTION_WX_PAY_STATUS", "ACTION_WX_PAY_SUCCESS");
            }else{
                broadIntent.putExtra("ACTION_WX_PAY_STATUS", "ACTION_WX_PAY_FAILURE");
            }
        }else{
            // For other response types, -1 maps to failure and -2 to cancel; any other code sends
            // the broadcast with no status extra.
            if(resp.errCode == -1){
                broadIntent.putExtra("ACTION_WX_PAY_STATUS", "ACTION_WX_PAY_FAILURE");

            }else if(resp.errCode == -2){
                broadIntent.putExtra("ACTION_WX_PAY_STATUS", "ACTION_WX_PAY_CANCEL");
            }
        }

        sendBroadcast(broadIntent);

        // finish runs after every response, so each result closes this screen once the broadcast
        // has been sent.
        finish();
    }

}
