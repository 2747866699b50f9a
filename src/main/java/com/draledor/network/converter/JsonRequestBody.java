/*
 * Serialises any iterable to a JSON string through the instrumented toJSONString and wraps it in a
 * request body with no media type.
 */
package com.draledor.network.converter;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;

import okhttp3.RequestBody;

@Instrumented
public final class JsonRequestBody {
    public static RequestBody toJsonRequestBody(Iterable<?> dataList) {
        return RequestBody.create(null, FastJsonInstrumentation.toJSONString(dataList));
    }
}
