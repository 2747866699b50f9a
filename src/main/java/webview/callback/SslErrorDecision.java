package webview.callback;

/**
 * SSL 错误处理决策接口
 * 用于处理 WebView 中的 SSL 证书错误
 */
public interface SslErrorDecision {
    /**
     * 继续加载（忽略 SSL 错误）
     */
    void proceed();
    
    /**
     * 取消加载（拒绝 SSL 错误）
     */
    void cancel();
}
