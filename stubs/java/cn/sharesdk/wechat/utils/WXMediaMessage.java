/*
 * Stand-in for ShareSDK's WXMediaMessage (no registry serves ShareSDK): a message from WeChat and
 * the object it carries.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public Object mediaObject;
}
