/*
 * Stand-in for ShareSDK's QQ platform class (no registry serves ShareSDK): only its NAME, for
 * ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
