/*
 * Sends analytics events through two APIs. logEvent records a place-install entry and remembers
 * its tag, while logSimple and logWithParams log user actions with an empty or a JSON parameter
 * string.
 */
package com.draledor.stock.tool;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.draledor.common.tools.TextFormatUtils;

import app.api2.DevicePlaceApi;
import app.api2.UbaApi;

import org.json.JSONObject;

/**
 * 事件日志工具类
 * 封装埋点逻辑，支持简单事件、无参数事件和带参数事件
 */
@Instrumented
public class EventLogger {
    /**
     * Set only by logEvent; the other methods leave it unchanged.
     */
    public static String lastTag;
    // ==================== 普通事件 ====================

    /** 记录简单事件（单个标签） */
    public static void logEvent(String tag, String msg) {
        lastTag = tag;
        DevicePlaceApi.addPlaceInstallRecord(0, tag, msg, null);
    }

    /** 记录无参数事件 */
    public static void logSimple(String tag) {
        UbaApi.logUserAction(tag, "", null);
    }

    /** 记录带参数事件 */
    public static void logWithParams(String tag, String[][] params) {
        JSONObject json = new JSONObject();
        try {
            if (params != null && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    // Rows that are not exactly key/value pairs or that have a blank key are
                    // skipped; a null row throws inside the try, and the pairs added before it are
                    // still logged.
                    if (params[i].length == 2 && TextFormatUtils.isNonBlank(params[i][0])) {
                        json.put(params[i][0], params[i][1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UbaApi.logUserAction(tag, JSONObjectInstrumentation.toString(json), null);
    }

}
