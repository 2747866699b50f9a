/*
 * Builds a quote endpoint for a data-type code by appending a path to AppConfig.hqBaseUrl. Checks
 * run in order: futures, US options, the codes 10003, 10004 and 10016, then 10009, which shares
 * the futures path. Any other code gets an empty string, so callers must check for it before
 * making a request.
 */
package com.draledor.stock.tool;

import app.quotes.AppConfig;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.draledor.stock.ui.market.MarketApi;

public class StockUrlBuilder {
    /**
     * 按数据类型拼接行情接口地址，不支持的类型返回空串
     * @param type
     * @return
     */
    public static String buildUrl(int type) {
        if (FutureDataTypeUtil.isFutureDataType(type)) {
            return AppConfig.hqBaseUrl + MarketApi.simpleByFuturesCodeUrl;
        }

        MarketTypeChecker checker = MarketTypeChecker.INSTANCE;
        if (checker.isUsOption(String.valueOf(type))) {
            return AppConfig.hqBaseUrl + "/hq/queryUsOptionRelatedStock";
        }

        if (type == 10003 || type == 10004 || type == 10016) {
            return AppConfig.hqBaseUrl + MarketApi.simpleByWarrantCodeUrl;
        }

        if (type == 10009) {
            return AppConfig.hqBaseUrl + MarketApi.simpleByFuturesCodeUrl;
        }
        return "";
    }
}
