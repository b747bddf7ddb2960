/*
 * Takes one recharge from the intent's amount, payment method and coin type through to a success
 * or failure screen. Audio-coin recharges request order info straight away; other coin types first
 * request a prepay record, whose trade number and notice URL go into the same order-info request.
 * The order-info reply supplies an orderId and payInfo, which go to the Alipay SDK on a worker
 * thread or to the WeChat SDK. Results come back through payHandler or a broadcast receiver, and
 * these may start polling the order status every 1.5 seconds through a Debouncer until status 2 or
 * the count limit. onPaySuccess and onPayFailure set the final view and show a toast.
 */
package com.fennorex.fmylts.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.model.AuthResult;
import com.fennorex.fmylts.model.PayResult;
import com.fennorex.fmylts.ui.presenter.RechargePresenter;
import com.fennorex.fmylts.ui.presenter.contract.RechargeContract;
import com.fennorex.fmylts.util.Debouncer;
import com.fennorex.fmylts.util.Logger;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.util.UserManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 充值操作页面
 */

public class RechargeActivity extends BaseActivity implements RechargeContract.RechargeView {

    /**
     * Intent extra keys. onCreate reads each one with a default of -1 and finishes when any is
     * absent.
     */
    public static final String RECHARGE_MONEY_KEY = "RECHARGE_MONEY_KEY";

    public static final String RECHARGE_TYPE_KEY = "RECHARGE_TYPE_KEY";

    public static final String RECHARGE_COIN_TYPE_KEY = "RECHARGE_COIN_TYPE_KEY";

    /**
     * Values of RECHARGE_TYPE_KEY; they choose which payment SDK receives payInfo.
     */
    public static final int WECHAT_PAY = 1;

    public static final int ALI_PAY = 2;

    /**
     * Values of RECHARGE_COIN_TYPE_KEY; AUDIO_COIN skips the prepay request.
     */
    public static final int BOOK_COIN = 1;

    public static final int AUDIO_COIN = 2;

    @Bind(R.id.action_bar_back)
    ImageView mActionBarBack;

    @Bind(R.id.action_bar_title)
    TextView mActionBarTitle;

    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;

    @Bind(R.id.pay_status_icon)
    ImageView mPayStatusIcon;

    @Bind(R.id.paying_text)
    TextView mPayingText;

    @Bind(R.id.pay_answer_text)
    TextView mPayAnswerText;

    @Bind(R.id.pay_answer_info_text)
    TextView mPayAnswerInfoText;

    @Bind(R.id.activity_pay)
    RelativeLayout mActivityPay;

    private Logger logger = Logger.forTag("RechargeActivity");

    private RechargePresenter presenter;
    private int rechargeMoney;
    private int rechargeType;
    private int rechargeCoinType;
    private BroadcastReceiver wxPayReceiver;
    private IWXAPI wxApi;

    /**
     * Filled from the user id in onCreate and passed as the first argument of both presenter order
     * requests.
     */
    private String outTradeNo;
    /**
     * Taken from the order-info reply and used for every status query; after an Alipay success, an
     * empty orderId skips polling and shows success directly.
     */
    private String orderId;
    /**
     * Created on the first poll and reused after that. Each scheduleDelayed(1500) arms exactly one
     * status query, and the timer is destroyed in onDestroy.
     */
    private Debouncer pollTimer;
    private int pollQueryType = 1;
    /**
     * Counts the status queries sent over this activity's lifetime. Once it passes 3, the next
     * trigger reports failure instead of querying.
     */
    private int pollCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 marks a missing extra, so a caller that passes -1 explicitly is treated the same way.
        rechargeMoney = intent.getIntExtra(RECHARGE_MONEY_KEY, -1);
        rechargeType = intent.getIntExtra(RECHARGE_TYPE_KEY, -1);
        rechargeCoinType = intent.getIntExtra(RECHARGE_COIN_TYPE_KEY, -1);

        // Any missing extra ends the activity before the SDK, views state or presenter are set up;
        // the null checks in onDestroy cover this early exit.
        if (rechargeMoney == -1 || rechargeType == -1 || rechargeCoinType == -1) {
            finish();
            return;
        }

        // The WeChat API object exists only for WeChat payments, and startWxPay is reached only in
        // that case.
        if (rechargeType == WECHAT_PAY) {
            wxApi = WXAPIFactory.createWXAPI(RechargeActivity.this, null);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }

        setStatusBarColorWhite();

        outTradeNo = UserManager.getUserId();

        // Starts in the paying state: the paying text is shown and both answer texts are hidden.
        setPayStatusView(true, false);

        presenter = new RechargePresenter(this);
        // Audio coins send empty strings for the trade number and notice URL. Other coin types
        // wait for showRechargeOrderPre to supply them.
        if (rechargeCoinType == AUDIO_COIN) {
            presenter.loadOrderInfo(outTradeNo, rechargeMoney, rechargeType, rechargeCoinType, "", "");
        } else {
            presenter.createPrepay(outTradeNo);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay;
    }

    @OnClick(R.id.action_bar_back)
    public void close() {
        finish();
    }

    /**
     * Prepay reply for non-audio coins. It reads out_trade_no and noticeurl and forwards them with
     * the stored amount and types; a null reply ends in failure.
     */
    @Override
    public void showRechargeOrderPre(JsonObject jsonElement) {
        if (jsonElement == null) {
            onPayFailure();
            return;
        }

        String tradeNo = jsonElement.get("out_trade_no").getAsString();
        String noticeUrl = jsonElement.get("noticeurl").getAsString();
        presenter.loadOrderInfo(outTradeNo, rechargeMoney, rechargeType, rechargeCoinType, tradeNo, noticeUrl);
    }

    /**
     * Stores orderId for later polling, then hands payInfo over by payment type: Alipay takes it
     * as a string, WeChat as a JSON object of request fields. Any other rechargeType stops after
     * orderId is stored.
     */
    @Override
    public void showRechargeOrderInfo(JsonObject jsonElement) {
        if (jsonElement == null) {
            onPayFailure();
            return;
        }

        orderId = jsonElement.get("orderId").getAsString();

        if (rechargeType == ALI_PAY) {
            startAlipayPay(jsonElement.get("payInfo").getAsString());
        } else if (rechargeType == WECHAT_PAY) {
            startWxPay(jsonElement.get("payInfo").getAsJsonObject());
        }
    }

    /**
     * Reply to one poll. A null reply or a finishing activity returns without rescheduling, which
     * ends the polling cycle. Status 2 cancels the timer and reports success; any other status
     * arms another query 1.5 s later, and the trigger enforces the count limit.
     */
    @Override
    public void showRechargeOrderStatus(JsonObject jsonElement) {
        if (jsonElement == null) return;

        if (isFinishing()) return;

        logger.debug(jsonElement.toString());

        int status = jsonElement.get("status").getAsInt();

        //充值状态 2:充值成功
        if (status == 2) {
            pollTimer.cancel();
            onPaySuccess();
        } else {
            pollTimer.scheduleDelayed(1500);
        }
    }

    @Override
    public void onGetStart() {
    }

    public void onProgress() {

    }

    /**
     * Presenter failures are logged and shown as a payment failure screen.
     */
    @Override
    public void onFailure(String message) {
        logger.debug(message);
        onPayFailure();
    }

    /**
     * isPay true shows only the paying text, with the plain recharge title and paying icon. isPay
     * false shows the answer texts, and paySuccess picks the success or failure title, icon and
     * messages. INVISIBLE rather than GONE keeps each text's space, so the layout does not shift
     * between states.
     */
    private void setPayStatusView(boolean isPay, boolean paySuccess) {
        if (isFinishing()) return;

        mPayingText.setVisibility(isPay ? View.VISIBLE : View.INVISIBLE);

        mPayAnswerText.setVisibility(isPay ? View.INVISIBLE : View.VISIBLE);

        mPayAnswerInfoText.setVisibility(isPay ? View.INVISIBLE : View.VISIBLE);


        if (isPay) {
            mActionBarTitle.setText(R.string.recharge);
            mPayStatusIcon.setImageResource(R.mipmap.paying_icon);
        } else {
            mActionBarTitle.setText(paySuccess ? R.string.recharge_success : R.string.recharge_failure);
            mPayStatusIcon.setImageResource(paySuccess ? R.mipmap.pay_success_icon : R.mipmap.pay_failure_icon);
            mPayAnswerText.setText(paySuccess ? R.string.recharge_success : R.string.recharge_failure);
            mPayAnswerInfoText.setText(paySuccess ? R.string.recharge_success_info : R.string.recharge_failure_info);
        }
    }

    /**
     * Releases what the payment flow set up: it detaches the presenter, unregisters the WeChat
     * receiver (registered only once a WeChat request was built) and destroys the poll timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
        }

        if (wxPayReceiver != null) {
            unregisterReceiver(wxPayReceiver);
            wxPayReceiver = null;
        }

        if (pollTimer != null) {
            pollTimer.destroy();
            pollTimer = null;
        }
    }

    /**
     * 开始轮询订单支付状态
     */
    private void startPollingOrderStatus() {
        // Each trigger does one of three things: it cancels when the activity is finishing,
        // reports failure past the count limit, or sends one query whose reply reschedules it.
        // Trace: pollCount values 0 to 3 send four queries, and the fifth trigger sees 4 > 3 and
        // fails.
        if (pollTimer == null) {
            pollTimer = new Debouncer(new Debouncer.Callback() {
                @Override
                public void onTriggered(Object token, Debouncer debouncer) {
                    if (isFinishing()) {
                        pollTimer.cancel();
                    } else {

                        if (pollCount > 3) {
                            pollTimer.cancel();
                            onPayFailure();
                            return;
                        }

                        presenter.loadOrderStatus(orderId, pollQueryType);
                        pollCount++;
                    }
                }
            }, 0);
        }

        // The first status query goes out 1.5 s after the payment result arrives, not at once.
        pollTimer.scheduleDelayed(1500);
    }

    /**
     * Message codes for payHandler. SDK_PAY_FLAG carries the payV2 result map; SDK_AUTH_FLAG
     * carries an auth result map.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Built during activity construction, so it uses the main thread's looper. That lets the pay
     * thread's result update views here.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // Only "9000" counts as paid. With a non-empty orderId the server status is
                    // polled before success is shown.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (TextUtils.isEmpty(orderId)) {
                            onPaySuccess();
                        } else {
                            startPollingOrderStatus();
                        }
                    } else {
                        onPayFailure();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    // The toast appends the auth code in both the success and the failure case.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtil.showToast(getString(R.string.auth_success) + authResult.getAuthCode());
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtil.showToast(getString(R.string.auth_failure) + authResult.getAuthCode());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sends both ACTION_PAY_SUCCESS and RECHARGE_SUCCESS broadcasts for any receivers, then
     * switches the view to the success state.
     */
    private void onPaySuccess() {
        ToastUtil.showLongToastRes(R.string.recharge_success);

        Intent intent = new Intent("ACTION_PAY_SUCCESS");
        sendBroadcast(intent);
        sendBroadcast(new Intent("RECHARGE_SUCCESS"));

        setPayStatusView(false, true);
    }

    private void onPayFailure() {
        ToastUtil.showToastRes(R.string.recharge_failure);
        setPayStatusView(false, false);
    }

    /**
     * payV2 blocks until the Alipay flow returns, so it runs on a new thread. The result map goes
     * back to payHandler as an SDK_PAY_FLAG message.
     */
    private void startAlipayPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(RechargeActivity.this);

                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the seven signed fields from payInfo into a PayReq and opens WeChat with it. A
     * missing field makes get return null, and the resulting exception is caught as a payment
     * failure.
     */
    private void startWxPay(JsonObject jsonElement) {
        try {
            PayReq request = new PayReq();
            request.appId = jsonElement.get("appid").getAsString();
            request.partnerId = jsonElement.get("partnerid").getAsString();
            request.prepayId = jsonElement.get("prepayid").getAsString();
            request.packageValue = jsonElement.get("package").getAsString();
            request.nonceStr = jsonElement.get("noncestr").getAsString();
            request.timeStamp = jsonElement.get("timestamp").getAsString();
            request.sign = jsonElement.get("sign").getAsString();

            if (wxPayReceiver == null) {
                // Maps the status extra: success starts polling, failure shows the failure screen,
                // and cancel shows a toast and closes. Any other value is ignored.
                wxPayReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String wxPayStatus = intent.getStringExtra("ACTION_WX_PAY_STATUS");

                        logger.debug(wxPayStatus + "");

                        if ("ACTION_WX_PAY_SUCCESS".equals(wxPayStatus)) {
                            startPollingOrderStatus();
                        } else if ("ACTION_WX_PAY_FAILURE".equals(wxPayStatus)) {
                            onPayFailure();
                        } else if ("ACTION_WX_PAY_CANCEL".equals(wxPayStatus)) {
                            ToastUtil.showToastRes(R.string.recharge_cancel);
                            finish();
                        }
                    }
                };

                // Registered before sendReq, so the result broadcast cannot arrive before anything
                // listens; the null check keeps it to one registration.
                registerReceiver(wxPayReceiver, new IntentFilter("ACTION_WX_PAY_STATUS"));
            }

            wxApi.sendReq(request);
        } catch (Exception e) {
            onPayFailure();
        }
    }
}
