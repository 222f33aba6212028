package com.ys.module;

public class Config {
    public static boolean isLocation = false;

    public static String URL_ROOT = null;

    public static String URL_NET_ROOT = null;

    public static String RESOURCE_URL = null;

    static {
        // All three address roots are fixed here once, when the class is loaded.
        URL_ROOT = "http://192.168.2.123/rs";
        URL_NET_ROOT = "http://tunnel.example/rs";
        RESOURCE_URL = "http://api.example:8888/rs";
    }
}
