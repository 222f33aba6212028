/*
 * Setters only store the share fields, so they can be called in any order, and unset fields are
 * passed on as null. show() copies the fields into one ShareSDK ShareParams, looks up the platform
 * by the stored name and shares there. setPlatform therefore has to be called before show().
 */
package onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享: shares the set title, text, image and links on the one platform named with
 * setPlatform, reporting to the callback.
 */
public class OnekeyShare {

    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private String titleUrl;
    private String platform;
    private boolean disableSSO;
    private PlatformActionListener callback;

    /**
     * Once set, the flag stays true for this instance; nothing turns it back off.
     */
    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        ShareSDK.initSDK(context);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        sp.setTitleUrl(titleUrl);
        Platform target = ShareSDK.getPlatform(platform);
        // The stored flag is false unless disableSSOWhenAuthorize was called, and it is passed
        // straight to the platform's SSO setting before sharing.
        target.SSOSetting(disableSSO);
        target.setPlatformActionListener(callback);
        target.share(sp);
    }
}
