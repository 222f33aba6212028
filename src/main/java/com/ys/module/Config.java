/*
 * Holds static, mutable base addresses for the app's servers and outside services, plus a location
 * flag; the static block below fills in the three root URLs when the class loads.
 */
package com.ys.module;

public class Config {
    public static boolean isLocation = false;

    public static String URL_ROOT = null;

    public static String URL_NET_ROOT = null;

    public static String RESOURCE_URL = null;

    // QQ 的 unionid 查询地址 (graph.qq.com)
    public static String QQ_GRAPH_URL = "https://graph.qq.com";

    // 七牛上传地址 (scheme://host[:port])
    public static String UPLOAD_URL = "https://upload.qiniup.com";

    static {
        // Runs after the null field initializers above, so these are the values callers read.
        URL_ROOT = "http://192.168.2.123/rs";
        URL_NET_ROOT = "http://tunnel.example/rs";
        RESOURCE_URL = "http://api.example:8888/rs";
    }
}
