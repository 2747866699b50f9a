package com.draledor.stock.jsbridge;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;

import com.dordevo.webkit.WebKitFactory;
import com.draledor.common.tools.DeviceIds;
import com.draledor.stock.bean.HsAppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.SessionCookieJar;
import app.quotes.AppConfig;
import app.quotes.ThemeMode;
import okhttp3.Cookie;
import webview.callback.CookieController;

/**
 * The page's JS bridge: handlers registered by name answer the page's calls, and callHandler calls
 * the page. Messages go to the page through "javascript:" URLs; the page hands its queue back through
 * "yy://" URLs that the client passes to flushMessageQueue/handlerReturnData.
 */
public class BridgeWebView extends com.dordevo.webkit.WebView {
    static final String SCHEME_RETURN = "yy://return/";
    static final String FETCH_QUEUE = "_fetchQueue";
    static final String JS_FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";
    static final String JS_HANDLE_MESSAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";

    private final Map<String, JsCallback> responseCallbacks = new HashMap<>();
    private final Map<String, JsMessageHandler> messageHandlers = new HashMap<>();
    private JsMessageHandler defaultHandler = new DefaultJsMessageHandler();
    private JsCallDispatcher allBridgeHandler;
    private List<JsMessage> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<JsMessage> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<JsMessage> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void setDefaultHandler(JsMessageHandler handler) {
        this.defaultHandler = handler;
    }

    /** Calls of names no handler is registered for go to the dispatcher when one is set. */
    public void setAllBridgeHandler(JsCallDispatcher dispatcher) {
        this.allBridgeHandler = dispatcher;
    }

    public void registerHandler(String handlerName, JsMessageHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public JsMessageHandler getBridgeHandler(String handlerName) {
        return messageHandlers.get(handlerName);
    }

    public void callHandler(String handlerName, String data, JsCallback callback) {
        JsMessage m = new JsMessage();
        if (data != null) {
            m.setData(data);
        }
        if (callback != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callback);
            m.setCallbackId(callbackId);
        }
        m.setHandlerName(handlerName);
        queueMessage(m);
    }

    /** Before the bridge script is in the page, messages wait in the startup list. */
    private void queueMessage(JsMessage m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    public void dispatchMessage(JsMessage m) {
        String json = m.toJson().replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2")
                .replaceAll("(?<=[^\\\\])(\")", "\\\\\"")
                .replaceAll("(?<=[^\\\\])(')", "\\\\'");
        String js = String.format(JS_HANDLE_MESSAGE, json);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(js);
        } else {
            post(() -> loadUrl(js));
        }
    }

    /** "yy://return/{function}/{data}": hands the data to the callback waiting for that function. */
    public void handlerReturnData(String url) {
        String rest = url.substring(SCHEME_RETURN.length());
        int slash = rest.indexOf('/');
        String functionName = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? null : rest.substring(slash + 1);
        JsCallback f = responseCallbacks.remove(functionName);
        if (f != null) {
            f.onCallBack(data);
        }
    }

    /** Asks the page for its queue and answers each message: replies to our calls, or calls of our handlers. */
    public void flushMessageQueue() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        responseCallbacks.put(FETCH_QUEUE, data -> {
            for (JsMessage m : JsMessage.fromJsonArray(data)) {
                String responseId = m.getResponseId();
                if (responseId != null) {
                    JsCallback function = responseCallbacks.remove(responseId);
                    if (function != null) {
                        function.onCallBack(m.getResponseData());
                    }
                    continue;
                }
                String callbackId = m.getCallbackId();
                JsCallback responseFunction = callbackId == null ? result -> { } : result -> {
                    JsMessage response = new JsMessage();
                    response.setResponseId(callbackId);
                    response.setResponseData(result);
                    queueMessage(response);
                };
                String name = m.getHandlerName();
                JsMessageHandler handler = name == null ? null : messageHandlers.get(name);
                if (handler != null) {
                    handler.handler(m.getData(), responseFunction);
                } else if (name != null && allBridgeHandler != null) {
                    allBridgeHandler.dispatch(name, m.getData(), responseFunction);
                } else if (defaultHandler != null) {
                    defaultHandler.handler(m.getData(), responseFunction);
                }
            }
        });
        loadUrl(JS_FETCH_QUEUE);
    }

    /** What the page reads as the app's configuration (handler getHsAppConfig). */
    public HsAppConfig getHsAppConfig(String pathChainRecord) {
        HsAppConfig config = new HsAppConfig();
        config.appuid = DeviceIds.getDeviceId();
        config.appType = "android";
        config.version = AppConfig.appVersionName;
        config.versionCode = AppConfig.appVersionCode;
        config.Path_Chain_Record = pathChainRecord;
        config.device.type = "android";
        config.device.version = Build.VERSION.RELEASE;
        config.device.deviceNo = DeviceIds.getDeviceId();
        config.device.name = DeviceIds.getDeviceModel();
        return config;
    }

    /** Hands the app's session cookies to the web cookie store for the loaded page. */
    public void synCookies() {
        String url = getUrl();
        List<Cookie> cookies = SessionCookieJar.getInstance().getCookies();
        if (url == null || cookies == null) {
            return;
        }
        CookieController manager = WebKitFactory.getInjector().cookieManagerStatic().getInstance();
        manager.setAcceptCookie(true);
        for (Cookie cookie : cookies) {
            manager.setCookie(url, cookie.toString());
        }
    }

    /** Tells the page the app's theme (light/dark) through a cookie it reads. */
    public void updataTheme() {
        String url = getUrl();
        if (url != null) {
            WebKitFactory.getInjector().cookieManagerStatic().getInstance()
                    .setCookie(url, "theme=" + ThemeMode.currentThemeName());
        }
    }

    /** Appends the app's name and version to the engine's user agent, once. */
    public void refreshUA() {
        String ua = getSettings().getUserAgentString();
        String mark = " HsApp/" + AppConfig.appVersionName;
        if (ua == null || !ua.contains(mark)) {
            getSettings().setUserAgentString((ua == null ? "" : ua) + mark);
        }
    }
}
