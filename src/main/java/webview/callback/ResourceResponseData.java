package webview.callback;

/**
 * 资源响应数据
 */
public class ResourceResponseData {
}
