/*
 * Inflates the subclass layout, binds its views with ButterKnife, colours the status bar red
 * through ImmersionBar, and reports pause and resume to analytics. Subclasses also get a lazily
 * created loading dialog, status-bar presets, fullscreen toggling and soft-keyboard helpers.
 * Sharing runs from share() to a ShareFragment, which calls back into onSharePlatform; ShareHelper
 * then does the share and reports its result to onComplete, onCancel or onError, each of which
 * shows a toast. The inner PlayStatusReceiver turns player broadcasts into calls on the empty
 * updatePlayStatus and updateAudioInfo hooks for subclasses to override. mImmersionBar is created
 * in onCreate, so every status-bar method depends on onCreate having run.
 */
package com.fennorex.fmylts.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.gyf.barlibrary.ImmersionBar;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.analytics.AnalyticsHelper;
import com.fennorex.fmylts.mediaplayer.PlayerFlags;
import com.fennorex.fmylts.mediaplayer.SleepTimer;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.share.ShareHelper;
import com.fennorex.fmylts.share.ShareModel;
import com.fennorex.fmylts.ui.fragment.ShareFragment;
import com.fennorex.fmylts.util.DialogUtils;
import com.fennorex.fmylts.util.NetworkUtils;
import com.fennorex.fmylts.util.PreferenceUtil;
import com.fennorex.fmylts.util.ToastUtil;

import java.util.HashMap;

/**
 * @description : BaseActivity
 */

public abstract class BaseActivity extends AppCompatActivity implements PlatformActionListener, ShareFragment.OnSharePlatformListener {

    /**
     * onCreate inflates this layout before binding views, so it must contain every view the
     * subclass binds.
     */
    public abstract int getContentViewId();

    /**
     * Created in onCreate and released in onDestroy; each status-bar method reconfigures this same
     * instance and re-applies it through init().
     */
    private ImmersionBar mImmersionBar;

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getContentViewId());
        // The instance has to exist before setStatusBarColorRed, which dereferences it.
        mImmersionBar = ImmersionBar.with(this);
        setStatusBarColorRed();
        context = this;
        // Binding runs after setContentView so the annotated views it looks up already exist in
        // the window.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.onActivityResume(this);
    }


    /**
     * Created on the first showLoading and reused afterwards; onDestroy dismisses it and drops the
     * reference.
     */
    private Dialog mLoadingDialog;

    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.getInstance().createLoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

    }

    public void back() {
        this.finish();
    }

    public void setStatusBarColorRed() {
        // onCreate applies this red preset by default; subclasses call one of the other presets to
        // override it.
        mImmersionBar.statusBarColor(R.color.red)
                .fitsSystemWindows(true)
                .init();
    }

    public void setStatusBarColorWhite() {
        mImmersionBar.statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.3F)
                .fitsSystemWindows(true)
                .init();
    }

    public void setStatusBarColorWhite(boolean fitsSystemWindow) {
        mImmersionBar.statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.3F)
                .fitsSystemWindows(fitsSystemWindow)
                .init();
    }

    public void setStatusBarColorBlack(boolean fitsSystemWindow) {
        mImmersionBar.statusBarColor(R.color.black)
                .statusBarDarkFont(false)
                .fitsSystemWindows(fitsSystemWindow)
                .init();
    }

    public void setStatusBarColorBlackByReader(boolean fitsSystemWindow) {
        mImmersionBar.statusBarColor(R.color.reader_black)
                .statusBarDarkFont(false)
                .fitsSystemWindows(fitsSystemWindow)
                .init();
    }

    public void setStatusBarTransparentDarkFont(boolean fitsSystemWindow) {
        mImmersionBar.transparentStatusBar()
                .statusBarDarkFont(true, 0.3F)
                .fitsSystemWindows(fitsSystemWindow)
                .init();
    }

    public void setStatusBarTransparent(boolean fitsSystemWindow) {
        mImmersionBar.transparentStatusBar()
                .fitsSystemWindows(fitsSystemWindow)
                .init();
    }

    /**
     * Red base colour with the given alpha and a transform colour of 0; each call rebuilds and
     * re-applies the whole configuration, so it can be called again for every new alpha value.
     */
    public void updateActionBarRedBgToTransparent(float alpha) {
        mImmersionBar.statusBarColor(R.color.red)
                .statusBarAlpha(alpha)
                .statusBarColorTransform(0)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImmersionBar.destroy();//在Base中调用ImmersionBar的destroy()
        ButterKnife.unbind(this);
        // hideLoading runs before the field is cleared, so a dialog that is still showing is
        // dismissed instead of being left attached to the destroyed activity.
        hideLoading();
        mLoadingDialog = null;
    }

    //进入全屏
    protected void enterFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // OR-ing keeps every other window flag, and exitFullScreen clears the same bit with
        // AND-NOT.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        // mImmersionBar is null only before onCreate; in that case the window flag still changes
        // but the status bar is left alone.
        if (mImmersionBar != null) {
            setStatusBarTransparent(false);
        }
    }

    //退出全屏
    protected void exitFullScreen(boolean isReader) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        if (mImmersionBar != null) {
            // Reader screens return to the reader's black status bar and the others to white with
            // dark icons; fitsSystemWindows is false in both cases.
            if (isReader) {
                setStatusBarColorBlackByReader(false);
            } else {
                setStatusBarColorWhite(false);
            }
        }
    }

    /**
     * 显示键盘
     */
    public void showInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * 隐藏键盘
     */
    public void hideInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no view is active in the input method, the hide request is skipped.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }


    /**
     * True only when PlayerFlags.mobilePlayAllowed is false, the "mobile_Play_tip" preference is true
     * (default false) and the network is mobile; audioId is not read.
     */
    public static boolean isPlayToast(int audioId) {
        if (!PlayerFlags.mobilePlayAllowed && (PreferenceUtil.getDefaultPrefs().getBoolean("mobile_Play_tip", false)) && (NetworkUtils.getNetworkState() == NetworkUtils.NetworkState.MOBILE)) {
            return true;
        }
        return false;
    }

    /**
     * 播放器广播的变化由子类处理：
     * 音频信息的变化通过 updateAudioInfo 方法获得更新
     * 播放状态的变化通过 updatePlayStatus 方法获得更新
     */

    public void updateAudioInfo(Audio audio) {

    }

    /**
     * Called by PlayStatusReceiver with the key_player_status extra; it is empty here.
     */
    public void updatePlayStatus(int status) {

    }


    /**
     * 分享
     */
    public void share() {
        // A null model makes onSharePlatform fall back to ShareModel.buildDefault().
        share(null);
    }

    public void share(ShareModel model) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ShareFragment shareFragment = new ShareFragment(model);
        // The chosen platform comes back to this activity through onSharePlatform, which does the
        // actual share.
        shareFragment.setOnSharePlatformListener(this);
        transaction.add(shareFragment, "ShareFragment");
        transaction.commit();
    }

    @Override
    public void onSharePlatform(int platform, ShareModel shareModel) {
        ShareHelper shareHelper = ShareHelper.create();
        // The success, cancel and error results of the share arrive at onComplete, onCancel and
        // onError below, and each shows a toast.
        shareHelper.setActionListener(this);
        if (shareModel == null) {
            shareModel = ShareModel.buildDefault();

        }
        shareHelper.share(shareModel, platform);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        ToastUtil.showToastRes(R.string.share_success);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtil.showToastRes(R.string.share_cancel);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtil.showToastRes(R.string.share_error);
    }

    /**
     * Being an inner class, it calls the enclosing activity's hooks directly; it acts on the
     * status-change and audio-info actions, and any other action has no effect.
     */
    public class PlayStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("action_player_status_changed_fm_ylts".equals(intent.getAction())) {
                    int status = intent.getExtras().getInt("key_player_status");
                    updatePlayStatus(status);
                } else if ("action_player_audio_info_fm_ylts".equals(intent.getAction())) {
                    // Exceptions from the sleep timer, from the key_audio extra or from
                    // updateAudioInfo itself are caught and dropped.
                    try {
                        if (SleepTimer.getInstance().getSleepTime() == -1L) {
                            SleepTimer.getInstance().setSleepTime(-2L);
                        }
                        Audio audio = intent
                                .getExtras().getParcelable("key_audio");
                        updateAudioInfo(audio);
                    } catch (Exception ignored) {
                    }
                } else if ("com.download.checkMemorysize".equals(intent.getAction())) {
                }
            }
        }

    }
}
