/*
 * Builds and sends quote-server requests. Each static method joins AppConfig.hqBaseUrl with an
 * endpoint path, fills a HashMap of parameters, and hands the url, tag, parameters and callback to
 * HttpClientManager's postAsync; nothing is returned. The path fields are public, static and not
 * final, and each method reads them at call time, so reassigning one changes every later request
 * to that endpoint. Methods that take a tag forward it unchanged, while the others pass an empty
 * string. Warrant and Stock Connect queries read their filters from a WarrantQueryBean.
 * queryRankPage forwards to queryRankPageByPath, which takes its path as an argument.
 */
package com.draledor.stock.ui.market;

import android.text.TextUtils;

import callback.ResponseCallback;
import app.quotes.AppConfig;
import com.draledor.stock.bean.market.WarrantQueryBean;
import app.http.HttpClientManager;

import java.util.HashMap;

public class MarketApi {



    //美股ETF细分
    public static String usEtfSubTypeDetailUrl = "/hq/queryUsEtfSubTypeDetail";
    //港股ETF板块
    public static String etfBlockOfHkUrl = "/hq/queryETFBlockOfHK";
    //美股ETF大分类
    public static String usEtfMainBlockUrl = "/hq/queryUsEtfMainBlockBySina";
    //概念板块详情
    public static String conceptDetailUrl = "/hq/queryConceptDetail";
    //中概股
    public static String zggListUrl = "/hq/queryZGGList";
    //行业板块详情
    public static String industryDetailUrl = "/hq/queryIndustryDetail";
    //增强版IN
    private static String level2InUrl = "/hq/level2In";
    //股票-港股可融券证券信息查询
    public static String marginSecurityCodeUrl = "/hq/queryMarginSecurtyCode";
    //股票-美股可融券证券信息查询
    public static String usMarginSecurityCodeUrl = "/hq/queryUsMarginSecurtyCode";
    //股票-A股可融券证券查询
    public static String aShareMarginSecurityCodeUrl = "/hq/queryAshareMarginSecurtyCode";

    //个股详情-主要财务指标
    public static String finMarkDetailUrl = "/hq/queryFinMarkDetail";

    //个股详情-主要比例
    public static String finMpCompareUrl = "/hq/queryFinMPCompare";

    //个股详情-主要股本
    public static String finShareUrl = "/hq/queryFinShare";

    //权证
    public static String simpleByWarrantCodeUrl= "/hq/querySimpleByWarrantCode";
    //期货
    public static String simpleByFuturesCodeUrl = "/hq/querySimpleByFuturesCode";

    //权证-权证列表
    public static String warrantsNewUrl = "/hq/queryWarrantsNew";

    //交易日期列表
    public static String tradeDateListUrl = "/hqBasic/queryTradeDateList";

    //权证-最新上市的权证
    public static String warrantNewListingUrl = "/hq/warrant/queryWarrantNewListing";
    //行业板块
    public static String industryBlockUrl = "/hq/queryIndustryBlock";

    //概念板块
    public static String conceptBlockUrl = "/hq/queryConceptBlock";

    //ETF板块（港股）
    public static String etfHkBlockUrl = "/hq/queryETFBlockOfHK";
    //ETF板块（A股）
    public static String etfBlockOfAShareUrl = "/hq/queryETFBlockOfAShare";


    //今日异动-当日涨幅榜单
    public static String upListUrl = "/hq/queryUpList";
    //美股当日涨跌幅排行榜
    public static String upAndDownListUsUrl = "/hq/queryUpAndDownListUs";

    //今日异动-快速上涨排行榜
    public static String upSpeedListUrl = "/hq/queryUpSpeedList";

    //今日异动-创新低排行榜
    public static String lowListUrl = "/hq/queryLowList";

    //今日异动-急速下跌排行榜
    public static String downSpeedListUrl = "/hq/queryDownSpeedList";

    //今日异动-振幅排行榜
    public static String swingListUrl = "/hq/querySwingList";

    //今日异动-换手率排行榜
    public static String turnoverListUrl = "/hq/queryTurnoverList";

    //美股ETF板块
    public static void  queryUsEtfMainBlock(ResponseCallback callback) {
        // This endpoint gets an empty parameter map and a fixed empty-string tag, unlike the
        // methods below that take a tag from the caller.
        StringBuffer stringBuffer = new StringBuffer()
                .append(AppConfig.hqBaseUrl)
                .append(usEtfMainBlockUrl);
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        HttpClientManager.getInstance().postAsync(stringBuffer.toString(), "", paramMap, callback);
    }

    public static void queryFinMpCompare(String code, Object tag, ResponseCallback callback) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(AppConfig.hqBaseUrl)
                .append(finMpCompareUrl);
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // Only the security code is sent; queryFinMarkDetail sends the same single key and differs
        // only in its path.
        paramMap.put("securityCode", code);
        HttpClientManager.getInstance().postAsync(stringBuffer.toString(), tag, paramMap, callback);
    }

    public static void queryFinMarkDetail(String code, Object tag, ResponseCallback callback) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(AppConfig.hqBaseUrl)
                .append(finMarkDetailUrl);
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("securityCode", code);
        HttpClientManager.getInstance().postAsync(stringBuffer.toString(), tag, paramMap, callback);
    }


    public static void queryFinShare(String market_a, String code, Object tag, ResponseCallback callback) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(AppConfig.hqBaseUrl)
                .append(finShareUrl);
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // The market_a argument goes out under the dataType key, the key that other methods here
        // use for the market type.
        paramMap.put("dataType", market_a);
        paramMap.put("securityCode", code);
        HttpClientManager.getInstance().postAsync(stringBuffer.toString(), tag, paramMap, callback);
    }


    /**
     * The parameter order differs from queryRankPageByPath: marketType comes before title here,
     * and the two are swapped when forwarded. The empty-string tag is passed on as the request tag.
     */
    public static void queryRankPage(int index, int size, int marketType, String title, String blockPath, ResponseCallback callback) {
        queryRankPageByPath(index, size, title, marketType, blockPath, "", callback);
    }


    public static void queryRankPageByPath(int index, int size, String title, int marketType, String blockPath, Object tag, ResponseCallback callback) {
        // The path comes from the caller, so any ranking path above can be used: with blockPath =
        // upListUrl the request goes to hqBaseUrl + "/hq/queryUpList". blockPath must start with
        // "/" like those constants, since it is appended with no separator.
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // offset and limit are boxed as Integer here, while the warrant queries send offset as a
        // String.
        paramMap.put("offset", index);
        paramMap.put("limit", size);
        paramMap.put("order", title);
        paramMap.put("dataType", marketType);
        // the request is tagged with the caller's tag argument
        HttpClientManager.getInstance().postAsync(AppConfig.hqBaseUrl + blockPath, tag, paramMap, callback);
    }


    /**
     * 港股通持股
     */
    public static void queryStockOutstandingDetail(WarrantQueryBean warrantQueryDTO, String isIncreaseSpread, String filterDate, ResponseCallback callback) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(AppConfig.hqBaseUrl)
                .append("/hq/queryStockOutstandingDetail");
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("securityCode", warrantQueryDTO.getSecurityCode());
        paramMap.put("dataType", warrantQueryDTO.getDataType());
        // isIncreaseSpread and filterDate are put as given; HashMap accepts null values, so a null
        // argument still leaves its key in the map.
        paramMap.put("spread", isIncreaseSpread);
        paramMap.put("tradeDate", filterDate);
        HttpClientManager.getInstance().postAsync(stringBuffer.toString(), "", paramMap, callback);
    }


    /**
     * 港股通增减持
     */
    public static void queryStockOutstandingSpread(WarrantQueryBean warrantQueryDTO, ResponseCallback callback) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(AppConfig.hqBaseUrl)
                .append("/hq/queryStockOutstandingSpread");
        HashMap<String, Object> paramMap = new HashMap<>();
        // Only the code and data type are sent; unlike queryStockOutstandingDetail, there is no
        // spread or trade-date filter.
        paramMap.put("securityCode", warrantQueryDTO.getSecurityCode());
        paramMap.put("dataType", warrantQueryDTO.getDataType());
        HttpClientManager.getInstance().postAsync(stringBuffer.toString(), "", paramMap, callback);
    }


    /**
     * 交易日期列表
     */
    public static void queryTradeDates(String dataType, String tradeDate, int limit, Object tag, ResponseCallback callback) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(AppConfig.hqBaseUrl)
                .append(MarketApi.tradeDateListUrl);
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("dataType", dataType);
        paramMap.put("tradeDate", tradeDate);
        // limit is boxed as an Integer, while dataType and tradeDate are sent as the caller's
        // strings.
        paramMap.put("limit", limit);
        HttpClientManager.getInstance().postAsync(stringBuffer.toString(), tag, paramMap, callback);
    }


    /**
     * 权证-最新上市的权证列表
     */
    public static void queryNewWarrantListing(WarrantQueryBean warrantQueryDTO, Object tag, ResponseCallback callback) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(AppConfig.hqBaseUrl)
                .append(MarketApi.warrantNewListingUrl);
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // Every key below is put even when the bean's getter returns null. This listing filters on
        // listDates, where queryWarrants uses dueDate.
        paramMap.put("securityCode", warrantQueryDTO.getSecurityCode());
        paramMap.put("dataType", warrantQueryDTO.getDataType());
        paramMap.put("warrantType", warrantQueryDTO.getWarrantType());
        paramMap.put("publisher", warrantQueryDTO.getPublisher());
        paramMap.put("listDates", warrantQueryDTO.getListDates());
        paramMap.put("orderBy", warrantQueryDTO.getOrderBy());

        paramMap.put("order", warrantQueryDTO.getOrder());
        // offset is converted with String.valueOf, while limit keeps the type its getter returns.
        paramMap.put("offset", String.valueOf(warrantQueryDTO.getOffset()));
        paramMap.put("limit", warrantQueryDTO.getLimit());

        HttpClientManager.getInstance().postAsync(stringBuffer.toString(), tag, paramMap, callback);
    }

    /**
     * 权证-权证列表
     */
    public static void queryWarrants(WarrantQueryBean warrantQueryDTO, Object tag, ResponseCallback callback) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(AppConfig.hqBaseUrl)
                .append(MarketApi.warrantsNewUrl);
        HashMap<String, Object> paramMap = new HashMap<String, Object>();

        // These base keys are always present in the request, holding null if the bean leaves them
        // unset.
        paramMap.put("securityCode", warrantQueryDTO.getSecurityCode());
        paramMap.put("dataType", warrantQueryDTO.getDataType());
        paramMap.put("warrantType", warrantQueryDTO.getWarrantType());
        paramMap.put("publisher", warrantQueryDTO.getPublisher());
        paramMap.put("dueDate", warrantQueryDTO.getDueDate());

        //价内价外
        paramMap.put("priceInOutRate", warrantQueryDTO.getPriceInOutRate());
        //溢价
        paramMap.put("premium", warrantQueryDTO.getPremium());
        //杠杆
        paramMap.put("leverage", warrantQueryDTO.getLeverage());
        paramMap.put("leverageRatio", warrantQueryDTO.getLeverageRatio());
        //街货比
        paramMap.put("streetGoodRatio", warrantQueryDTO.getStreetGoodRatio());
        paramMap.put("exchangeRate", warrantQueryDTO.getExchangeRate());
        //行权价
        paramMap.put("strikePrice", warrantQueryDTO.getStrikePrice());
        //上限行权价
        paramMap.put("upperStrike", warrantQueryDTO.getUpperStrike());
        //下限行权价
        paramMap.put("lowerStrike", warrantQueryDTO.getLowerStrike());
        //隐含波动率
        paramMap.put("impliedVolatili", warrantQueryDTO.getImpliedVolatili());

        paramMap.put("orderBy", warrantQueryDTO.getOrderBy());
        paramMap.put("order", warrantQueryDTO.getOrder());

        paramMap.put("offset", String.valueOf(warrantQueryDTO.getOffset()));
        paramMap.put("limit", warrantQueryDTO.getLimit());

        // industryCode, filterSR and filterToday are optional. TextUtils.isEmpty is true for both
        // null and "", so in either case the key is left out rather than sent empty.
        if (!TextUtils.isEmpty(warrantQueryDTO.getIndustryCode())) {
            paramMap.put("industryCode", warrantQueryDTO.getIndustryCode());
        }
        //内外盘/涨跌状态/认购/认沽
        if (!TextUtils.isEmpty(warrantQueryDTO.getFilterSR())) {
            paramMap.put("filterSR", warrantQueryDTO.getFilterSR());
        }

        //今日异动
        if (!TextUtils.isEmpty(warrantQueryDTO.getFilterToday())) {
            paramMap.put("filterToday", warrantQueryDTO.getFilterToday());
        }

        //回收价
        if (TextUtils.equals("BE", warrantQueryDTO.getWarrantType())
                || TextUtils.equals("BE,", warrantQueryDTO.getWarrantType())
                || TextUtils.equals("BU", warrantQueryDTO.getWarrantType())
                || TextUtils.equals("BU,", warrantQueryDTO.getWarrantType())) {
            paramMap.put("recoveryPrice", warrantQueryDTO.getRecoveryPrice());
        } else {
            // The key is still present, with an empty value, so recoveryPrice is in every request
            // this method sends.
            paramMap.put("recoveryPrice", "");
        }


        HttpClientManager.getInstance().postAsync(stringBuffer.toString(), tag, paramMap, callback);
    }

    public static void queryLevel2In(String m_id, Object tag, ResponseCallback callback) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(AppConfig.hqBaseUrl)
                .append(level2InUrl);
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // level2InUrl is private, so this method is its only user; the m_id argument goes out
        // under a key of the same name.
        paramMap.put("m_id", m_id);
        HttpClientManager.getInstance().postAsync(stringBuffer.toString(), tag, paramMap, callback);
    }
}
