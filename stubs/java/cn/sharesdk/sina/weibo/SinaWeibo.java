/*
 * Stand-in for ShareSDK's SinaWeibo platform class (no registry serves ShareSDK): only its NAME, for
 * ShareSDK.getPlatform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
