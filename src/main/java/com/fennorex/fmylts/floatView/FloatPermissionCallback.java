/*
 * Outcome of an overlay permission check; FloatWindow receives it and forwards it to its own
 * listener.
 */
package com.fennorex.fmylts.floatView;

/**
 * 悬浮窗权限申请结果
 */
public interface FloatPermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied();
}
