package webview.callback;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dordevo.webkit.WebView;

/**
 * WebViewClient回调接口
 * WebView标准回调接口，包含所有常用的回调方法
 */
public interface WebViewClientListener {
    /**
     * 判断是否重写URL处理（字符串形式）
     * @param webView WebView控件对象
     * @param url 将要加载的URL
     * @return 是否自行处理
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    /**
     * 判断是否重写URL处理（ResourceRequest形式）
     * @param webView WebView控件对象
     * @param request ResourceRequest请求对象
     * @return 是否自行处理
     */
    boolean shouldOverrideUrlLoading(WebView webView, ResourceRequestInfo request);

    /**
     * 页面开始加载回调
     * @param webView 对应WebView控件
     * @param url 开始加载的URL
     * @param favicon 网站图标
     */
    void onPageStarted(WebView webView, String url, Bitmap favicon);

    /**
     * 页面加载完成回调
     * @param webView 对应WebView控件
     * @param url 加载成功的URL
     */
    void onPageFinished(WebView webView, String url);

    /**
     * 加载资源错误（旧版本）
     * @param webView 对应WebView控件
     * @param errorCode 错误代码
     * @param description 错误描述文本
     * @param failingUrl 加载失败的URL
     */
    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    /**
     * 加载资源错误（新版本）- API 23+
     * @param webContainerView WebView控件对象
     * @param request ResourceRequest请求对象
     * @param error ResourceError错误对象
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    void onReceivedError(WebView webContainerView, ResourceRequestInfo request, ResourceErrorInfo error);

    /**
     * 加载SSL证书错误
     * @param webView 对应WebView控件
     * @param sslErrorHandler 证书错误处理对象
     * @param error 证书错误对象
     */
    void onReceivedSslError(WebView webView, SslErrorDecision sslErrorHandler, SslErrorDetails error);

    /**
     * 拦截完整资源请求
     * @param webView WebView容器对象
     * @param request ResourceRequest请求对象
     * @return 使用指定Response处理，返回null则使用正常流程
     */
    @Nullable
    ResourceResponseData shouldInterceptRequest(WebView webView, ResourceRequestInfo request);

    /**
     * 更新历史记录回调
     * @param webView WebView容器对象
     * @param url 当前加载的url
     * @param isReload true-是重新加载，false-不是重新加载
     */
    void doUpdateVisitedHistory(WebView webView, String url, boolean isReload);
}
