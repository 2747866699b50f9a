/*
 * Reports a click on an account overview marketing slot as the AccountOverview_Marketing event,
 * sending the caller's integer unchanged as the Click_Name property.
 */
package com.dordevo.trade.common.utils;

import com.draledor.stock.tool.SensorsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户总览营销位埋点工具类
 *
 * 埋点：AccountOverview_Marketing（账户总览营销位）
 * 字段：Click_Name（Int 类型）
 */
public class AccountMarketingTracker {

    /**
     * 上报账户总览营销位点击事件
     */
    public static void trackMarketingClick(int clickName) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("Click_Name", clickName);
        SensorsTracker.trackEventWithProps("AccountOverview_Marketing", "账户总览营销位", properties);
    }
}
