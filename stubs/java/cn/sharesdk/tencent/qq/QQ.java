// Stand-in for ShareSDK (not the real library).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK (not the real library): the QQ platform.
 */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "figureurl_qq_2");
    }
}
