// Stand-in for ShareSDK (not the real library).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK (not the real library): the WechatMoments platform.
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, "headimgurl");
    }
}
