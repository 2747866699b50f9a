package webview.callback;

/**
 * 结果回调接口
 * @param <T> 结果类型
 */
public interface ResultCallback<T> {
    /**
     * 接收结果值
     * @param value 结果值
     */
    void onReceiveValue(T value);
}
