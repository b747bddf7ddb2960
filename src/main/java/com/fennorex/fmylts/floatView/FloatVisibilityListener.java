package com.fennorex.fmylts.floatView;

/**
 * FloatLifecycleWatcher 的回调: 当前界面可显示/需隐藏悬浮窗, 或应用回到了桌面
 */
interface FloatVisibilityListener {
    void onShow();

    void onHide();

    void onBackToDesktop();
}
