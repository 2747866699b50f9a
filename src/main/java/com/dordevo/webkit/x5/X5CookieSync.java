package com.dordevo.webkit.x5;

import android.content.Context;

import com.tencent.smtt.sdk.CookieSyncManager;

import webview.callback.CookieSyncHelper;

/**
 * X5 Cookie synchronization implementation.
 */
final class X5CookieSync implements CookieSyncHelper {
    /**
     * Set only by create; null until then, and each later create replaces it.
     */
    private static X5CookieSync instance;
    private final CookieSyncManager syncManager;
    private X5CookieSync(Context context) {
        // Initialize X5's CookieSyncManager
        syncManager = CookieSyncManager.createInstance(context);
    }

    /**
     * Create and return a new X5CookieSync instance.
     */
    public static X5CookieSync create(Context context) {
        // Builds X5's CookieSyncManager for the given context on every call.
        return instance = new X5CookieSync(context);
    }

    /**
     * Get the current instance.
     */
    public static X5CookieSync getInstance() {
        return instance;
    }

    @Override
    public void sync() {
        // Call X5's sync method
        syncManager.sync();
    }
}
