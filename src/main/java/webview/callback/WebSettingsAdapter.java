package webview.callback;

import androidx.annotation.Nullable;

/**
 * WebSettings 配置接口
 * 用于抽象 Android WebSettings 的配置能力
 */
public interface WebSettingsAdapter {
    // ========== 基础设置 ==========
    
    /**
     * 设置是否支持缩放
     * @param enable true-支持，false-不支持
     */
    void setSupportZoom(boolean enable);
    
    /**
     * 设置是否显示内置缩放控件
     * @param show true-显示，false-不显示
     */
    void setBuiltInZoomControls(boolean show);
    
    /**
     * 设置是否显示缩放控件
     * @param show true-显示，false-不显示
     */
    void setDisplayZoomControls(boolean show);
    
    /**
     * 设置是否允许JavaScript
     * @param allow true-允许，false-不允许
     */
    @Deprecated
    void setJavaScriptEnabled(boolean allow);
    
    /**
     * 设置JS是否可以自动打开窗口
     * @param allow true-允许，false-不允许
     */
    void setJavaScriptCanOpenWindowsAutomatically(boolean allow);
    
    /**
     * 设置是否支持多窗口
     * @param support true-支持，false-不支持
     */
    void setSupportMultipleWindows(boolean support);
    
    /**
     * 设置是否允许文件访问
     * @param allow true-允许，false-不允许
     */
    void setAllowFileAccess(boolean allow);
    
    /**
     * 设置媒体播放是否需要用户手势
     * @param require true-需要，false-不需要
     */
    void setMediaPlaybackRequiresUserGesture(boolean require);
    
    // ========== 缓存和存储 ==========
    
    /**
     * 设置是否启用应用缓存
     * @param enable true-启用，false-禁用
     */
    void setAppCacheEnabled(boolean enable);
    
    /**
     * 设置是否启用本地存储
     * @param enable true-启用，false-禁用
     */
    void setDomStorageEnabled(boolean enable);
    
    /**
     * 设置是否启用数据库
     * @param enable true-启用，false-禁用
     */
    void setDatabaseEnabled(boolean enable);
    
    /**
     * 设置应用缓存最大大小
     * @param bytes 缓存最大字节数
     */
    void setAppCacheMaxSize(long bytes);
    
    /**
     * 获取用户代理字符串
     * @return User-Agent字符串
     */
    String getUserAgentString();
    
    /**
     * 设置是否支持地理定位
     * @param enable true-支持，false-不支持
     */
    void setGeolocationEnabled(boolean enable);
    
    // ========== 布局算法 ==========
    
    /**
     * 布局算法枚举
     * 对应 Android WebSettings.LayoutAlgorithm
     */
    enum LayoutAlgorithm {
        /**
         * 普通布局
         */
        NORMAL,
        
        /**
         * 单列布局
         */
        @Deprecated
        SINGLE_COLUMN,
        
        /**
         * 窄列布局
         */
        @Deprecated
        NARROW_COLUMNS,
        
        /**
         * 自动调整文本大小
         */
        TEXT_AUTOSIZING
    }
    
    /**
     * 设置布局算法
     * @param algorithm 布局算法
     */
    void setLayoutAlgorithm(LayoutAlgorithm algorithm);
    
    /**
     * 设置是否使用宽视口
     * @param use true-使用，false-不使用
     */
    void setUseWideViewPort(boolean use);
    
    // ========== 用户代理 ==========
    
    /**
     * 设置用户代理字符串
     * @param userAgent User-Agent字符串，null则使用默认
     */
    void setUserAgentString(@Nullable String userAgent);
    
    // ========== 插件状态 ==========
    
    /**
     * 插件状态枚举
     * 对应 Android WebSettings.PluginState
     */
    enum PluginState {
        /**
         * 插件始终开启
         */
        ON,
        
        /**
         * 插件按需开启
         */
        ON_DEMAND,
        
        /**
         * 插件关闭
         */
        OFF
    }
    
    /**
     * 设置插件状态
     * @param state 插件状态
     */
    void setPluginState(PluginState state);
    
    // ========== 渲染优先级 ==========
    
    /**
     * 渲染优先级枚举
     * 对应 Android WebSettings.RenderPriority
     */
    enum RenderPriority {
        /**
         * 普通优先级
         */
        NORMAL,
        
        /**
         * 高优先级
         */
        HIGH,
        
        /**
         * 低优先级
         */
        LOW
    }
}
