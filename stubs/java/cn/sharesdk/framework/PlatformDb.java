/*
 * Stand-in for ShareSDK's PlatformDb (no registry serves ShareSDK): the signed-in user of a
 * platform. No sign-in can succeed through the stand-in, so there is never a user: all null.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserName() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getToken() {
        return null;
    }
}
