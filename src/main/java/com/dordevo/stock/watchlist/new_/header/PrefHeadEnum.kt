/*
 * Lists the header columns a watchlist can show, each pairing a lookup key with a string resource
 * and an optional IFormat that no entry here sets. Declaration order matters: PrefHeadResp turns
 * the entries into beans in this order, using the position as the bean id, marking the first three
 * as system and all but the first as sortable. Beans are matched by the key string, so keys must
 * stay in step with those in defaultHeadKeys and filterOldHeadKey.
 */
package com.dordevo.stock.watchlist.new_.header

import com.dordevo.stock.watchlist.R
import com.draledor.stock.ui.widget.scroll.IFormat

enum class PrefHeadEnum(val key:String,val stringRes:Int,val format: IFormat? = null) {
    /**
     * Being first, this entry gets id 0 and is the only one built with needSort false.
     */
    LAST_PRICE("lastPrice",R.string.cm_last_price),
    HIGH_AND_LOW_LIMIT("highAndLowLimited",R.string.cm_rise_fall_rate),
    HIGH_AND_LOW("highAndLow",R.string.option_up_down_amount),
    VOLUME("volume",R.string.transaction_price_num),
    TURN_OVER("turnOver",R.string.component_stock_turnover),
    FUND_FLOW_IN("fundFlowIn",R.string.txt_hsgt_zjjlr),
    MAIN_FUND_FLOW_IN("mainFundFlowIn",R.string.head_main_flow_in),


    /**
     * The key is upper-case "PE", and lookups compare keys by exact string equality.
     */
    PE("PE",R.string.title_PE_jing),

    PE_TTM("peTTM",R.string.head_pe_ttm),
    PS_TTM("psTTM",R.string.head_ps_ttm),
    PT_TTM("ptTTM",R.string.head_pt_ttm),

    PB("PB",R.string.head_pb_mrq),

    DIVIDEND_RATIO_TTM("dividendRatioTTM",R.string.head_dividend_ratio_TTM),

    TOTAL_MARKET_CAP("totalMarketCap",R.string.component_stock_totalmarketcap),

    COMSHS_VAL("comShsVal",R.string.component_ltz),

    BID_PRICE("bidPrice",R.string.head_bid_price),
    ASK_PRICE("askPrice",R.string.head_ask_price),

    HIGHEST("highPrice",R.string.high),
    LOWEST("lowPrice",R.string.low),

    TURN_OVER_RATIO("turnOverRatio",R.string.component_stock_turnover_radio),
    SWING("swing",R.string.market_zhenfu),
    RELATIVE_RATIO("relativeRatio",R.string.component_stock_turnover_relative_ratio),
    ENTRUST_RATIO("entrustRatio",R.string.component_wb),
    SPEED("speed",R.string.market_up_down_speed),

    PROFIT_RATE_MONTH("profitRateMonth",R.string.qt_ret_mtd),
    /**
     * The key differs from the constant name; lookups use only the key, so renaming the constant
     * is harmless but changing the key breaks matches from the default and old-index key lists.
     */
    PROFIT_RATE_YEAR("kYearHighAndLowLimited",R.string.add_option_ychg),
    //添加后的涨跌幅
    PROFIT_RATE_AFTER_ADD("kOptionHighAndLowLimited",R.string.add_option_chg),

    HIGH_AND_LOW_LIMITED_5("highAndLowLimited_5",R.string.head_high_low_5),
    HIGH_AND_LOW_LIMITED_10("highAndLowLimited_10",R.string.head_high_low_10),
    HIGH_AND_LOW_LIMITED_20("highAndLowLimited_20",R.string.head_high_low_20),
    HIGH_AND_LOW_LIMITED_120("highAndLowLimited_120",R.string.head_high_low_120),
    HIGH_AND_LOW_LIMITED_250("highAndLowLimited_250",R.string.head_high_low_250),


    /**
     * Inserting or reordering entries above changes bean ids and which three become system.
     */
    ;

}
