// Stand-in for ShareSDK (not the real library).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (not the real library): one sign-in and share platform. showUser()
 * signs in as the identity set in {@link ShareSDK} and share() succeeds; both report at once to
 * the listener set with setPlatformActionListener.
 */
public abstract class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    /** The profile key under which this platform reports the user's avatar. */
    private final String iconKey;
    private PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name, String iconKey) {
        this.name = name;
        this.iconKey = iconKey;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    /**
     * Unlike ShareSDK, which authorizes through the platform's app or web page and reports later,
     * this fills the account from ShareSDK's static fields and calls onComplete before returning.
     */
    public void showUser(String account) {
        db = new PlatformDb(ShareSDK.userId, ShareSDK.userName, ShareSDK.userIcon,
                ShareSDK.userGender, ShareSDK.token);
        HashMap<String, Object> res = new HashMap<>();
        res.put(iconKey, ShareSDK.userIcon);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    /**
     * Sends nothing: params are ignored and success is reported at once.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public void removeAccount() {
        db = new PlatformDb();
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String imagePath;
        private String url;
        private String titleUrl;
        private String site;
        private String siteUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
