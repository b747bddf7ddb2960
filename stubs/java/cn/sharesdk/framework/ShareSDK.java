/*
 * Stand-in for ShareSDK's entry class (no registry serves ShareSDK): hands out the Platform of a
 * name (see Platform for what it can do here).
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
