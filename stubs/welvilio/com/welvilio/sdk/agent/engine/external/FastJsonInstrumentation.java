/*
 * Stand-in for the vendor APM SDK's instrumentation wrapper (com.welvilio.sdk.agent.engine.external),
 * which no registry serves: only the members the app calls, each passing straight through to the
 * real Android or library API, with no measuring.
 */
package com.welvilio.sdk.agent.engine.external;

import com.alibaba.fastjson.JSON;

public final class FastJsonInstrumentation {
    private FastJsonInstrumentation() {
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
