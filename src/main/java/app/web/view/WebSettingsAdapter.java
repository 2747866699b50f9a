/*
 * Applies settings given through the app's webview.callback.WebSettingsAdapter interface to an X5
 * WebSettings object. The two enum setters translate each app constant into the X5 constant of the
 * same name. The other methods pass their argument or result straight through.
 * WebViewWrapper.getSettings creates a new instance on every call, so all state lives in the X5
 * settings and none in this object.
 */
package app.web.view;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebSettings;

/**
 * The interface is written with its full name because it shares its simple name with this class.
 */
final class WebSettingsAdapter implements webview.callback.WebSettingsAdapter {
    private final WebSettings settings;

    WebSettingsAdapter(WebSettings settings) {
        this.settings = settings;
    }

    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        // A null argument throws NullPointerException at the switch. A constant with no case
        // leaves x5Algorithm null, and the call then changes nothing. NORMAL, for example, becomes
        // WebSettings.LayoutAlgorithm.NORMAL.
        WebSettings.LayoutAlgorithm x5Algorithm = null;
        switch (algorithm) {
            case NORMAL:
                x5Algorithm = WebSettings.LayoutAlgorithm.NORMAL;
                break;
            case SINGLE_COLUMN:
                x5Algorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
                break;
            case NARROW_COLUMNS:
                x5Algorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS;
                break;
        }
        if (x5Algorithm != null) {
            settings.setLayoutAlgorithm(x5Algorithm);
        }
    }

    @Override
    public void setPluginState(PluginState state) {
        // Follows the same pattern as the layout switch: OFF, ON and ON_DEMAND map to X5 constants
        // of the same name, and any other value changes nothing.
        WebSettings.PluginState x5State = null;
        switch (state) {
            case OFF:
                x5State = WebSettings.PluginState.OFF;
                break;
            case ON:
                x5State = WebSettings.PluginState.ON;
                break;
            case ON_DEMAND:
                x5State = WebSettings.PluginState.ON_DEMAND;
                break;
        }
        if (x5State != null) {
            settings.setPluginState(x5State);
        }
    }

    @Override
    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    @Override
    public void setAllowFileAccess(boolean allowFileAccess) {
        settings.setAllowFileAccess(allowFileAccess);
    }

    @Override
    public void setAppCacheEnabled(boolean appCacheEnabled) {
        settings.setAppCacheEnabled(appCacheEnabled);
    }

    @Override
    public void setAppCacheMaxSize(long appCacheMaxSize) {
        settings.setAppCacheMaxSize(appCacheMaxSize);
    }

    @Override
    public void setBuiltInZoomControls(boolean enable) {
        settings.setBuiltInZoomControls(enable);
    }

    @Override
    public void setDatabaseEnabled(boolean databaseEnabled) {
        settings.setDatabaseEnabled(databaseEnabled);
    }

    @Override
    public void setDisplayZoomControls(boolean displayZoomControls) {
        settings.setDisplayZoomControls(displayZoomControls);
    }

    @Override
    public void setDomStorageEnabled(boolean domStorageEnabled) {
        settings.setDomStorageEnabled(domStorageEnabled);
    }

    @Override
    public void setGeolocationEnabled(boolean enabled) {
        settings.setGeolocationEnabled(enabled);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        settings.setMediaPlaybackRequiresUserGesture(require);
    }

    @Override
    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    @Override
    public void setSupportZoom(boolean supportZoom) {
        settings.setSupportZoom(supportZoom);
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    @Override
    public void setUserAgentString(@Nullable String ua) {
        // A null user agent is passed to X5 as is, as the @Nullable parameter allows.
        settings.setUserAgentString(ua);
    }
}
