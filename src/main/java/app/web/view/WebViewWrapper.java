/*
 * Implements WebViewEngine over an X5 WebView created in the constructor, passing navigation,
 * history, scrolling, JavaScript interface and destroy calls to it. X5 objects it returns, namely
 * the back-forward list, hit test result, settings and extension, are wrapped in the app's adapter
 * types. Client listeners are wrapped in WebChromeClientAdapter and WebViewClientAdapter built
 * with the separate wrappedView engine, which those adapters cast and report to listeners. Both
 * loadUrl overloads notify JSHookAop first.
 */
package app.web.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.WebViewInstrumentation;
import com.welvilio.sdk.agent.engine.external.X5WebViewInstrumentation;
import com.dordevo.webkit.WebViewEngine;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;
import java.util.Objects;

import app.bridge.WebViewBridge;

import webview.callback.WebChromeClientListener;
import webview.callback.WebHistoryList;
import webview.callback.WebViewClientListener;

@Instrumented
public final class WebViewWrapper implements WebViewEngine {
	private final com.tencent.smtt.sdk.WebView webView;
	/**
	 * Engine handed to the client adapters. It must be a com.dordevo.webkit.WebView because they
	 * cast it, and it is a different object from the X5 view built here.
	 */
	private final WebViewEngine wrappedView;

	public WebViewWrapper(Context context, WebViewEngine wrappedView) {
		this.webView = new WebView(context);
		this.wrappedView = wrappedView;
	}

	@Override
	public void addJavascriptInterface(Object expose, String name) {
		webView.addJavascriptInterface(expose, name);
	}

	@Override
	public boolean canGoBack() {
		return webView.canGoBack();
	}

	@Override
	public void clearHistory() {
		webView.clearHistory();
	}

	@Override
	public int computeHorizontalScrollRange() {
		return webView.computeHorizontalScrollRange();
	}

	@Override
	public int computeVerticalScrollRange() {
		return webView.computeVerticalScrollRange();
	}

	@Override
	public WebHistoryList copyBackForwardList() {
		WebBackForwardList webBackForwardList = webView.copyBackForwardList();
		return new WebHistoryListAdapter(webBackForwardList);
	}

	@Override
	public void destroy() {
		webView.destroy();
	}

	@Override
	public int getContentHeight() {
		return webView.getContentHeight();
	}

	@Override
	public int getContentWidth() {
		return webView.getContentWidth();
	}

	@Override
	public HitTestResult getHitTestResult() {
		// The X5 result is taken once, and the anonymous wrapper reads extra and type from that
		// same object on each call.
		final com.tencent.smtt.sdk.WebView.HitTestResult result = webView.getHitTestResult();
		return new HitTestResult() {
			@Override
			@Nullable
			public String getExtra() {
				return result.getExtra();
			}

			@Override
			public int getType() {
				return result.getType();
			}
		};
	}

	@Override
	public String getOriginalUrl() {
		return webView.getOriginalUrl();
	}

	@Override
	public webview.callback.WebSettingsAdapter getSettings() {
		WebSettings settings = webView.getSettings();
		return new WebSettingsAdapter(settings);
	}

	@Override
	public String getUrl() {
		return webView.getUrl();
	}

	@Override
	public View getWebView() {
		// Returns the X5 view itself, because this wrapper is not a View and cannot be placed in a
		// layout.
		return webView;
	}

	@Nullable
	@Override
	public WebViewBridge getX5WebViewExtension() {
		IX5WebViewExtension x5WebViewExtension = webView.getX5WebViewExtension();
		// A missing extension gives null instead of an adapter around null.
		if (x5WebViewExtension == null) {
			return null;
		}
		return new X5WebViewExtensionAdapter(x5WebViewExtension);
	}

	@Override
	public void goBack() {
		webView.goBack();
	}

	@Override
	public void loadUrl(String url) {
		// JSHookAop receives the URL before the X5 view loads it directly.
		JSHookAop.loadUrl(webView, url);
		webView.loadUrl(url);
	}

	@Override
	public void reload() {
		webView.reload();
	}

	@Override
	public void removeJavascriptInterface(@NonNull String interfaceName) {
		webView.removeJavascriptInterface(interfaceName);
	}

	@Override
	public void setWebChromeClient(WebChromeClientListener listener) {
		// Each call builds a new adapter and replaces the previous chrome client. Listeners
		// receive wrappedView, not this wrapper.
		webView.setWebChromeClient(new WebChromeClientAdapter(wrappedView, listener));
	}

	@Override
	public void setWebViewClient(WebViewClientListener listener) {
		WebViewClientAdapter webViewClientAdapter = new WebViewClientAdapter(wrappedView, listener);
		com.tencent.smtt.sdk.WebView webView = this.webView;
		// When the view is present, the client adapter goes through
		// X5WebViewInstrumentation.setsetWebViewClient instead of being set directly on the view.
		if(Objects.nonNull(webView)){
			X5WebViewInstrumentation.setsetWebViewClient(webView,webViewClientAdapter);
		}else {
			webView.setWebViewClient(webViewClientAdapter);
		}
	}

	@Override
	public void loadUrl(String url, Map<String, String> header) {
		JSHookAop.loadUrl(webView, url, header);
		com.tencent.smtt.sdk.WebView webView = this.webView;
		// Unlike the one-argument loadUrl, this one hands the URL and headers to
		// WebViewInstrumentation.loadUrl instead of calling the view directly.
		if(Objects.nonNull(webView)){
			WebViewInstrumentation.loadUrl(webView,url,header);
		}else {
			webView.loadUrl(url, header);
		}
	}
}
