/*
 * Builds ListParams for market list requests and launches list screens. Both builders start from
 * the same base, offset 0, limit 20, dataType and order, with paging and dataType also copied into
 * the params map. A switch on the integer type then picks the endpoint URL, header title and
 * sort-column name, and decides whether "order" and an id parameter are added. createStockParams
 * serves lists tied to a StockBaseInfo; createBlockParams serves fixed lists titled from string
 * resources. A type matching no case returns the base query with url, header and sort name not set
 * by this method.
 */
package com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils;

import android.content.Context;
import android.content.Intent;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.MarketApi;

public class MarketListHelper {

    /**
     * 生成关键的url和params
     */
    public static ListParams createStockParams(StockBaseInfo stockBaseInfo,int type,String order) {
        ListParams query = new ListParams();
        query.offset = 0;
        query.limit = 20;
        query.dataType = stockBaseInfo.dataType;
        query.order = order;
        // The params map gets the same paging and dataType values as the fields, so both copies
        // start equal.
        query.params.put("offset", 0);
        query.params.put("limit", query.limit);
        query.params.put("dataType", stockBaseInfo.dataType);
        switch (type) {
            case 7:
            case 8:
            case 17:
                query.url = MarketApi.industryDetailUrl;
                query.headerTitle = stockBaseInfo.stockName;
                query.orderByName = ResourceUtils.getStringById(R.string.option_up_down_rate);
                // The order string is copied into params as given, without checking its value.
                query.params.put("order", query.order);
                query.params.put("industryCode",stockBaseInfo.stockCode);
                break;
            case 9:
            case 15:
            case 18:
                query.url = MarketApi.conceptDetailUrl;
                query.headerTitle = stockBaseInfo.stockName;
                query.orderByName = ResourceUtils.getStringById(R.string.option_up_down_rate);
                query.params.put("order", query.order);
                query.params.put("conceptId",stockBaseInfo.stockCode);
                break;
            case 13:
                query.url = MarketApi.usEtfSubTypeDetailUrl;
                query.headerTitle = stockBaseInfo.stockName;
                query.orderByName = ResourceUtils.getStringById(R.string.option_up_down_rate);
                query.params.put("order", query.order);
                query.params.put("etfSubTypeCode",stockBaseInfo.stockCode);
                break;
            case 14:
                query.url = MarketApi.marginSecurityCodeUrl;
                query.headerTitle = stockBaseInfo.stockName;
                query.params.put("order", query.order);
                query.orderByName = ResourceUtils.getStringById(R.string.option_up_down_rate);
                break;
            case 16:
                query.url = MarketApi.usMarginSecurityCodeUrl;
                query.headerTitle = stockBaseInfo.stockName;
                query.params.put("order", query.order);
                query.orderByName = ResourceUtils.getStringById(R.string.option_up_down_rate);
                break;
            case 20:
                query.url = MarketApi.aShareMarginSecurityCodeUrl;
                query.headerTitle = stockBaseInfo.stockName;
                query.params.put("order", query.order);
                query.orderByName = ResourceUtils.getStringById(R.string.option_up_down_rate);
                break;
        }
        return query;
    }

    /**
     * 生成列表的url和params
     */
    public static ListParams createBlockParams(int type,int dataType,String order) {
        ListParams query = new ListParams();
        query.offset = 0;
        query.limit = 20;
        query.dataType = dataType;
        query.order = order;
        query.params.put("offset", 0);
        query.params.put("limit", query.limit);
        query.params.put("dataType", dataType);
        switch (type) {
            case 1:
                query.url = MarketApi.upListUrl;
                query.headerTitle = ResourceUtils.getStringById(R.string.market_block_zfb);
                query.orderByName = ResourceUtils.getStringById(R.string.option_up_down_rate);
                break;
            case 2:
                query.url = MarketApi.lowListUrl;
                query.headerTitle = ResourceUtils.getStringById(R.string.market_block_dfb);
                query.orderByName = ResourceUtils.getStringById(R.string.option_up_down_rate);
                break;
            case 3:
                query.url = MarketApi.upSpeedListUrl;
                query.headerTitle = ResourceUtils.getStringById(R.string.market_block_zsb);
                query.orderByName = ResourceUtils.getStringById(R.string.market_up_down_speed);
                break;
            case 4:
                query.url = MarketApi.downSpeedListUrl;
                query.headerTitle = ResourceUtils.getStringById(R.string.market_block_dsb);
                query.orderByName = ResourceUtils.getStringById(R.string.market_up_down_speed);
                break;
            case 5:
                query.url = MarketApi.swingListUrl;
                query.headerTitle = ResourceUtils.getStringById(R.string.market_block_zhenfb);
                query.orderByName = ResourceUtils.getStringById(R.string.market_zhenfu);
                query.params.put("order", query.order);
                break;
            case 6:
                query.url = MarketApi.turnoverListUrl;
                query.headerTitle = ResourceUtils.getStringById(R.string.market_block_cjeb);
                query.orderByName = ResourceUtils.getStringById(R.string.market_cje);
                query.params.put("order", query.order);
                break;
            case 11:
                query.url = MarketApi.zggListUrl;
                query.headerTitle = ResourceUtils.getStringById(R.string.market_block_zgg);
                query.orderByName = ResourceUtils.getStringById(R.string.option_up_down_rate);
                query.params.put("order", query.order);
                break;
            case 10:
                query.url = MarketApi.etfBlockOfAShareUrl;
                // Types 10 and 19 both use a literal "ETF" header and differ only in endpoint.
                query.headerTitle = "ETF";
                query.orderByName = ResourceUtils.getStringById(R.string.option_up_down_rate);
                query.params.put("order", query.order);
                break;
            case 19:
                query.url = MarketApi.etfBlockOfHkUrl;
                query.headerTitle = "ETF";
                query.orderByName = ResourceUtils.getStringById(R.string.option_up_down_rate);
                query.params.put("order", query.order);
                break;
            case 12:
                query.url = MarketApi.upAndDownListUsUrl;
                // The header follows the order: exactly "DESC" gives the market_block_zfb title,
                // anything else the market_block_dfb title. For example, createBlockParams(12,
                // dataType, "ASC") gets the dfb header. The order must not be null here.
                if(query.order.equals("DESC")){
                    query.headerTitle = ResourceUtils.getStringById(R.string.market_block_zfb);
                }else{
                    query.headerTitle = ResourceUtils.getStringById(R.string.market_block_dfb);
                }

                query.orderByName = ResourceUtils.getStringById(R.string.option_up_down_rate);
                query.params.put("order", query.order);
                break;
        }
        return query;
    }

    //启动行情列表页
    public static void startListActivity(Context context,Class cls,int marketId,int listType,String orderByType) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("QUOTESLIST_TYPE", listType);
        intent.putExtra("stock_type", marketId);
        intent.putExtra("ORDER_TYPE", orderByType);
        context.startActivity(intent);
    }
}
