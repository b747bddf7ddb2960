/*
 * Builds the JSON strings the app sends back to a web page. Each string is an object with an
 * "action" name and an "obj" payload. The user-info reply carries the current user, serialized by
 * Gson.
 */
package com.tencent.tbs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.util.PreferenceUtil;
import com.fennorex.fmylts.util.UserManager;

public  class  AppCallBackManager {


    /**
     * getUserInfo
     */
    public static String getUserInfo() {
        UserInfo user = UserManager.getCurrentUser();
        if (user == null) {
            // With no logged-in user, an empty UserInfo is still serialized, so the page gets an
            // object rather than nothing.
            user = new UserInfo();
        }
        // The stored "GENDER" preference, or "MALE" when it is unset, is written into the interest
        // field before serialization.
        user.setInterest(PreferenceUtil.getDefaultPrefs().getString("GENDER", "MALE"));
        JsonElement obj = new Gson().toJsonTree(user);
        String json = buildAppCallBackJson(IWebViewInterface.GetUserInfo, obj.getAsJsonObject());
        com.fennorex.fmylts.util.Logger.forTag("getUserInfo").debug(json);
        return json;
    }

    /**
     * RechargeSuccess
     */
    public static String getRechargeSuccess() {
        return buildAppCallBackJson("RechargeSuccess", null);
    }

    /**
     * 构建webview回传的json
     */
    private static String buildAppCallBackJson(String action, JsonObject obj) {
        JsonObject json = new JsonObject();
        // A null payload becomes an empty object; for example, RechargeSuccess yields
        // {"obj":{},"action":"RechargeSuccess"}.
        if (obj == null) obj = new JsonObject();
        json.add("obj", obj);
        json.addProperty("action", action);
        return json.toString();
    }
}
