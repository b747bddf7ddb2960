/*
 * Keeps the signed-in user as JSON under USER_INFO_KEY in shared preferences and parses it again
 * on each call, with no cached copy. A user counts as logged in when a stored user has a non-empty
 * id. Logout clears the record, the book directory and web storage, then broadcasts
 * ACTION_LOGOUT_SUCCESS.
 */
package com.fennorex.fmylts.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.model.UserInfo;
import com.tencent.smtt.sdk.WebStorage;

import java.io.File;

public class UserManager
{

    /**
     * Copies only the two user-data fields onto the stored user and saves it, and returns null
     * when no user is stored. A null argument returns the stored user unchanged.
     */
    public static UserInfo updateUserInfo(UserInfo localUserInfo)
    {
        UserInfo userInfo = getCurrentUser();
        if (userInfo == null)
        {
            return null;
        }
        if (localUserInfo != null)
        {
            userInfo.setKs_userData(localUserInfo.getKs_userData());
            userInfo.setTs_userData(localUserInfo.getTs_userData());
            userInfo.saveUserInfo();
        }
        return userInfo;
    }

    public static UserInfo getCurrentUser()
    {
        SharedPreferences prefs = PreferenceUtil.getPrefs(MainApplication.getAppContext());
        String json = prefs.getString("USER_INFO_KEY", null);
        if (TextUtils.isEmpty(json))
        {
            return null;
        }
        return JsonUtil.fromJson(json, UserInfo.class);
    }

    public static boolean isLoggedIn()
    {
        UserInfo userInfo = getCurrentUser();
        return userInfo != null && !TextUtils.isEmpty(userInfo.getUserId());
    }

    public static String getUserId()
    {
        UserInfo user = getCurrentUser();
        // Gives an empty string when no user is stored.
        return user == null ? "" : user.getUserId();
    }

    public static void logout()
    {
        // apply writes to disk in the background, but later reads through the same preferences
        // already see the removal.
        PreferenceUtil.getEditor(MainApplication.getAppContext())
                .remove("USER_INFO_KEY")
                .apply();
        FileUtil.deleteRecursive(new File(FileUtil.bookDir));
        WebStorage.getInstance().deleteAllData();
        WebStorage.getInstance().deleteOrigin("fmbs_user");

        //发送退出登录成功广播
        Intent action = new Intent("ACTION_LOGOUT_SUCCESS");
        MainApplication.getAppContext().sendBroadcast(action);
    }
}
