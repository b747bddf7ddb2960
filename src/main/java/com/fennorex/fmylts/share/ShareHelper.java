/*
 * Shares a ShareModel through ShareSDK: share maps a type number to a platform, a builder for that
 * platform turns the model's fields into web-page ShareParams, and sharePlatform looks up the
 * platform, attaches the listener if one is set and sends. Fields that are null or empty are left
 * out of the params. A helper from create keeps one listener that applies to every share it sends
 * after setActionListener.
 */
package com.fennorex.fmylts.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;

public class ShareHelper {

    private PlatformActionListener listener;

    private ShareHelper() {

    }

    public static ShareHelper create() {
        return new ShareHelper();
    }

    public void setActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Type 0 is WeChat chat, 1 WeChat Moments, 2 QQ, 3 Weibo and 4 QZone; any other number shares
     * nothing.
     */
    public void share(ShareModel shareModel, int type) {
        final String title = shareModel.title;
        final String text = shareModel.text;
        final String url = shareModel.url;
        final String imageUrl = shareModel.imageUrl;
        if (type == 0) {
            shareToWechat(title, text, url, false);
        } else if (type == 1) {
            shareToWechat(title, text, url, true);
        } else if (type == 2) {
            shareToQQ(title, text, url, imageUrl);
        } else if (type == 3) {
            shareToWeibo(title, text, url, imageUrl);
        } else if (type == 4) {
            shareToQZone(title, text, url, imageUrl);
        }
    }

    /**
     * The launcher icon is always sent as image data and imageUrl is not used; the link goes
     * through setUrl, and ifCircle both picks Moments over chat and is passed to setFriend.
     */
    private void shareToWechat(String title, String text, String url, boolean ifCircle) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getAppContext()
                .getResources(), R.mipmap.ic_launcher);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setImageData(bitmap);
        if (!TextUtils.isEmpty(title)) {
            shareParams.setTitle(title);
        }
        if (!TextUtils.isEmpty(text)) {
            shareParams.setText(text);
        }
        if (!TextUtils.isEmpty(url)) {
            shareParams.setUrl(url);
        }
        shareParams.setFriend(ifCircle);
        String platformName = ifCircle ? WechatMoments.NAME : Wechat.NAME;
        sharePlatform(platformName, shareParams);
    }

    /**
     * QQ and QZone build identical params: the link goes through setTitleUrl rather than setUrl,
     * and the image is given by URL.
     */
    private void shareToQQ(String title, String text, String url, String imageUrl) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        if (!TextUtils.isEmpty(title)) {
            shareParams.setTitle(title);
        }
        if (!TextUtils.isEmpty(text)) {
            shareParams.setText(text);
        }
        if (!TextUtils.isEmpty(url)) {
            shareParams.setTitleUrl(url);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            shareParams.setImageUrl(imageUrl);
        }
        sharePlatform(QQ.NAME, shareParams);
    }

    private void shareToQZone(String title, String text, String url, String imageUrl) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        if (!TextUtils.isEmpty(title)) {
            shareParams.setTitle(title);
        }
        if (!TextUtils.isEmpty(text)) {
            shareParams.setText(text);
        }
        if (!TextUtils.isEmpty(url)) {
            shareParams.setTitleUrl(url);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            shareParams.setImageUrl(imageUrl);
        }
        sharePlatform(QZone.NAME, shareParams);
    }

    /**
     * Weibo gets the link twice, as title URL and inside the text.
     */
    private void shareToWeibo(String title, String text, String url, String imageUrl) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        if (!TextUtils.isEmpty(title)) {
            shareParams.setTitle(title);
        }
        // With a link, the URL is appended straight onto the text with no separator: "abc" and "u"
        // give "abcu"; with no text the link alone is posted.
        if (!TextUtils.isEmpty(url)) {
            shareParams.setTitleUrl(url);
            text = TextUtils.isEmpty(text) ? url : text + url;
        }
        if (!TextUtils.isEmpty(text)) {
            shareParams.setText(text);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            shareParams.setImageUrl(imageUrl);
        }
        sharePlatform(SinaWeibo.NAME, shareParams);
    }

    private void sharePlatform(String platformName, Platform.ShareParams shareParams) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // With no listener set, whatever listener the platform already has is left in place.
        if (listener != null) {
            platform.setPlatformActionListener(listener);
        }
        platform.share(shareParams);
    }

}
