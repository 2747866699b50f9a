package com.dordevo.webkit;

import android.content.Context;

import java.util.ServiceLoader;

import webview.callback.CookieController;
import webview.callback.CookieSyncHelper;

/**
 * Factory class for managing web view components.
 * Uses Service Loader pattern to load implementation classes.
 */
public final class WebKitFactory {
    /**
     * Resolved once at class initialization from the first ServiceLoader provider. With none
     * registered, next() throws and the class fails to initialize, so every WebKitFactory call
     * then fails.
     */
    private static final IWebInject injector = ServiceLoader.load(IWebInject.class).iterator().next();

    /** Get the injector for accessing external components */
    public static IWebInject getInjector() {
        return injector;
    }

    /**
     * Get URL utility implementation.
     */
    public static UrlChecker getUrlUtil() {
        // Delegates to the injector on each call; the X5 implementation returns a new checker
        // every time.
        return getInjector().URLUtilStatic();
    }

    /**
     * Interface for URL validation.
     */
    public interface UrlChecker {
        boolean isNetworkUrl(String url);

        /** Whether the page's host may be moved to a backup domain: an http(s) URL with a host. */
        default boolean isFailoverUrl(String url) {
            return isNetworkUrl(url) && okhttp3.HttpUrl.parse(url) != null;
        }
    }

    /**
     * Interface for cookie management.
     */
    public interface CookieManagerProvider {
        CookieController getInstance();
    }

    /**
     * Interface for cookie synchronization.
     */
    public interface CookieSyncProvider {
        void initialize(Context context);

        CookieSyncHelper getInstance();
    }

    /**
     * Interface for web view configuration.
     */
    public interface WebViewSetup {
        void setDebugging(boolean isDebug);
        void setDataDirectorySuffix(String suffix);
    }

    /**
     * Interface for web configuration.
     */
    public interface WebConfigurator {
        void configure(Context context, boolean isDebug);
    }

    /**
     * Configure the web environment.
     */
    public static void configure(Context context, boolean isDebug) {
        getInjector().webConfiguration().configure(context, isDebug);
    }
}
