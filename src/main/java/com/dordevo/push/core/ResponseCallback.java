package com.dordevo.push.core;

/**
 * 定义消息返回接口
 *
 * @param <T> 泛型
 */
public interface ResponseCallback<T> {
    /**
     * Receives the reply to a request, e.g. an unsubscribe confirmation.
     */
    void onResponse(T response);
}
