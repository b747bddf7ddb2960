package com.fennorex.fmylts.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Third-party sign-in through ShareSDK. The names are the platforms' own, as Platform.getName()
 * reports them to the listener.
 */
public class ShareAuthHelper {

    public static final String qqName = QQ.NAME;
    public static final String wechatName = Wechat.NAME;
    public static final String weiboName = SinaWeibo.NAME;

    private final PlatformActionListener listener;

    private ShareAuthHelper(PlatformActionListener listener) {
        this.listener = listener;
    }

    public static ShareAuthHelper create(PlatformActionListener listener) {
        return new ShareAuthHelper(listener);
    }

    /**
     * The old authorisation is removed first, so the user signs in afresh; the user's profile
     * then comes back to the listener's onComplete.
     */
    public void logoutAndShowUser(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.removeAccount(true);
        platform.setPlatformActionListener(listener);
        platform.showUser(null);
    }
}
