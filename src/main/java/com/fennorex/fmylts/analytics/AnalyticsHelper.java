/*
 * Thin static wrappers around the UMConfigure and MobclickAgent analytics SDK. initAnalytics sets
 * the SDK up once for a phone device with its log output off. The resume/pause pair reports when
 * an activity is shown and hidden. The onEvent variants record a named event alone, with one
 * label, or with a map of attributes.
 */
package com.fennorex.fmylts.analytics;

import android.app.Activity;

import com.fennorex.fmylts.MainApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class AnalyticsHelper {

    /**
     * 初始化友盟接口
     */
    public static void initAnalytics() {
        UMConfigure.init(MainApplication.getAppContext(), UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
    }

    /**
     * activity OnResume的时候调用
     * @param context
     */
    public static void onActivityResume(Activity context) {
        // Needs a matching onActivityPause from the same activity so the SDK can measure the time
        // between the two calls.
        MobclickAgent.onResume(context);
    }

    /**
     * activity OnPause的时候调用
     * @param context
     */
    public static void onActivityPause(Activity context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 给event添加统计点
     * @param eventID
     */
    public static void onEvent(String eventID) {
        // Event calls use the application context, so they work from code that has no activity at
        // hand.
        MobclickAgent.onEvent(MainApplication.getAppContext(), eventID);
    }


    /**
     * 对某个事件添加自定义参数（用于事件的分组）
     * @param eventID
     * @param attributesKey
     */
    public static void onEventWithLabel(String eventID, String attributesKey) {
        MobclickAgent.onEvent(MainApplication.getAppContext(), eventID, attributesKey);
    }

    /**
     * 对某个事件添加自定义参数来统计多个自定义属性事件
     * @param eventid
     * @param attributes
     */
    public static void onEventWithParams(String eventid, HashMap attributes) {
        MobclickAgent.onEvent(MainApplication.getAppContext(), eventid, attributes);
    }
}
