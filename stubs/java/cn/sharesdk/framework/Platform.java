/*
 * Stand-in for ShareSDK's Platform (no registry serves ShareSDK). There is no WeChat, QQ or Weibo
 * client here, so share() and showUser() report onError to the listener, on the calling thread,
 * with a "client not installed" error; nothing is ever reported as done.
 */
package cn.sharesdk.framework;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Forgets the stored sign-in; the stand-in never holds one. */
    public void removeAccount(boolean removeCookie) {
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    /** Signs in and reads the user (null = the signed-in user). */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException(name + " client not installed"));
        }
    }

    /** What to share: kept as set, since no client reads it here. */
    public static class ShareParams {
        private int shareType;
        private android.graphics.Bitmap imageData;
        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imageUrl;
        private boolean friend;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageData(android.graphics.Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setFriend(boolean friend) {
            this.friend = friend;
        }
    }
}
