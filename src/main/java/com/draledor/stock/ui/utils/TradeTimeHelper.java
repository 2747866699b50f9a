/*
 * Works out which market's trading session is current from the stockShowTime JSON in the
 * AppSession config. getTradeSessionType checks the getUs and getHk time-range lists and returns
 * "2" or "3". getTradeSessionCode and isUsTrading turn that string into a numeric code or a
 * boolean.
 */
package com.draledor.stock.ui.utils;

import com.draledor.common.tools.DateUtil2;
import com.draledor.stock.bean.StockTimeBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.JsonParseUtil;

import app.log.Logger;

import j$.util.Objects;

import java.util.List;

public class TradeTimeHelper {
    public static int getTradeSessionCode(){
        String sessionType = getTradeSessionType();
        switch (sessionType){
            case "2": return 10000;
            case "3": return 20000;
            default: return 0;
        }
    }

    public static String getTradeSessionType() {
        String result = "2";//默认值

        // Missing config at any level returns the default "2", for example after appConfig has
        // been set to null.
        if (AppSession.appConfig == null || AppSession.appConfig.config == null || AppSession.appConfig.config.commons == null) {
            return result;
        }

        // 解析 JSON 配置
        StockTimeBean stockTimeBean = JsonParseUtil.parseObject(AppSession.appConfig.config.commons.stockShowTime, StockTimeBean.class);
        if (stockTimeBean == null) {
            return result;
        }

        // 分别检查美股和港股的交易时间
        boolean inUsTradingHours = checkTradingHours(stockTimeBean.getUs());
        boolean inHkTradingHours = checkTradingHours(stockTimeBean.getHk());

        // The HK list is applied last, so when both lists match the result is "2"; when neither
        // matches it stays "2", giving code 10000.
        if (inUsTradingHours) result = "3";
        if (inHkTradingHours) result = "2";

        Logger.debug("SQL", "当前的交易时间为 " + result +  " -->1代表全部，2代表港股，3代表美股");
        return result;
    }

    /**
     * 检查当前时间是否在交易时间段内
     * @param timeRanges 时间段列表
     * @return 是否在交易时间内
     */
    private static boolean checkTradingHours(List<String> timeRanges) {
        // The list must be non-null, and each entry must hold "start-end". The first two
        // '-'-separated parts go to DateUtil2.isInTimeRange, and the first matching range ends the
        // loop.
        for (String timeRange : timeRanges) {
            String[] times = timeRange.split("-");
            if (DateUtil2.isInTimeRange(null, times[0], times[1])) {
                return true;
            }
        }
        return false;
    }


    public static boolean isUsTrading() {

        return Objects.equals(getTradeSessionType(), "3");

    }

}
