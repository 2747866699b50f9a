package com.dordevo.webkit.x5;

import android.content.Context;

import androidx.annotation.RequiresApi;

import com.google.auto.service.AutoService;

import com.dordevo.webkit.IWebInject;
import com.dordevo.webkit.WebKitFactory;
import com.dordevo.webkit.WebViewEngine;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import webview.callback.CookieSyncHelper;
import app.web.view.CookieManagerWrapper;
import app.web.view.WebViewWrapper;

/**
 * Implementation of WebKit injector for Tencent X5 Core.
 * Provides X5 specific implementations for web components.
 */
@AutoService(IWebInject.class)
public final class WebInjectImpl implements IWebInject {

    @Override
    public WebKitFactory.UrlChecker URLUtilStatic() {
        // Return URL checker implementation using X5's URLUtil
        return new WebKitFactory.UrlChecker() {
            @Override
            public boolean isNetworkUrl(String url) {
                return URLUtil.isNetworkUrl(url);
            }
        };
    }

    /**
     * Each getInstance call forwards to CookieManagerWrapper.getInstance.
     */
    @Override
    public WebKitFactory.CookieManagerProvider cookieManagerStatic() {
        // Return cookie manager provider implementation
        return CookieManagerWrapper::getInstance;
    }

    @Override
    public WebKitFactory.CookieSyncProvider cookieSyncManagerStatic() {
        // Return cookie sync provider implementation using X5's CookieSyncManager
        return new WebKitFactory.CookieSyncProvider() {
            @Override
            public void initialize(Context context) {
                // Creates and stores a new X5CookieSync; getInstance below returns null until this
                // has run.
                X5CookieSync.create(context);
            }

            @Override
            public CookieSyncHelper getInstance() {
                return X5CookieSync.getInstance();
            }
        };
    }

    /**
     * A new wrapper per container; owner is the WebView container that hosts it.
     */
    @Override
    public WebViewEngine createWebView(Context context, WebViewEngine owner) {
        // Create X5 WebView implementation
        return new WebViewWrapper(context, owner);
    }

    @Override
    public WebKitFactory.WebConfigurator webConfiguration() {
        // Return web configuration implementation for X5
        return new WebKitFactory.WebConfigurator() {
            @Override
            public void configure(Context context, boolean isDebug) {
                // Configure X5 core settings

                // Disable sensitive API
                QbSdk.disableSensitiveApi();

                // Third-app download is blocked only in release builds (isDebug false); debug
                // builds keep the default.
                if (!isDebug) {
                    // Disallow third app download
                    QbSdk.disAllowThirdAppDownload();
                }
                // These settings are passed before initX5Environment below; keep that order so the
                // environment starts with them.
                HashMap<String, Object> map = new HashMap<>();
                // Configure speedy class loader
                map.put("use_speedy_classloader", true);
                // Configure dex loader service
                map.put("use_dexloader_service", true);

                QbSdk.initTbsSettings(map);
                QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                    @Override
                    public void onCoreInitFinished() {
                    }

                    @Override
                    public void onViewInitFinished(boolean isX5Core) {
                    }
                });
            }
        };
    }

    @Override
    public WebKitFactory.WebViewSetup webViewStatic() {
        // Return web view setup implementation for X5
        return new WebKitFactory.WebViewSetup() {
            @Override
            public void setDebugging(boolean isDebug) {
                // Enable/disable WebView debugging
                WebView.setWebContentsDebuggingEnabled(isDebug);
            }

            // Platform call needs API 28+. The same suffix goes to both the X5 engine and the
            // system WebView, so both engines store data under it.
            @Override
            @RequiresApi(api = 28)
            public void setDataDirectorySuffix(String suffix) {
                // Set data directory suffix for WebView
                WebView.setDataDirectorySuffix(suffix);
                // The system call throws IllegalStateException if a system WebView was already
                // created in this process, so this must run early.
                android.webkit.WebView.setDataDirectorySuffix(suffix);
            }
        };
    }
}
