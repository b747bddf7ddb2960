/*
 * Stand-in for ShareSDK's WXAppExtendObject (no registry serves ShareSDK): the app-defined text a
 * WeChat message carries back to the app.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;
}
