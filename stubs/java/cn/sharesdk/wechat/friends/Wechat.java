/*
 * Stand-in for ShareSDK's Wechat platform class (no registry serves ShareSDK): only its NAME, for
 * ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
