/*
 * Bottom-sheet dialog that lets the user pay for a recharge of a given amount and coin type
 * through WeChat or Alipay. newInstance stores both values in the arguments, onCreate reads them
 * back and closes the dialog if either is missing, and onCreateView sizes the window and binds the
 * views through ButterKnife. Each payment button sets payType, passes money, payType and coinType
 * to Navigator.openRecharge and closes the sheet. onDestroyView releases the bindings.
 */
package com.fennorex.fmylts.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.util.Navigator;

public class RechargeSelectFragment extends DialogFragment {
    /**
     * money and coinType come from the arguments; payType is set only by the payment handlers, 1
     * for WeChat and 2 for Alipay.
     */
    private int money, payType, coinType; // 金额 支付方式 当前金币方式

    @Bind(R.id.recharge_select_tag)
    TextView mRechargeSelectTag;
    @Bind(R.id.recharge_select_close)
    ImageView mRechargeSelectClose;             // 关闭按钮
    @Bind(R.id.recharge_select_wechat)
    TextView mRechargeSelectWechat;            // 微信支付
    @Bind(R.id.recharge_select_ali)
    TextView mRechargeSelectAli;               // 支付宝支付

    public static RechargeSelectFragment newInstance(int money, int coinType) {
        RechargeSelectFragment fragment = new RechargeSelectFragment();
        Bundle args = new Bundle();
        args.putInt("RECHARGE_MONEY_KEY", money);
        args.putInt("RECHARGE_COIN_TYPE_KEY", coinType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            money = args.getInt("RECHARGE_MONEY_KEY", -1);
            coinType = args.getInt("RECHARGE_COIN_TYPE_KEY", -1);
            // -1 is the default for a missing key, so a bundle lacking either value closes the
            // dialog before setStyle runs. With no arguments at all the check is skipped and both
            // values stay 0.
            if (money == -1 || coinType == -1) {
                dismiss();
                return;
            }
        }

        setStyle(STYLE_NORMAL, R.style.BottomDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Outside taps leave this sheet open, so a choice of close or a payment method is needed.
        getDialog().setCanceledOnTouchOutside(false);
        Window win = getDialog().getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        View mMainView = inflater.inflate(R.layout.recharge_select_view_layout, container, false);
        ButterKnife.bind(this, mMainView);
        return mMainView;
    }

    @Override
    @OnClick(R.id.recharge_select_close)
    public void dismiss() {
        super.dismiss();
    }

    @OnClick(R.id.recharge_select_ali)
    public void aliPay() {
        payType = 2;
        Navigator.openRecharge(getActivity(), money, payType, coinType);
        dismiss();
    }

    @OnClick(R.id.recharge_select_wechat)
    public void weChatPay() {
        payType = 1;
        Navigator.openRecharge(getActivity(), money, payType, coinType);
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
