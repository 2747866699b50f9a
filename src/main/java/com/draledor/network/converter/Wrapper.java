/*
 * Carries a parsed response together with its raw body text and a fromCache flag fixed at
 * construction, plus a tag and a RequestRecord that callers may attach afterwards.
 */
package com.draledor.network.converter;

import androidx.annotation.Nullable;

import com.draledor.common.domain.IBean;
import com.draledor.network.http.RequestRecord;

/**
 * 数据包装
 */
public final class Wrapper<T> implements IBean {

    private final T data;
    private final String body;
    private final boolean fromCache;
    private @Nullable Object tag;
    private RequestRecord attachInfo;

    /**
     * Package-private shortcut that ResponseBodyConverter uses for freshly parsed responses, which
     * it marks as not from cache.
     */
    Wrapper(T data, String body) {
        this(data, body, false);
    }

    public RequestRecord getAttachInfo() {
        return attachInfo;
    }

    public String getBody() {
        return body;
    }

    public T getData() {
        return data;
    }

    @Nullable
    public Object getTag() {
        return tag;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setAttachInfo(RequestRecord attachInfo) {
        this.attachInfo = attachInfo;
    }

    public void setTag(@Nullable Object tag) {
        this.tag = tag;
    }

    public Wrapper(T data, String body, boolean fromCache) {
        this.data = data;
        this.body = body;
        this.fromCache = fromCache;
    }
}
