/*
 * Bottom-sheet dialog for picking where a ShareModel is shared. The model is stored in the
 * arguments under SHARE_MODEL and read back in onCreate, which also takes the host activity as the
 * listener when none was set and the host implements the interface. A platform click reports the
 * view's tag number and the model to the listener and closes the sheet. The onComplete, onError
 * and onCancel platform callbacks show a success, error or cancel toast.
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

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.share.ShareModel;
import com.fennorex.fmylts.util.ToastUtil;

import java.util.HashMap;

public class ShareFragment extends DialogFragment implements View.OnClickListener, PlatformActionListener {
    private ShareModel shareModel; // 分享内容包装类
    /**
     * Set through setOnSharePlatformListener or taken from the host in onCreate; if it stays null,
     * a platform click only closes the dialog.
     */
    private OnSharePlatformListener listener; // 分享目标类型监听

    public interface OnSharePlatformListener {
        void onSharePlatform(int platFormTag, ShareModel shareModel);
    }

    /**
     * The framework recreates the dialog through this constructor; the model comes back from the
     * arguments.
     */
    public ShareFragment() {
    }

    /**
     * Keeps the model in the arguments rather than a field, so it is still there when the
     * framework recreates the fragment through the empty constructor.
     */
    public ShareFragment(ShareModel shareModel) {
        Bundle args = new Bundle();
        args.putSerializable("SHARE_MODEL", shareModel);
        setArguments(args);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        ToastUtil.showToastRes(R.string.share_success);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtil.showToastRes(R.string.share_error);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.showToastRes(R.string.share_cancel);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(ShareFragment.this);
    }

    public void setOnSharePlatformListener(OnSharePlatformListener onSharePlatformListener) {
        this.listener = onSharePlatformListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogTheme); // 主题对话框
        // Without arguments shareModel stays null and is passed on to the listener as null.
        shareModel = getArguments() == null ? null : (ShareModel) getArguments().getSerializable("SHARE_MODEL");
        // A recreated dialog has lost the listener that was set on it; its host takes that part.
        if (listener == null && getActivity() instanceof OnSharePlatformListener) {
            listener = (OnSharePlatformListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window win = getDialog().getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        View mMainView = inflater.inflate(R.layout.fragment_share_layout, container, false);
        ButterKnife.bind(this, mMainView);
        return mMainView;
    }

    @Override
    @OnClick(R.id.share_cancel)
    public void dismiss() {
        super.dismiss();
    }

    @Override
    @OnClick({R.id.share_wechat, R.id.share_wechat_friends, R.id.share_qq, R.id.share_sina, R.id.share_qzone})
    public void onClick(View v) {
        if (listener != null)
            listener.onSharePlatform(Integer.valueOf(v.getTag().toString()), shareModel);
        dismiss();

    }
}
