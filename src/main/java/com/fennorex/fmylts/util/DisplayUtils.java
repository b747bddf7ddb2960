/*
 * Reads screen size and density and converts dp to pixels. Each overload without a Context uses
 * MainApplication.getAppContext(). Width and height come from the context's resources, while
 * density comes from the window service's default display.
 */
package com.fennorex.fmylts.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.fennorex.fmylts.MainApplication;

/**
 * 常用的android屏幕显示信息的方法。
 */
public class DisplayUtils {
    
    public static int getScreenWidth( Context mContext ){
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }
    
    public static int getScreenWidth( ){
        return DisplayUtils.getScreenWidth(MainApplication.getAppContext());
    }
    
    public static int getScreenHeight(Context mContext){
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }
    
    public static int getScreenHeight(){
        return DisplayUtils.getScreenHeight(MainApplication.getAppContext());
    }
    
    public static float getScreenDensity(Context mContext){
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getApplicationContext()
        		.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return  metrics.density ;
    }
    
    public static int dpToPx(Context mContext,int dpValue) {
        final float scale = DisplayUtils.getScreenDensity(mContext);
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.5, kept as 15, and 3 dp gives 5.0, kept as 5.
        return (int) (dpValue * scale+0.5f);
    }

    public static int dpToPx(int dpValue) {
        final float scale = DisplayUtils.getScreenDensity(MainApplication.getAppContext());
        return (int) (dpValue * scale+0.5f);
    }
    
}
