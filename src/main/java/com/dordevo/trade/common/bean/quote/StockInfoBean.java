/*
 * Quote snapshot for one security, filled from parsed fields, with helpers that choose which
 * figures to show. The ask and bid level getters, the US last price and the session label all pick
 * between the regular-session fields and the extended-session data in pHqdata, based on dataType
 * and mktTmType. getPriceLimitStringWithEdit compares a limit price against that chosen last price
 * to build a tip with a percentage gap. Lot size is resolved from dataType, multiplier and lotSize
 * through MultiplierResolver.
 */
package com.dordevo.trade.common.bean.quote;

import android.text.TextUtils;

import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.trade.R;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.MultiplierResolver;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.quotation.BrokerEntity;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;

import java.util.List;

public class StockInfoBean extends BaseBean {

    public String highAndLowLimited;//是否在涨跌停价位时刻

    public String PE;
    public String casFlag; //收市竞价,1是
    public String turnOver;//成交额
    /**
     * Starts at 1, so a bean whose feed never sets this field is treated as being in market time.
     */
    public int mktTmType = 1;//市场时间类型 1:交易时段; -1:盘前; -2/-3:盘后; 9:美股盘前盘后
    public String highAndLow;//涨跌
    public String swing;//振幅
    public String entrustRatio;//委托比
    public String spreadLevel;//买卖价差级别
    public String spreadCode;//买卖价差代码
    public String emptyFlag;
    public String relativeRatio;//量比
    public String vbrokerTradeFlagBefore;//美股盘前交易标志 "1"：是

    //根据 dataType 判断市场及是否是美股期权
    public String dataType;
    public String name;//股票名称
    public String securityCode;
    public String tickSize;
    public String tradingDay;
    public String tradeStatusCode;
    public String tradeStatusDescr;

    public String highPrice;//最高价
    public String lowPrice;//最低价
    public String lowest;//最低价
    public String highest;//最高价
    public String openPrice;//开盘价
    public String preClosePrice;//昨收价
    public String lastPrice;//最新价

    public String volume;

    public String high52;//52周最高
    public String low52;//52周最低
    public String totalMarketCap;//总市值

    public int ahkCycleFlag;

    /*卖盘经纪*/
    public List<BrokerEntity> askBrokerList;

    /*买盘经纪*/
    public List<BrokerEntity> bidBrokerList;

    /*卖价*/
    public List<BuySellEntity> askLevelList;

    /*买价*/
    public List<BuySellEntity> bidLevelList;

    /*盘前盘后数据*/
    public TransPreMkBean pHqdata;

    /**
     * Raw multiplier string. getMultiplier falls back to 100 only when it is empty, and it also
     * feeds the lot-size resolution together with lotSize and dataType.
     */
    private String multiplier;

    private String lotSize;

    public long getLotSize() {
        // Parses the same resolved string that getStringLotSize returns into a long.
        return StringUtils2.parseLongOrZero(MultiplierResolver.resolveMultiplier(StringUtils2.parseIntOrZero(dataType), multiplier, lotSize));
    }

    public String posFlag;

    public List<BuySellEntity> getAskLevelList() {
        // Returns the main ask levels for option data types, for any dataType that is not a US
        // symbol, or whenever mktTmType is 1. A US stock outside market time gets the
        // extended-session levels instead, or null when no pHqdata arrived.
        if (OptionStrategyUtil.isOptionDataTypeString(dataType) || !StockCodeUtils.isUsSymbol(dataType) || isInMarketTime()) {
            return askLevelList;
        } else {
            if (pHqdata == null) return null;
            return pHqdata.askLevelList;
        }
    }

    public List<BuySellEntity> getBidLevelList() {
        // Uses the same selection rule as getAskLevelList, so the bid and ask sides always come
        // from the same source.
        if (OptionStrategyUtil.isOptionDataTypeString(dataType) || !StockCodeUtils.isUsSymbol(dataType) || isInMarketTime()) {
            return bidLevelList;
        } else {
            if (pHqdata == null) return null;
            return pHqdata.bidLevelList;
        }
    }

    public String getCurrentTimeStr() {
        // Extended data counts as present only when pHqdata exists and its pLast parses to a
        // nonzero number. Without it the label is always the current one, whatever mktTmType is.
        return ResourceUtils.getStringById(getCurrentTimeStringRes(pHqdata != null && StringUtils2.parseDoubleOrZero(pHqdata.pLast) != 0));
    }

    int getCurrentTimeStringRes(boolean hasExt) {
        if (!hasExt)
            return R.string.ts_current;

        // Example: mktTmType 9 with extended data, for a dataType that is neither a US option
        // compose nor a US option, gives the after-market label. A US option gives the
        // before-market label only when vbrokerTradeFlagBefore is "1". The compose check runs
        // before the option check.
        switch (mktTmType) {
            case -1:
                return R.string.ts_before_market;
            case -3:
            case -2:
                return R.string.ts_after_market;
            case 9:
                if (MarketTypeChecker.INSTANCE.isUsOptionCompose(dataType))
                    return R.string.ts_current;
                if (MarketTypeChecker.INSTANCE.isUsOption(dataType)) {
                    if ("1".equals(vbrokerTradeFlagBefore))
                        return R.string.ts_before_market;
                    return R.string.ts_current;
                }
                return R.string.ts_after_market;
            case 1:
            default:
                return R.string.ts_current;
        }
    }

    public String getLastPriceForUS() {
        // Takes the extended-session price only outside market time and only when pHqdata.pLast is
        // non-empty; otherwise it uses lastPrice. Unlike the level getters, this does not look at
        // dataType.
        return !isInMarketTime() && pHqdata != null && !TextUtils.isEmpty(pHqdata.pLast) ? pHqdata.pLast : lastPrice;
    }


    public void setMultiplier(String multiplier) {
        this.multiplier = multiplier;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public String getStringLotSize() {
        return MultiplierResolver.resolveMultiplier(StringUtils2.parseIntOrZero(dataType), multiplier, lotSize);
    }

    public long getMultiplier() {
        // A null or empty multiplier yields 100; any other value is parsed.
        if (TextUtils.isEmpty(multiplier))
            return 100L;
        return StringUtils2.parseLongOrZero(multiplier);
    }


    /**
     * 是否处于盘前竞价（posFlag 为 1）
     *
     * @return true/false
     */
    public boolean isDiskBeforeBidding() {
        return StringUtils2.parseIntOrZero(posFlag) == 1;
    }

    /**
     * 是否处于收市竞价（casFlag 为 1）
     *
     * @return true/false
     */
    public boolean isDiskAfterBidding() {
        return StringUtils2.parseIntOrZero(casFlag) == 1;
    }

    public boolean isInMarketTime() {
        // Only mktTmType 1 counts as market time, so -1, -2, -3 and 9 all route the getters to the
        // extended-session data.
        return mktTmType == 1;
    }

    /**
     * 获取显示的限价提示语
     *
     * @param limitPrice 限价价格
     * @return 提示语
     */
    public String getPriceLimitStringWithEdit(double limitPrice, boolean needEdit) {
        // The base is the price chosen by getLastPriceForUS. A zero base or a zero limit returns
        // an empty string before the division below can run.
        double price = StringUtils2.parseDoubleOrZero(getLastPriceForUS());
        if (price == 0 || limitPrice == 0) {
            return "";
        }
        String ratioString;
        if (needEdit && price == limitPrice) {
            return ResourceUtils.getFormattedString(R.string.ts_edit_limit_tips_equal, getCurrentTimeStr());
        }
        // Gap as a percentage of the base price. Example: base 10.00 and limit 10.50 give 0.5 ×
        // 100 / 10 = 5, shown as "5.00%" with the higher label.
        double ratio = Math.abs(limitPrice - price) * 100 / price;
        if (needEdit) {
            // A nonzero gap below 0.01% is raised to 0.01, so a different price never shows as
            // 0.00%.
            if (ratio < 0.01)
                ratio = 0.01;
            ratioString = StringUtils2.formatGroupedTwoDecimals(ratio) + "%";
            String directionString = ResourceUtils.getStringById(limitPrice > price ? R.string.ts_higher : R.string.ts_lower);
            return ResourceUtils.getFormattedString(R.string.ts_edit_limit_tips, directionString, getCurrentTimeStr(), ratioString);
        }
        // When needEdit is false, no tip is produced at all, even for a large gap.
        return "";
    }

}
