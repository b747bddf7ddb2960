package com.fennorex.fmylts.floatView;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限检查: M 及以上需要用户在设置中允许 "显示在其他应用的上层", 更早的系统安装即授予
 */
class FloatPermissionChecker {

    static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Read again when the settings screen returns, since the user may have changed it there.
     */
    static boolean hasPermissionOnActivityResult(Context context) {
        return hasPermission(context);
    }
}
