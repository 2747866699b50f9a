package webview.callback;

/**
 * 权限请求处理器接口
 */
public interface PermissionRequestHandler2 {
    /**
     * 获取请求的资源列表
     * @return 资源列表
     */
    String[] getResources();

    /**
     * 获取请求来源
     * @return 请求来源URL
     */
    String getOrigin();

    /**
     * 授予权限
     * @param permissions 允许的权限列表
     */
    void grant(String[] permissions);

    /**
     * 拒绝权限
     */
    void deny();
}
