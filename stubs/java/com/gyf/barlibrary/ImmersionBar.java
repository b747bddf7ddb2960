/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which no registry serves: the status bar
 * settings the app uses, applied to the activity's window by init(). The settings stay in the
 * instance, so a later chain only changes what it sets. The content is laid out under the status
 * bar; fitsSystemWindows(true) makes the content view's first child pad itself below it.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    /** Colour blended in by statusBarAlpha; null when set to 0: statusBarAlpha only fades the bar. */
    private Integer transformColor = Color.BLACK;
    private float statusBarAlpha;
    private boolean darkFont;
    private float darkFontAlpha;
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** colorRes is a colour resource id. */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** 0 to 1: how much of the transform colour is blended in (or, without one, how faded the bar is). */
    public ImmersionBar statusBarAlpha(float alpha) {
        statusBarAlpha = alpha;
        return this;
    }

    /** colorRes is a colour resource id; 0 means no colour, so statusBarAlpha fades to transparent. */
    public ImmersionBar statusBarColorTransform(int colorRes) {
        transformColor = colorRes == 0 ? null : ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0);
    }

    /**
     * Dark status bar icons. Where the system cannot draw them (before Android 6), the bar is
     * darkened by alpha instead so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        darkFontAlpha = isDarkFont ? alpha : 0;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** Lets the window resize for the soft keyboard so focused inputs stay visible. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        int color = statusBarColor;
        if (statusBarAlpha > 0 && transformColor == null) {
            color = (color & 0xFFFFFF) | Math.round(Color.alpha(color) * (1 - statusBarAlpha)) << 24;
        } else if (statusBarAlpha > 0) {
            color = blend(color, transformColor, statusBarAlpha);
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (darkFontAlpha > 0) {
            color = blend(color, Color.BLACK, darkFontAlpha);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
        if (keyboardEnable) {
            window.setSoftInputMode((window.getAttributes().softInputMode
                    & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        if (child != null) {
            child.setFitsSystemWindows(fitsSystemWindows);
            child.requestApplyInsets();
        }
    }

    /** Drops the activity; the bar set last stays on its window. */
    public void destroy() {
        activity = null;
    }

    private static int blend(int from, int to, float ratio) {
        float keep = 1 - ratio;
        return Color.argb(Math.round(Color.alpha(from) * keep + Color.alpha(to) * ratio),
                Math.round(Color.red(from) * keep + Color.red(to) * ratio),
                Math.round(Color.green(from) * keep + Color.green(to) * ratio),
                Math.round(Color.blue(from) * keep + Color.blue(to) * ratio));
    }
}
