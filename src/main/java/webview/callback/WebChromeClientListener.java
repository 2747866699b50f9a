package webview.callback;

import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.dordevo.webkit.WebView;

/**
 * WebChromeClient回调接口
 */
public interface WebChromeClientListener {
    /**
     * 自定义视图显示相关
     */
    interface CustomViewDismissListener {
        /**
         * Tells the WebView that the view shown through onShowCustomView has been dismissed. Pair
         * every onShowCustomView with exactly one call.
         */
        void onCustomViewHidden();
    }

    /**
     * 文件选择器参数
     */
    interface FileChooserOptions {
        /**
         * Whether the page asked the file chooser to capture new media rather than pick existing
         * files. This is separate from the pre-API-21 path, where capture comes as the
         * fileTypeCaptureValues string of openFileChooser.
         */
        boolean isCaptureEnabled();
    }

    /**
     * 页面加载进度变化回调
     * @param webView 对应WebView对象
     * @param newProgress 进度0~100
     */
    void onProgressChanged(WebView webView, int newProgress);

    /**
     * 网页标题改变回调
     * @param webView 对应WebView对象
     * @param title 网页新标题
     */
    void onReceivedTitle(WebView webView, String title);

    /**
     * JavaScript对话框回调
     * @param webView 对应WebView对象
     * @param url 包含url
     * @param message 对话框message字段
     * @param jsAlertCallback JavaScript Alert结果回调
     * @return 高层（外层）是否自己处理回调
     */
    boolean onJsAlert(WebView webView, String url, String message, JsConfirmResult jsAlertCallback);

    /**
     * JavaScript控制台消息回调
     */
    void onConsoleMessage(String message, int lineNumber, String sourceId);

    /**
     * 处理权限请求
     * @param handler 权限请求处理对象
     */
    void onPermissionRequest(PermissionRequestHandler2 handler);

    /**
     * 显示自定义视图
     * @param view 自定义视图
     * @param listener 自定义视图关闭回调对象
     */
    void onShowCustomView(View view, CustomViewDismissListener listener);

    /**
     * 自定义视图隐藏
     */
    void onHideCustomView();

    /**
     * 打开文件选择回调 - API 21+
     * @param webView WebView控件对象
     * @param filePathCallback 图片选择结果回调对象
     * @param fileChooserOptions 图片选择参数
     * @return 是否自行处理
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    boolean onShowFileChooser(WebView webView, ResultCallback<Uri[]> filePathCallback, 
                             FileChooserOptions fileChooserOptions);

    /**
     * 打开文件选择回调
     * @param filePathCallback4Before5 图片选择结果回调对象
     * @param acceptTypes 接受的类型
     * @param fileTypeCaptureValues 拍摄参数
     */
   void openFileChooser(ResultCallback<Uri> filePathCallback4Before5, String acceptTypes, String fileTypeCaptureValues);
}
