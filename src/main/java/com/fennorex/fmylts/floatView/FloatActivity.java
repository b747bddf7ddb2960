package com.fennorex.fmylts.floatView;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.fennorex.fmylts.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于检查悬浮窗权限 如果没有权限则跳转到系统的悬浮窗权限设置页
 */
public class FloatActivity extends Activity {
    private static List<FloatPermissionCallback> pendingCallbacks = null;
    private static FloatPermissionCallback permissionCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen rebuilt from saved state already has its settings request out.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestOverlayPermission();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestOverlayPermission() {
        Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        overlayIntent.setData(Uri.parse("package:" + getPackageName()));
        // The request code must equal the one checked in onActivityResult.
        startActivityForResult(overlayIntent, 756232212);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // permissionCallback is null in a process started again while the settings screen was up.
        if (requestCode == 756232212 && permissionCallback != null) {
            if (FloatPermissionChecker.hasPermissionOnActivityResult(this)) {
                // permissionCallback passes the result to every queued callback, then drops the
                // queue, so the next request opens the settings screen again. A callback queued
                // twice is called twice.
                permissionCallback.onPermissionGranted();
            } else {
                permissionCallback.onPermissionDenied();

            }

        }
        // Finishes for any request code, so this screen never stays open after a result.
        finish();
    }

    /**
     * Static and synchronized so concurrent callers share one pending request. If permission is
     * already held, the callback fires at once. Otherwise it is queued and told the result when
     * the settings screen returns.
     */
    synchronized static void checkFloatPermission(Context context, FloatPermissionCallback callback) {
        if (FloatPermissionChecker.hasPermission(context)) {
            callback.onPermissionGranted();
        } else {
            // pendingCallbacks is created here and set back to null once the result is passed on.
            // Only the first call of a request launches the activity and shows the toast.
            if (pendingCallbacks == null) {
                pendingCallbacks = new ArrayList<>();
                permissionCallback = new FloatPermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        for (FloatPermissionCallback pendingCallback : pendingCallbacks) {
                            pendingCallback.onPermissionGranted();
                        }
                        pendingCallbacks = null;
                    }

                    @Override
                    public void onPermissionDenied() {
                        for (FloatPermissionCallback pendingCallback : pendingCallbacks) {
                            pendingCallback.onPermissionDenied();
                        }
                        pendingCallbacks = null;
                    }
                };
                Intent intent = new Intent(context, FloatActivity.class);
                // Needed because the context may not be an Activity. Starting an activity from any
                // other context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ToastUtil.showLongToast("请手动开启悬浮窗,以便体验听书悬浮球功能");
            }
            pendingCallbacks.add(callback);
        }
    }
}
