/*
 * Points the application's native library folder at its cache directory before MyApp.onCreate
 * runs, so loaders reading that folder get a real path.
 */
package com.selviro.ly.testing;

import com.selviro.ly.MyApp;

/** The app as Robolectric hosts it: Robolectric gives it no native library folder, which Fresco's loader reads. */
public class TestApp extends MyApp {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getPath();
        super.onCreate();
    }
}
