/*
 * WebView subclass whose three constructors defer to the base class and whose scroll callback only
 * calls through to it. The static setDataDirectorySuffix forwards the suffix to the static
 * web-view hooks of WebKitFactory's injector.
 */
package com.draledor.stock.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.dordevo.webkit.WebKitFactory;
import com.dordevo.webkit.WebView;

public class ScrollWebView extends WebView {

    public OnScrollChangeListener listener;
    public interface OnScrollChangeListener{
    }

    public static void setDataDirectorySuffix(String suffix) {
        WebKitFactory.getInjector().webViewStatic().setDataDirectorySuffix(suffix);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    public void setOnScrollChangeListener (OnScrollChangeListener listener) {
        // Intentionally a no-op: the listener is not stored.
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
