/*
 * Static helpers that send analytics events for the stock detail screen. Each method builds
 * key/value string pairs and passes them, with an event id and a display label, to either
 * SensorsTracker.trackEventWithPairs or EventTracker2.logEventArgs. Integer data types are sent as
 * decimal text. No state is kept, so the methods can be called in any order. reportContentFields
 * only reads four content fields from the quote map.
 */
package com.dordevo.quotes.ui.detail.util;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.SensorsTracker;
import com.draledor.stock.tool.EventTracker2;

import java.util.Map;

public class StockDetailTracker {

    /**
     * 读取内容类型字段(当前不上报)
     */
    public static void reportContentFields(Map<String, String> quoteMap, String stockCode, String stockName, int dataType) {
        // Delegates with isIndex set to false; the overload's behaviour does not depend on that
        // flag.
        reportContentFields(quoteMap, false, stockCode, stockName, dataType);
    }

    /**
     * 读取内容类型字段(当前不上报)
     */
    public static void reportContentFields(Map<String, String> quoteMap, boolean isIndex, String stockCode, String stockName, int dataType) {
        // A null map returns at once, so none of the get calls below can throw.
        if (quoteMap == null) {
            return;
        }

        TextFormatUtils.fallbackIfEmpty(quoteMap.get("ContentOne"), "");
        TextFormatUtils.fallbackIfEmpty(quoteMap.get("ContentTwo"), "");
        TextFormatUtils.fallbackIfEmpty(quoteMap.get("ContentThree"), "");
        TextFormatUtils.fallbackIfEmpty(quoteMap.get("ContentFour"), "");

    }

    /**
     * 上报 个股详情页资讯外显曝光
     */
    public static void reportNewsExposure(String newsID, String newsName) {
        // The news id and title are sent as given, under content_id and content_title.
        SensorsTracker.trackEventWithPairs("Stock_news_exposure", "个股详情页资讯外显曝光",
                new String[]{"content_id", newsID},
                new String[]{"content_title", newsName});
    }

    /**
     * 上报 个股新闻tab点击数
     */
    public static void reportNewsTabClick(String content_type ,String stock_name ,String stock_code) {
        // Pairs are sent in parameter order: content type, stock name, stock code.
        SensorsTracker.trackEventWithPairs("News_Stockdetail", "个股详情页-个股新闻tab点击数",
                new String[]{"content_type", content_type},
                new String[]{"stock_name", stock_name},
                new String[]{"stock_code", stock_code});
    }

    /**
     * 上报 个股详情页-深度摆盘
     */
    public static void reportOrderbookClick(String code, int dataType, String moduleName, String positionName) {
        // dataType becomes text by concatenation, so 3 is sent as "3".
        EventTracker2.logEventArgs("HQ_Details_Orderbook", "个股详情页-深度摆盘",
                new String[]{"stockID_var", code},
                new String[]{"stockType_var", dataType + ""},
                new String[]{"module_var", moduleName},
                new String[]{"positionName_var", positionName});
    }


    /**
     * Concatenating name with "" sends a null name as the text "null" instead of null.
     */
    public static void reportOtherStockClick(String code, String name, int dataType, String positionName) {
        EventTracker2.logEventArgs("StockDetail_OtherStock", "个股来源-个股详情页",
                new String[]{"stockID_var", code},
                new String[]{"stockName_var", name + ""},
                new String[]{"stockType_var", dataType + ""},
                new String[]{"positionName_var", positionName});
    }

    /**
     * Same event id and keys as the StockBaseInfo overload, so both overloads produce identical
     * events for the same values.
     */
    public static void reportStockModuleClick(String code, String name, int dataType, String moduleName, String positionName) {
        EventTracker2.logEventArgs("stockPageModuleClick", "个股页流量位点击",
                new String[]{"stockID_var", code},
                new String[]{"stockName_var", name},
                new String[]{"stockType_var", dataType + ""},
                new String[]{"module_var", moduleName},
                new String[]{"positionName_var", positionName});
    }

    /**
     * Code, name and type come from stockBaseInfo; a null stockBaseInfo throws
     * NullPointerException before anything is logged.
     */
    public static void reportStockModuleClick(StockBaseInfo stockBaseInfo, String moduleName, String positionName) {
        EventTracker2.logEventArgs("stockPageModuleClick", "个股页流量位点击",
                new String[]{"stockID_var", stockBaseInfo.stockCode},
                new String[]{"stockName_var", stockBaseInfo.stockName},
                new String[]{"stockType_var", stockBaseInfo.dataType + ""},
                new String[]{"module_var", moduleName},
                new String[]{"positionName_var", positionName});
    }

    public static void reportTradeButtonClick(Map<String,String> quoteMap, int dataType, String code, String name) {
        // The trade entrance comes from QT_TRADE. A null map or a missing key both give "", so
        // TradeEntrance_evar is never sent as null.
        String tradeType = null;
        if (quoteMap != null){
            tradeType = quoteMap.get("QT_TRADE");
        }
        if (tradeType == null) {
            tradeType = "";
        }
        // Unlike the other events here, the stock name is sent under the key "value" and the type
        // under "dataType".
        EventTracker2.logEventArgs("Stockdetails_tradeclick", "个股详情页交易按钮",
                new String[]{"dataType", String.valueOf(dataType)},
                new String[]{"code", code},
                new String[]{"value", name},
                new String[]{"TradeEntrance_evar", tradeType});
    }
}
