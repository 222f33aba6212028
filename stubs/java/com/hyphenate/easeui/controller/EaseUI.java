// Working replacement of EaseUI (not the real library): gives the app its notifier.
package com.hyphenate.easeui.controller;

import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    private static final EaseUI INSTANCE = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
