/*
 * Builds HqBasicBean quote snapshots for many market types and merges later updates into them.
 * parseBasicBeanFull reads a positional string list whose index layout depends on dataType.
 * buildUpdateBeanFull (from a pushed list) and buildUpdateFromNotify (from a protobuf notify)
 * build an HqUpdateBean, preferring each new value and keeping the existing bean's value when the
 * new one is empty. applyUpdate copies that update back into the bean and recomputes the derived
 * figures for its type. toBasicBean maps a BondIndexBean directly, parseNotPushBean fills a few
 * fields sent outside the push stream, and isCleared checks a code, or each leg of a combination
 * code, against a notice type. applyUpdate is the only method that changes an object the caller
 * passes in.
 */
package com.draledor.stock.ui.market;

import android.text.TextUtils;

import app.log.Logger;
import com.hs.kmp.biz.quote.options.OptionCombDetailReqFactory;
import com.hs.kmp.biz.quote.options.bean.OptionCombChartLeg;
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailReq;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.kmp.biz.watchlist.utils.SourceUtil;
import com.dordevo.push.protobuf.notify.StatisticsNotifyProto;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.basic.util.BasicData2BeanUtil;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.market.HqBasicBean;
import com.draledor.stock.bean.market.HqUpdateBean;
import com.draledor.stock.bean.market.hq.HqNotPushBean;
import com.draledor.stock.tool.FormatUtil;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.ui.market.detail.bean.BondIndexBean;
import app.etf.NumberFormatHelper;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Stateless mappers that convert raw quote field lists into typed market bean objects.
 */
public class QuoteBeanMapper {

    /**
     * Copies a BondIndexBean into a new HqBasicBean one field at a time. Price, yield and return
     * fields go through orDoubleDash, so an empty value shows a placeholder. Rating, return type,
     * status, trade time and the open, close, high, low, bid and ask values are copied exactly as
     * given, with no placeholder. The dataType argument is only a default: a non-null data type on
     * the source replaces it just before the method returns.
     */
    public static HqBasicBean toBasicBean(BondIndexBean data, int dataType) {
        HqBasicBean bean = new HqBasicBean();
        // Stored first so that a source without its own data type still leaves the caller's value
        // on the bean.
        bean.dataType = dataType;
        bean.securityCode = data.getIsinCode();
        bean.name = data.getName();
        bean.currency = data.getCurrency();
        // The last price and previous close are dash-defaulted here. A value computed later from
        // them will therefore see the placeholder, not an empty string, when the source has no
        // price.
        bean.lastPrice = TextFormatUtils.orDoubleDash(data.getPrice());
        bean.preClosePrice = TextFormatUtils.orDoubleDash(data.getPreClosePrice());
        bean.yieldWorst = TextFormatUtils.orDoubleDash(data.getYieldWorst());
        bean.yieldMaturity = TextFormatUtils.orDoubleDash(data.getYieldMaturity());
        bean.indexValue = TextFormatUtils.orDoubleDash(data.getIndexValue());
        bean.oas = TextFormatUtils.orDoubleDash(data.getOas());
        bean.retInception = TextFormatUtils.orDoubleDash(data.getReturnInception());
        bean.retDaily = TextFormatUtils.orDoubleDash(data.getReturnDaily());
        bean.retMTD = TextFormatUtils.orDoubleDash(data.getReturnMonth());
        bean.retYTD = TextFormatUtils.orDoubleDash(data.getReturnYear());
        bean.ret3M = TextFormatUtils.orDoubleDash(data.getReturn3Month());
        bean.ret6M = TextFormatUtils.orDoubleDash(data.getReturn6Month());
        bean.ret12M = TextFormatUtils.orDoubleDash(data.getReturn12Month());
        bean.highAndLow = TextFormatUtils.orDoubleDash(data.getHighAndLow());
        // Unlike the fields around it, the limited change goes through appendPercentOrDash instead
        // of orDoubleDash.
        bean.highAndLowLimited = TextFormatUtils.appendPercentOrDash(data.getHighAndLowLimited());
        bean.quality = data.getRating();
        bean.retType = data.getReturnType();
        bean.status = data.getTradeStatus();
        bean.statusDesc = data.getTradeStatusDescr();
        // The trading day starts as the trade time. The 50001 check below can replace it with the
        // current date.
        bean.tradingDay = data.getTradeTime();
        bean.openPrice = data.getOpen();
        bean.closePrice = data.getClose();
        bean.highPrice = data.getHigh();
        bean.lowPrice = data.getLow();
        bean.bid = data.getBid();
        bean.ask = data.getAsk();
        // Runs after the argument was stored, so a non-null source data type wins and a null one
        // leaves the argument in place.
        if (data.getDataType() != null) {
            bean.dataType = data.getDataType();
        }
        // This test reads the dataType argument, not bean.dataType. The source's own data type,
        // applied just above, therefore has no effect on whether the trading day is replaced by
        // getCurrentDate.
        if (dataType == 50001) {
            bean.tradingDay = data.getCurrentDate();
        }
        return bean;
    }

    /**
     * Reports whether a code matches the queried notice type through SourceUtil.matchesNoticeType.
     * The single query type is wrapped in a one-element set because the matcher takes a Set. For a
     * combination code (dataType 20005) the code is split into legs, and the result is true as
     * soon as any leg matches. Every other type is matched directly, with its dataType turned into
     * a string.
     */
    public static boolean isCleared(String queryType, int dataType, String code) {
        // Logs all three inputs before any branch, so the trace covers both the combination path
        // and the single-code path.
        Logger.debug("ClearingNotice", "[个股详情-清盘判断] HqBasicBeanTool.clear() | toQueryBasicType=" + queryType + " | dataType=" + dataType + " | code=" + code);
        Set<String> typeArray = Collections.singleton(queryType);
        if (dataType == 20005) {
            // buildFromCombCode turns the combination code into a request whose legs each carry
            // their own security code and datatype. If it returns null, the method answers false
            // without checking anything.
            OptionCombDetailReq optionCombDetailReq = OptionCombDetailReqFactory.INSTANCE.buildFromCombCode(code);
            if (optionCombDetailReq == null) return false;
            // Legs are checked in list order, and the loop returns on the first match, so later
            // legs are not examined. An empty leg list falls through to false.
            for (OptionCombChartLeg leg : optionCombDetailReq.getLegs()) {
                if (SourceUtil.INSTANCE.matchesNoticeType(typeArray, leg.getSecurityCode(), leg.getDatatype())) {
                    return true;
                }
            }
            return false;
        }
        // For a non-combination type the dataType goes through String.valueOf, so 10000 is passed
        // as "10000". That argument position is the one each leg's own datatype fills in the
        // combination path.
        return SourceUtil.INSTANCE.matchesNoticeType(typeArray, code, String.valueOf(dataType));
    }

    /**
     * Builds an HqUpdateBean from a pushed statistics notify. Each field prefers the notify value
     * and keeps originalTradeHq's value when the notify field is empty. Volume, turnover and total
     * market cap are reformatted for display, and their raw strings go to the Original fields
     * where those exist. The turnover ratio gets a "%" suffix and a negative PE is replaced by a
     * deficit label. nativeDataType only decides how volume is formatted, and originalTradeHq is
     * read but never changed.
     */
    public static HqUpdateBean buildUpdateFromNotify(HqBasicBean originalTradeHq, StatisticsNotifyProto.StatisticsNotify notify, int nativeDataType) {
        HqUpdateBean updateBean = new HqUpdateBean();

        updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(notify.getTradingDay(), originalTradeHq.tradingDay); //交易日

        updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(notify.getLastPrice(), originalTradeHq.lastPrice);
        // TextUtils.isEmpty counts only null and zero-length strings as empty, so a
        // whitespace-only volume is passed to the formatter. When the volume is empty, the display
        // volume and the raw volume are both copied from the original, so the pair stays in step.
        String topFiveVolume = notify.getVolume();
        if (TextUtils.isEmpty(topFiveVolume)) {
            updateBean.volume = originalTradeHq.volume;
            updateBean.volumeOriginal = originalTradeHq.volumeOriginal;
        } else {
            // Futures types format volume with formatPieces, and every other type uses
            // formatByType keyed on nativeDataType, both with 2 decimals. The unformatted notify
            // string is kept in volumeOriginal.
            updateBean.volume = FutureDataTypeUtil.isFutureDataType(nativeDataType) ? NumberFormatter.formatPieces(topFiveVolume, 2) : NumberFormatter.formatByType(topFiveVolume, nativeDataType, 2);
            updateBean.volumeOriginal = topFiveVolume;
        }
        String topFiveTurnOver = notify.getTurnOver();
        // Same emptiness test as for volume. Only the display turnover is produced here; no raw
        // turnover field is kept.
        if (TextUtils.isEmpty(topFiveTurnOver)) {
            updateBean.turnOver = originalTradeHq.turnOver;
        } else {
            updateBean.turnOver = NumberFormatter.formatOrDash(topFiveTurnOver, 2);
        }
        updateBean.relativeRatio = TextFormatUtils.fallbackIfEmpty(notify.getQuantityRelativeRatio(), originalTradeHq.relativeRatio);
        updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(notify.getHigh(), originalTradeHq.highPrice);
        updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(notify.getLow(), originalTradeHq.lowPrice);
        updateBean.openPrice = TextFormatUtils.fallbackIfEmpty(notify.getOpen(), originalTradeHq.openPrice);
        // The entrust ratio is never read from the notify. It always carries over from the
        // original bean.
        updateBean.entrustRatio = originalTradeHq.entrustRatio;
        // The notify's stock last price is stored in xgzcxj. buildUpdateBeanFull fills the same
        // field for the option and warrant types.
        updateBean.xgzcxj = TextFormatUtils.fallbackIfEmpty(notify.getStockLastPrice(), originalTradeHq.xgzcxj);

        updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(notify.getTradingDay(), originalTradeHq.tradingDay);  //交易日

        //'涨家家数','平家家数','跌家家数'
        updateBean.upCount = TextFormatUtils.fallbackIfEmpty("", originalTradeHq.upCount);
        // The up, down and flat counts all pass an empty string as the new value, so
        // fallbackIfEmpty hands back the original's counts and a notify never changes them.
        updateBean.downCount = TextFormatUtils.fallbackIfEmpty("", originalTradeHq.downCount);
        updateBean.avgCount = TextFormatUtils.fallbackIfEmpty("", originalTradeHq.avgCount);

        //总市值
        if (TextFormatUtils.isNonBlank(notify.getTotalMarketCap())) {
            updateBean.totalMarketCap = NumberFormatter.formatOrDash(notify.getTotalMarketCap(), 2);
            updateBean.totalMarketCapOriginal = notify.getTotalMarketCap();
        } else {
            updateBean.totalMarketCap = originalTradeHq.totalMarketCap;
            updateBean.totalMarketCapOriginal = originalTradeHq.totalMarketCapOriginal;
        }

        //换手率
        if (TextFormatUtils.isNonBlank(notify.getTurnOverRatio())) {
            // The notify text only gets a "%" suffix, with no scaling or rounding, so "1.25"
            // becomes "1.25%". A missing ratio keeps the original's already-suffixed string.
            updateBean.turnOverRatio = notify.getTurnOverRatio() + "%";
        } else {
            updateBean.turnOverRatio = originalTradeHq.turnOverRatio;
        }

        //市盈率
        if (TextFormatUtils.isBlank(notify.getPe())) {
            updateBean.peRatio = originalTradeHq.peRatio;
        } else {
            // A PE that parses below zero is shown as the localized deficit string. Any other
            // value keeps the notify text unchanged: "-8.3" shows the deficit label, and "15.2"
            // stays "15.2".
            updateBean.peRatio = TextFormatUtils.parseFloatOrZero(notify.getPe()) < 0
                    ? ResourceUtils.getStringById(R.string.deficit)
                    : notify.getPe();
        }

        // The premium or discount, implied volatility and Greeks below follow the same
        // prefer-notify rule, so any of them missing from the notify keeps the original's value.
        updateBean.water = TextFormatUtils.fallbackIfEmpty(notify.getPremiumOrDiscount(), originalTradeHq.water); //升贴水
        updateBean.yhbdl = TextFormatUtils.fallbackIfEmpty(notify.getImpliedVolatility(), originalTradeHq.yhbdl); //隐含波动率
        updateBean.delta = TextFormatUtils.fallbackIfEmpty(notify.getDelta(), originalTradeHq.delta); //当前Delta
        updateBean.gamma = TextFormatUtils.fallbackIfEmpty(notify.getGamma(), originalTradeHq.gamma); //当前Gamma
        updateBean.vega = TextFormatUtils.fallbackIfEmpty(notify.getVega(), originalTradeHq.vega); //当前Vega
        updateBean.theta = TextFormatUtils.fallbackIfEmpty(notify.getTheta(), originalTradeHq.theta); //当前Theta
        updateBean.rho = TextFormatUtils.fallbackIfEmpty(notify.getRho(), originalTradeHq.rho); //当前Rho
        return updateBean;
    }

    /**
     * Formats a signed position change for display and appends a unit suffix read from resources.
     * A blank input returns "--" with no suffix. Otherwise the sign is removed before formatting
     * and put back in front. For example, "-1500" is formatted as "1500" and returned as "-", then
     * the formatted text, then the suffix. replace removes every minus sign in the string, not
     * only the leading one.
     */
    private static String formatPositionChange(String positionChangeOriginal) {
        if (TextFormatUtils.isBlank(positionChangeOriginal)) return "--";
        boolean isNegative = positionChangeOriginal.startsWith("-");
        String absValue = isNegative ? positionChangeOriginal.replace("-", "") : positionChangeOriginal;
        // formatWithFlags receives the unsigned value, 2 decimals, the flags true and false, and
        // "--" as its fallback text.
        String formatted = NumberFormatter.formatWithFlags(absValue, 2, true, false, "--");
        return (isNegative ? "-" : "") + formatted + ResourceUtils.getStringById(R.string.trade_app_18_21);
    }

    /**
     * Overload that passes an empty feedtime. The result is the same as calling parseBasicBeanFull
     * with "".
     */
    public static HqBasicBean parseBasicBean(List<String> hqList, int dataType) {
        return parseBasicBeanFull(hqList, dataType, "");
    }

    /**
     * Fills a new HqBasicBean from a positional list whose layout is chosen by dataType. Futures
     * types come first and are split into two layouts; a switch then handles the remaining codes,
     * and any code not listed goes to BasicData2BeanUtil. Every branch reads fixed indices with
     * get, so the list must be longer than the highest index its branch reads, or an
     * IndexOutOfBoundsException escapes. After the branch, the limited change is derived from
     * highAndLow and preClosePrice by one shared rule.
     */
    public static HqBasicBean parseBasicBeanFull(List<String> hqList, int dataType, String feedtime) {
        HqBasicBean bean = new HqBasicBean();
        bean.dataType = dataType;
        // The futures check runs before the switch. A dataType that FutureDataTypeUtil accepts
        // therefore never reaches a case label below, even if one matches it.
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            // The D/Z category layout reads indices 1 to 23, so it needs at least 24 entries.
            // Compared with the other futures layout, several price fields sit two places later:
            // the latest price at 10 instead of 8, open at 6 instead of 4, high at 8 instead of 6.
            if (FutureDataTypeUtil.isCategoryDOrZ(dataType)) {
                bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(8));//最高
                bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(6));//开盘
                // The assignment inside the call stores the raw total volume in volumeOriginal and
                // passes the same string to formatPieces, so the raw and display volumes come from
                // one read.
                bean.volume = NumberFormatter.formatPieces(bean.volumeOriginal = hqList.get(12), 2);//总手
                bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(9));//最低
                bean.preClosePrice = TextFormatUtils.orDoubleDash(hqList.get(7));//昨收
                bean.turnOver = NumberFormatter.formatOrDash(hqList.get(11), 2);//成交额
                bean.water = TextFormatUtils.orDoubleDash(hqList.get(15));//水位
                // In this layout the previous settlement reuses index 7, the same entry as
                // preClosePrice. The other futures layout reads it from index 19.
                bean.prevSettle = TextFormatUtils.orDoubleDash(hqList.get(7));//昨结算
                bean.positionOriginal = hqList.get(20);//持仓量
                // positionOriginal keeps the raw index-20 string. The display form comes from
                // FormatUtil.formatVolume with the dataType, 2 decimals and a null last argument.
                bean.position = FormatUtil.formatVolume(hqList.get(20), dataType, 2, null);//持仓量
                bean.swing = TextFormatUtils.orDoubleDash(hqList.get(14));//振幅
                bean.entrustRatio = TextFormatUtils.orDoubleDash(hqList.get(13));//委买委卖比量
                bean.positionChangeOriginal = hqList.get(21);//仓差
                // The raw value stays in positionChangeOriginal. formatPositionChange adds sign
                // handling and the unit suffix, and turns a blank entry into "--".
                bean.positionChange = formatPositionChange(hqList.get(21));//仓差
                bean.dueDate = TextFormatUtils.orDoubleDash(hqList.get(19));//到期日
                bean.lastPrice = TextFormatUtils.orDoubleDash(hqList.get(10));//最新价
                bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(5));//交易日
                // Status, status description, time, exchange and currency are stored raw, with no
                // dash default.
                bean.statusDesc = hqList.get(4);
                bean.status = hqList.get(3);
                bean.time = hqList.get(17);
                bean.bourse = hqList.get(16);
                bean.currency = hqList.get(18);
                // Computed from the dash-defaulted lastPrice and preClosePrice bean fields, so it
                // must stay below both assignments. The rounded variant with true is used for both
                // futures layouts.
                bean.highAndLow = StockCalc.subtractDecimalRounded(bean.lastPrice, bean.preClosePrice, dataType, true);
                // timeZone is read only in this layout. The other futures layout leaves it unset.
                bean.timeZone = hqList.get(23);
            } else {
                // The other futures layout reads indices 1 to 22, so it needs at least 23 entries.
                // It takes the previous settlement from its own index 19 instead of reusing the
                // previous close.
                bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));//最高
                bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));//开盘
                bean.volume = NumberFormatter.formatPieces(bean.volumeOriginal = hqList.get(9), 2);//总手
                bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));//最低
                bean.preClosePrice = TextFormatUtils.orDoubleDash(hqList.get(5));//昨收
                bean.turnOver = NumberFormatter.formatOrDash(hqList.get(10), 2);//成交额
                bean.water = TextFormatUtils.orDoubleDash(hqList.get(13));//水位
                bean.prevSettle = TextFormatUtils.orDoubleDash(hqList.get(19));//昨结算
                bean.positionOriginal = hqList.get(20);//持仓量
                bean.position = FormatUtil.formatVolume(hqList.get(20), dataType, 2, null);//持仓量
                bean.swing = TextFormatUtils.orDoubleDash(hqList.get(12));//振幅
                bean.entrustRatio = TextFormatUtils.orDoubleDash(hqList.get(11));//委买委卖比量
                bean.positionChangeOriginal = hqList.get(21);//仓差
                bean.positionChange = formatPositionChange(hqList.get(21));//仓差
                bean.dueDate = TextFormatUtils.orDoubleDash(hqList.get(22));//到期日
                bean.lastPrice = TextFormatUtils.orDoubleDash(hqList.get(8));//最新价
                bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(2));//交易日
                bean.statusDesc = hqList.get(3);
                bean.status = hqList.get(14);
                bean.time = hqList.get(16);
                bean.bourse = hqList.get(17);
                bean.currency = hqList.get(18);
                bean.highAndLow = StockCalc.subtractDecimalRounded(bean.lastPrice, bean.preClosePrice, dataType, true);
            }
        } else {
            switch (dataType) {
                // This layout reads indices 1 to 18 (19 entries) and skips 12 and 15.
                // preClosePrice is stored raw with no dash default, and lastPrice goes through
                // blankIfEmpty. The change and swing calculations below therefore take those two
                // values in that form.
                case 10009://美国期货
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(2));
                    bean.statusDesc = hqList.get(3);
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));
                    bean.preClosePrice = hqList.get(5);
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));
                    bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(8));
                    bean.volume = NumberFormatter.formatPieces(bean.volumeOriginal = hqList.get(9), 2);
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(10), 2);
                    // Runs after lastPrice and preClosePrice are set. It uses the rounded variant
                    // with true, like the futures layouts.
                    bean.highAndLow = StockCalc.subtractDecimalRounded(bean.lastPrice, bean.preClosePrice, dataType, true);
                    // Unlike most branches, the entrust ratio here is stored raw, with no dash
                    // default.
                    bean.entrustRatio = hqList.get(11);
                    bean.water = TextFormatUtils.orDoubleDash(hqList.get(13));
                    bean.status = hqList.get(14);
                    bean.time = hqList.get(16);
                    bean.bourse = hqList.get(17);
                    bean.currency = hqList.get(18);
                    // Swing reads the bean's high and low, which were dash-defaulted above,
                    // together with the raw previous close.
                    bean.swing = StockCalc.calcDiffOverBase(bean.highPrice, bean.lowPrice, bean.preClosePrice);
                    break;
                // This layout reads indices 1 to 32 (33 entries) and skips 2 and 25. The trading
                // day comes from index 3 here, not 2, and the status fields sit at 12 and 13.
                case 10016://美国VIX期货
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(3));
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));
                    bean.preClosePrice = hqList.get(5);
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));
                    // lastPrice is assigned inside the argument list, so it is set from index 8
                    // before subtractDecimal sees it. This branch uses the plain three-argument
                    // subtractDecimal, not the rounded variant the 10009 branch uses.
                    bean.highAndLow = StockCalc.subtractDecimal(bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(8)), bean.preClosePrice, dataType);
                    bean.lotSize = TextFormatUtils.orDoubleDash(hqList.get(9));
                    // Volume goes through StockCalc.formatTruncated with the dataType, unlike the
                    // formatPieces call in the 10009 branch. volumeOriginal is captured in the
                    // same expression.
                    bean.volume = StockCalc.formatTruncated(bean.volumeOriginal = hqList.get(10), 2, dataType);
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(11), 2);
                    bean.status = hqList.get(12);
                    bean.stockStatus = hqList.get(13);
                    bean.sxj = hqList.get(14);
                    bean.xxj = hqList.get(15);
                    // Indices 16 to 19 share one rule. A blank entry gets the orDoubleDash
                    // placeholder; anything else gets a "%" suffix with no rescaling, so "12.5"
                    // becomes "12.5%". For this type, applyUpdate later replaces all four with
                    // values it computes itself.
                    if (TextFormatUtils.isBlank(hqList.get(16))) {
                        bean.jsx = TextFormatUtils.orDoubleDash(hqList.get(16));
                    } else {
                        bean.jsx = hqList.get(16) + "%";
                    }
                    if (TextFormatUtils.isBlank(hqList.get(17))) {
                        bean.jxx = TextFormatUtils.orDoubleDash(hqList.get(17));
                    } else {
                        bean.jxx = hqList.get(17) + "%";
                    }
                    if (TextFormatUtils.isBlank(hqList.get(18))) {
                        bean.qzhbl = TextFormatUtils.orDoubleDash(hqList.get(18));
                    } else {
                        bean.qzhbl = hqList.get(18) + "%";
                    }
                    if (TextFormatUtils.isBlank(hqList.get(19))) {
                        bean.qzksl = TextFormatUtils.orDoubleDash(hqList.get(19));
                    } else {
                        bean.qzksl = hqList.get(19) + "%";
                    }
                    // The due date and last date are kept raw, without the dash default used for
                    // the neighbouring fields.
                    bean.dueDate = hqList.get(20);
                    bean.lastDate = hqList.get(21);
                    bean.streetGoodRatio = TextFormatUtils.orDoubleDash(hqList.get(22));
                    bean.leverageRatio = TextFormatUtils.orDoubleDash(hqList.get(23));
                    bean.exchangeRate = TextFormatUtils.orDoubleDash(hqList.get(24));
                    // xgzcxj is read from index 26. applyUpdate for this type uses it, together
                    // with sxj and xxj, to rebuild jsx and jxx.
                    bean.xgzcxj = TextFormatUtils.orDoubleDash(hqList.get(26));
                    bean.zxbjdw = TextFormatUtils.orDoubleDash(hqList.get(27));
                    bean.statusDesc = TextFormatUtils.orDoubleDash(hqList.get(28));
                    bean.time = TextFormatUtils.orDoubleDash(hqList.get(29));
                    bean.bourse = hqList.get(30);
                    bean.currency = hqList.get(31);
                    // Street quantity is shortened by formatLargeNumber with 2 decimals. Index 32
                    // is the last entry this layout reads.
                    bean.streetGoodQuantity = StockCalc.formatLargeNumber(hqList.get(32), 2);
                    break;
                // This layout reads indices up to 55, so the list needs at least 56 entries. Many
                // figures are derived from other fields rather than read: turnover ratio from
                // volumeOriginal and ltgb, total and float market values from lastPrice with zgb
                // or ltgb, sjl and gxl from lastPrice with mgjzc and px. The PE is also derived
                // from lastPrice and mgyl when none is supplied.
                case 10000://美国股票
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    // lastPrice goes through blankIfEmpty rather than orDoubleDash. Most derived
                    // fields below take it as an input, so changing this call changes all of them.
                    bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(8));
                    bean.status = hqList.get(18);
                    bean.preClosePrice = hqList.get(5);
                    bean.highAndLow = StockCalc.subtractDecimal(bean.lastPrice, bean.preClosePrice, dataType);
                    // Each of the four flags falls back to "0" when its entry is empty.
                    bean.casFlag = TextFormatUtils.fallbackIfEmpty(hqList.get(28), "0");
                    bean.huFlag = TextFormatUtils.fallbackIfEmpty(hqList.get(29), "0");
                    bean.shenFlag = TextFormatUtils.fallbackIfEmpty(hqList.get(30), "0");
                    bean.emptyFlag = TextFormatUtils.fallbackIfEmpty(hqList.get(31), "0");
                    bean.zgb = hqList.get(16);//总股本
                    // zgb keeps the raw share count for the calculations below. zgbUnit is only
                    // its formatted display, and ltgb and ltgbUnit split the same way.
                    bean.zgbUnit = NumberFormatter.formatShares(bean.zgb, 2);
                    bean.ltgb = hqList.get(20);//流通股
                    bean.ltgbUnit = NumberFormatter.formatShares(bean.ltgb, 2);
                    bean.mgjzc = hqList.get(21);//每股净资产（MRQ）
                    bean.bourse = hqList.get(22);//交易所
                    bean.mgyl = hqList.get(17);//每股盈利(TTM)
                    bean.px = hqList.get(43);//每股派息(TTM)
                    bean.statusDesc = hqList.get(32);
                    bean.time = hqList.get(36);
                    bean.currency = hqList.get(38);
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(3));  //交易日
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));//最高
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));//开盘
                    bean.volume = NumberFormatter.formatSharesZero(bean.volumeOriginal = hqList.get(14), 2);//总手
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));//最低
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(15), 2);//成交额
                    // Reads volumeOriginal, so it depends on the volume line just above having
                    // captured index 14.
                    bean.turnOverRatio = StockCalc.calcRatioRounded(bean.volumeOriginal, bean.ltgb);//换手率
                    // A PE supplied at index 37 wins and goes through nonNegativeOrDeficit. Only
                    // when that entry is blank is the PE derived from lastPrice and mgyl with
                    // calcCheckedRatio.
                    if (TextFormatUtils.isBlank(hqList.get(37))) {
                        bean.peRatio = StockCalc.calcCheckedRatio(bean.lastPrice, bean.mgyl);
                    } else {
                        bean.peRatio = StockCalc.nonNegativeOrDeficit(hqList.get(37));
                    }
                    bean.sjl = StockCalc.calcRatio(bean.lastPrice, bean.mgjzc);//市净率
                    bean.gxl = StockCalc.calcRatioRounded(bean.px, bean.lastPrice);
                    // The product of lastPrice and zgb feeds both the formatted total market value
                    // and the raw totalMarketCapOriginal. applyUpdate recomputes the pair the same
                    // way for this dataType.
                    bean.totalMarketCap = NumberFormatter.formatOrDash(StockCalc.multiply(bean.lastPrice, bean.zgb), 2);//总市值
                    bean.totalMarketCapOriginal = StockCalc.multiply(bean.lastPrice, bean.zgb);
                    bean.ltz = NumberFormatter.formatOrDash(StockCalc.multiply(bean.lastPrice, bean.ltgb), 2);//流通值
                    bean.high52 = TextFormatUtils.orDoubleDash(hqList.get(10));//52周最高
                    bean.highest = TextFormatUtils.orDoubleDash(hqList.get(12));//历史最高
                    bean.entrustRatio = TextFormatUtils.orDoubleDash(hqList.get(24));//委比
                    // The 52-week and all-time lows are stored raw, while the highs are
                    // dash-defaulted. applyUpdate handles them accordingly: a blank low is
                    // replaced outright, and a high is replaced only when isGreater reports the
                    // session high above it.
                    bean.low52 = hqList.get(11);//52周最低
                    bean.lowest = hqList.get(13);//历史最低
                    bean.relativeRatio = TextFormatUtils.orDoubleDash(hqList.get(23));//量比
                    bean.swing = StockCalc.calcDiffOverBase(bean.highPrice, bean.lowPrice, bean.preClosePrice); //振幅
                    bean.lotSize = TextFormatUtils.orDoubleDash(hqList.get(9));//每手股数
                    bean.beta = TextFormatUtils.orDoubleDash(hqList.get(39));//Beta-1-360
                    bean.risk = TextFormatUtils.orDoubleDash(hqList.get(40));//风险系数-1-360
                    bean.tenrisk = TextFormatUtils.orDoubleDash(hqList.get(41));//风险系数-10-360
                    bean.tenclose = TextFormatUtils.orDoubleDash(hqList.get(42));//10天前的收盘-1-YYYY-MM-DD
                    // The ten-day return and the risk return both start from lastPrice and the
                    // dash-defaulted ten-day-ago close. The risk return also takes risk from index
                    // 40.
                    bean.tenReturn = StockCalc.calcChangeRate(bean.lastPrice, bean.tenclose);//十日收益
                    bean.returnrisk = StockCalc.calcChangeRatePerPeriod(bean.lastPrice, bean.tenclose, bean.risk);//风险收益率
                    bean.px_ttm = hqList.get(34);//每股派息(TTM)
                    bean.gxl_ttm = StockCalc.calcRatioRounded(bean.px_ttm, bean.lastPrice);//股息率(TTM)
                    bean.block = hqList.get(44);//所属行业
                    bean.jlr_4 = hqList.get(45);//净利润(季)--用于计算市盈率(TTM)
                    // mgylttm is derived from index 46, jlr_4 and zgb. The TTM PE then compares
                    // lastPrice times zgb with jlr_4, so both depend on the raw jlr_4 string.
                    bean.mgylttm = StockCalc.calcPriceEarnings(hqList.get(46), bean.jlr_4, bean.zgb);//每股收益(TTM)
                    bean.peRatioTTM = StockCalc.calcCheckedRatio(StockCalc.multiply(bean.lastPrice, bean.zgb), bean.jlr_4);//市盈率(TTM)简称市盈(动)
                    // formatPercent multiplies the index-50 fraction by 100. formatNetBuy keeps
                    // the sign of index 51 in front of the formatted magnitude and calls
                    // startsWith directly, so that entry must not be null.
                    bean.shareholdingRatio = formatPercent(hqList.get(50));
                    bean.netBuy = formatNetBuy(hqList.get(51));
                    // Indices 54 and 55 are the highest this branch reads, which is why the list
                    // must hold at least 56 entries.
                    bean.firstDate = hqList.get(54);
                    bean.lastDate = hqList.get(55);
                    break;
                // This layout reads indices 1 to 18 (19 entries) and sets no volume fields. The
                // up, down and flat counts come from 12, 13 and 11.
                case 10001://美国指数
                    bean.status = hqList.get(14);
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(8));
                    bean.preClosePrice = hqList.get(5);
                    bean.highAndLow = StockCalc.subtractDecimal(bean.lastPrice, bean.preClosePrice, dataType);//点
                    bean.statusDesc = hqList.get(15);
                    bean.time = hqList.get(16);
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(3));  //交易日
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));//最高
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));//开盘
                    // Swing here reads the raw list entries at 6, 7 and 5 rather than the
                    // dash-defaulted bean fields, so an empty high or low reaches calcDiffOverBase
                    // unchanged.
                    bean.swing = StockCalc.calcDiffOverBase(hqList.get(6), hqList.get(7), hqList.get(5));//振幅
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));//最低
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(10), 2);//成交额
                    bean.upCount = TextFormatUtils.orDoubleDash(hqList.get(12));//上涨家数
                    bean.downCount = TextFormatUtils.orDoubleDash(hqList.get(13));//下跌家数
                    bean.avgCount = TextFormatUtils.orDoubleDash(hqList.get(11));//平家家数
                    // Market cap uses formatOrDefault with an explicit "--" and keeps the raw
                    // entry in totalMarketCapOriginal. The TTM PE goes through nonNegativeOrDash.
                    bean.totalMarketCap = NumberFormatter.formatOrDefault(hqList.get(17), 2, "--");//总市值
                    bean.totalMarketCapOriginal = hqList.get(17);//总市值
                    bean.peRatioTTM = StockCalc.nonNegativeOrDash(hqList.get(18));//平均市盈率
                    break;
                // This layout reads indices up to 51 (52 entries). Compared with 10000, the
                // turnover ratio is taken against zgb instead of ltgb and no zgbUnit is set. The
                // PE still prefers a supplied index-37 value when present.
                case 10002://美股权证
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(8));
                    bean.status = hqList.get(18);
                    bean.preClosePrice = hqList.get(5);
                    bean.highAndLow = StockCalc.subtractDecimal(bean.lastPrice, bean.preClosePrice, dataType);//点
                    bean.casFlag = TextFormatUtils.fallbackIfEmpty(hqList.get(28), "0");
                    bean.huFlag = TextFormatUtils.fallbackIfEmpty(hqList.get(29), "0");
                    bean.shenFlag = TextFormatUtils.fallbackIfEmpty(hqList.get(30), "0");
                    bean.emptyFlag = TextFormatUtils.fallbackIfEmpty(hqList.get(31), "0");
                    bean.zgb = hqList.get(16);//总股本
                    bean.ltgb = hqList.get(20);//流通股
                    bean.bourse = hqList.get(22);//交易所
                    bean.ltgbUnit = NumberFormatter.formatShares(bean.ltgb, 2);
                    bean.mgyl = hqList.get(17);//每股盈利
                    bean.statusDesc = hqList.get(32);
                    // px is read from index 34 here, the same entry used for px_ttm further down.
                    bean.px = hqList.get(34);
                    bean.time = hqList.get(36);
                    if (TextFormatUtils.isBlank(hqList.get(37))) {
                        // Falls back to a derived PE from lastPrice and mgyl only when index 37 is
                        // blank, as in the 10000 branch.
                        bean.peRatio = StockCalc.calcCheckedRatio(bean.lastPrice, bean.mgyl);
                    } else {
                        bean.peRatio = StockCalc.nonNegativeOrDeficit(hqList.get(37));
                    }
                    bean.currency = hqList.get(38);
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(3));  //交易日
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));//最高
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));//开盘
                    bean.volume = NumberFormatter.formatSharesZero(hqList.get(14), 2);//总手
                    bean.volumeOriginal = hqList.get(14);//总手
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));//最低
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(15), 2);//成交额
                    // Reads list entry 14 directly instead of volumeOriginal. Both hold the same
                    // entry, so the result matches, and applyUpdate recomputes this ratio against
                    // zgb from volumeOriginal.
                    bean.turnOverRatio = StockCalc.calcRatioRounded(hqList.get(14), bean.zgb);
                    bean.mgjzc = TextFormatUtils.orDoubleDash(hqList.get(21));
                    bean.totalMarketCap = NumberFormatter.formatOrDash(StockCalc.multiply(bean.lastPrice, bean.zgb), 2);//总市值
                    bean.totalMarketCapOriginal = StockCalc.multiply(bean.lastPrice, bean.zgb);
                    bean.ltz = NumberFormatter.formatOrDash(StockCalc.multiply(bean.lastPrice, bean.ltgb), 2);//流通值
                    bean.high52 = TextFormatUtils.orDoubleDash(hqList.get(10));//52周最高
                    bean.highest = TextFormatUtils.orDoubleDash(hqList.get(12));//历史最高
                    bean.entrustRatio = TextFormatUtils.orDoubleDash(hqList.get(24));
                    bean.low52 = hqList.get(11);//52周最低
                    bean.lowest = hqList.get(13);//历史最低
                    bean.relativeRatio = TextFormatUtils.orDoubleDash(hqList.get(23));//量比
                    // Swing uses the raw high and low entries with the raw previous close.
                    bean.swing = StockCalc.calcDiffOverBase(hqList.get(6), hqList.get(7), bean.preClosePrice);
                    bean.lotSize = TextFormatUtils.orDoubleDash(hqList.get(9));//每手股数
                    bean.beta = TextFormatUtils.orDoubleDash(hqList.get(39));
                    bean.risk = TextFormatUtils.orDoubleDash(hqList.get(40));
                    bean.tenrisk = TextFormatUtils.orDoubleDash(hqList.get(41));
                    bean.tenclose = TextFormatUtils.orDoubleDash(hqList.get(42));
                    bean.tenReturn = StockCalc.calcChangeRate(bean.lastPrice, bean.tenclose);//十日收益
                    bean.returnrisk = StockCalc.calcChangeRatePerPeriod(bean.lastPrice, bean.tenclose, bean.risk);//风险收益率
                    bean.px_ttm = hqList.get(34);//每股派息(TTM)
                    bean.gxl_ttm = StockCalc.calcRatioRounded(bean.px_ttm, bean.lastPrice);//股息率(TTM)
                    bean.shareholdingRatio = formatPercent(hqList.get(50));
                    bean.netBuy = formatNetBuy(hqList.get(51));
                    break;
                // This layout reads indices up to 33 (34 entries). The leverage ratio and break
                // point are derived from lastPrice, exchangeRate, xgzcxj, strikePrice and mark,
                // all set earlier in this branch, so those assignments must stay above the
                // calculations.
                case 10003://美股期权
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(8));
                    bean.status = hqList.get(12);
                    bean.stockStatus = hqList.get(13);
                    bean.preClosePrice = hqList.get(5);
                    bean.highAndLow = StockCalc.subtractDecimal(bean.lastPrice, bean.preClosePrice, dataType);
                    // exchangeRate, xgzcxj, dcz, strikePrice and mark are stored raw with no dash
                    // default. For this dataType, applyUpdate reuses them to recompute premium,
                    // leverage, leverage ratio, break point and hgj.
                    bean.exchangeRate = hqList.get(16);
                    bean.xgzcxj = hqList.get(22);
                    bean.dcz = hqList.get(18);
                    bean.strikePrice = hqList.get(14);
                    bean.mark = hqList.get(20);
                    bean.statusDesc = hqList.get(26);
                    bean.time = hqList.get(28);
                    bean.bourse = hqList.get(31);
                    bean.currency = hqList.get(32);
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(3));  //交易日
                    bean.lastDate = TextFormatUtils.orDoubleDash(hqList.get(19));
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));//最高
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));//开盘
                    bean.volume = NumberFormatter.formatSharesZero(hqList.get(10), 2);//总手
                    bean.volumeOriginal = hqList.get(10);//成交量
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));//最低
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(11), 2);//成交额
                    bean.leverageRatio = StockCalc.calcRatioOfProduct(bean.lastPrice, bean.exchangeRate, bean.xgzcxj);//杠杆倍数
                    bean.premium = TextFormatUtils.orDoubleDash(hqList.get(29));//溢价
                    bean.dueDate = TextFormatUtils.orDoubleDash(hqList.get(15));//到期日
                    bean.leverage = TextFormatUtils.orDoubleDash(hqList.get(30));//实际杠杆
                    bean.streetGoodRatio = TextFormatUtils.orDoubleDash(hqList.get(25));//街货比:
                    bean.impliedVolatili = TextFormatUtils.orDoubleDash(hqList.get(21));//隐含波动率:
                    bean.breakPoint = StockCalc.calcAdjustedCost(bean.lastPrice, bean.exchangeRate, bean.strikePrice, bean.mark);//打和点:
                    bean.lotSize = TextFormatUtils.orDoubleDash(hqList.get(9));//每手股数
                    // hgj comes from multiplyRounded over lastPrice and exchangeRate. applyUpdate
                    // repeats the same call after each update.
                    bean.hgj = StockCalc.multiplyRounded(bean.lastPrice, bean.exchangeRate);
                    bean.streetGoodQuantity = StockCalc.formatLargeNumber(hqList.get(33), 2);//街货量
                    break;
                // Shares the 10003 index positions for the fields both branches set, and adds the
                // recovery price at 17 and the remaining time at 24. jhs is derived from xgzcxj
                // and recoveryPrice, so recoveryPrice must be assigned before it.
                case 10004://美股窝轮
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(8));
                    bean.status = hqList.get(12);
                    bean.stockStatus = hqList.get(13);
                    bean.preClosePrice = hqList.get(5);//昨收
                    bean.highAndLow = StockCalc.subtractDecimal(bean.lastPrice, bean.preClosePrice, dataType);//点
                    bean.exchangeRate = hqList.get(16);//换股比例
                    bean.xgzcxj = hqList.get(22);//相关资产价格
                    bean.strikePrice = hqList.get(14);//行权价
                    bean.mark = hqList.get(20);//界内外'
                    bean.residual = hqList.get(24);//剩余时间
                    bean.statusDesc = hqList.get(26);
                    bean.jnw = TextFormatUtils.orDoubleDash(hqList.get(27));//'界内/外',
                    bean.time = hqList.get(28);//更新时间
                    bean.bourse = hqList.get(31);//交易所
                    bean.currency = hqList.get(32);//币种
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(3));  //交易日
                    bean.lastDate = TextFormatUtils.orDoubleDash(hqList.get(19));
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));//最高
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));//开盘
                    bean.volume = NumberFormatter.formatSharesZero(hqList.get(10), 2);//总手
                    bean.volumeOriginal = hqList.get(10);//总手
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));//最低
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(11), 2);//成交额
                    bean.premium = TextFormatUtils.orDoubleDash(hqList.get(29));//溢价
                    bean.recoveryPrice = TextFormatUtils.orDoubleDash(hqList.get(17));//回收价
                    // Both inputs are set a few lines above. recoveryPrice is dash-defaulted,
                    // while xgzcxj is raw.
                    bean.jhs = StockCalc.calcDeviation(bean.xgzcxj, bean.recoveryPrice);//'距回收',
                    bean.leverageRatio = StockCalc.calcRatioOfProduct(bean.lastPrice, bean.exchangeRate, bean.xgzcxj);//杠杆倍数
                    bean.streetGoodRatio = TextFormatUtils.orDoubleDash(hqList.get(25));//街货比:
                    bean.dueDate = TextFormatUtils.orDoubleDash(hqList.get(15));//到期日
                    bean.breakPoint = StockCalc.calcAdjustedCost(bean.lastPrice, bean.exchangeRate, bean.strikePrice, bean.mark);//打和点:
                    bean.lotSize = TextFormatUtils.orDoubleDash(hqList.get(9));//每手股数
                    bean.hgj = StockCalc.multiplyRounded(bean.lastPrice, bean.exchangeRate);
                    bean.streetGoodQuantity = StockCalc.formatLargeNumber(hqList.get(33), 2);//街货量
                    break;
                // This layout reads indices up to 51 (52 entries), with the same positions as
                // 10002 for the fields they share. Unlike 10000 and 10002, index 37 is not read,
                // so the PE is always derived from lastPrice and mgyl.
                case 10005://道琼斯指数
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(8));
                    bean.status = hqList.get(18);
                    bean.preClosePrice = hqList.get(5);
                    bean.highAndLow = StockCalc.subtractDecimal(bean.lastPrice, bean.preClosePrice, dataType);//点
                    bean.casFlag = TextFormatUtils.fallbackIfEmpty(hqList.get(28), "0");
                    bean.huFlag = TextFormatUtils.fallbackIfEmpty(hqList.get(29), "0");
                    bean.shenFlag = TextFormatUtils.fallbackIfEmpty(hqList.get(30), "0");
                    bean.emptyFlag = TextFormatUtils.fallbackIfEmpty(hqList.get(31), "0");
                    bean.zgb = hqList.get(16);//总股本
                    bean.ltgb = hqList.get(20);//流通股
                    bean.bourse = hqList.get(22);//交易所
                    bean.ltgbUnit = NumberFormatter.formatShares(bean.ltgb, 2);
                    bean.mgyl = hqList.get(17);//每股盈利
                    bean.statusDesc = hqList.get(32);
                    bean.time = hqList.get(36);
                    bean.currency = hqList.get(38);
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(3));  // 交易日
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));//最高
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));//开盘
                    bean.volume = NumberFormatter.formatSharesZero(hqList.get(14), 2);//总手
                    bean.volumeOriginal = hqList.get(14);//总手
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));//最低
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(15), 2);//成交额
                    // The turnover ratio is taken against zgb, as for 10002, and applyUpdate does
                    // the same for this type.
                    bean.turnOverRatio = StockCalc.calcRatioRounded(hqList.get(14), bean.zgb);//换手率
                    bean.peRatio = StockCalc.calcCheckedRatio(bean.lastPrice, bean.mgyl);
                    bean.totalMarketCap = NumberFormatter.formatOrDash(StockCalc.multiply(bean.lastPrice, bean.zgb), 2);//总市值
                    bean.totalMarketCapOriginal = StockCalc.multiply(bean.lastPrice, bean.zgb);
                    bean.high52 = TextFormatUtils.orDoubleDash(hqList.get(10));//52周最高
                    bean.highest = TextFormatUtils.orDoubleDash(hqList.get(12));//历史最高
                    bean.entrustRatio = TextFormatUtils.orDoubleDash(hqList.get(24));//委比
                    bean.low52 = hqList.get(11);//52周最低
                    bean.lowest = hqList.get(13);//历史最低
                    bean.relativeRatio = TextFormatUtils.orDoubleDash(hqList.get(23));//量比
                    bean.swing = StockCalc.calcDiffOverBase(hqList.get(6), hqList.get(7), bean.preClosePrice);//振幅
                    bean.lotSize = TextFormatUtils.orDoubleDash(hqList.get(9));//每手股数
                    bean.beta = TextFormatUtils.orDoubleDash(hqList.get(39));
                    bean.risk = TextFormatUtils.orDoubleDash(hqList.get(40));
                    bean.tenrisk = TextFormatUtils.orDoubleDash(hqList.get(41));
                    bean.tenclose = TextFormatUtils.orDoubleDash(hqList.get(42));
                    bean.tenReturn = StockCalc.calcChangeRate(bean.lastPrice, bean.tenclose);//十日收益
                    bean.returnrisk = StockCalc.calcChangeRatePerPeriod(bean.lastPrice, bean.tenclose, bean.risk);//风险收益率
                    // px_ttm comes from index 34, and gxl_ttm is derived from it and lastPrice. No
                    // separate px or gxl is set for this type.
                    bean.px_ttm = hqList.get(34);//每股派息(TTM)
                    bean.gxl_ttm = StockCalc.calcRatioRounded(bean.px_ttm, bean.lastPrice);//股息率TTM
                    bean.shareholdingRatio = formatPercent(hqList.get(50));
                    bean.netBuy = formatNetBuy(hqList.get(51));
                    break;
                // This layout reads indices up to 46 (47 entries). From index 28 on it departs
                // from the US branches: status description at 28, exchange rate at 29, time at 31,
                // currency at 32, and the beta, risk and ten-day block at 33 to 36 instead of 39
                // to 42.
                case 20000://期权
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(8));
                    bean.status = hqList.get(18);
                    bean.preClosePrice = hqList.get(5);
                    // subtractOrBlank is used for the change here, and in applyUpdate for 20000
                    // and 20009, instead of subtractDecimal.
                    bean.highAndLow = StockCalc.subtractOrBlank(bean.lastPrice, bean.preClosePrice, dataType);
                    bean.zgb = hqList.get(16);
                    bean.zgbUnit = NumberFormatter.formatShares(bean.zgb, 2);
                    bean.ltgb = hqList.get(20);
                    bean.ltgbUnit = NumberFormatter.formatShares(bean.ltgb, 2);
                    bean.mgyl = hqList.get(17);
                    bean.bourse = hqList.get(22);
                    bean.statusDesc = hqList.get(28);
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(3));
                    bean.exchangeRate = hqList.get(29);
                    bean.time = hqList.get(31);
                    bean.currency = hqList.get(32);
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));
                    // volumeOriginal is captured inside the call. formatTruncated takes the
                    // dataType, as in the 10016 branch.
                    bean.volume = StockCalc.formatTruncated(bean.volumeOriginal = hqList.get(14), 2, dataType);
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(15), 2);
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));
                    // The total market value display comes from NumberFormatHelper.formatRatio on
                    // lastPrice and zgb, while the raw value still uses StockCalc.multiply.
                    // applyUpdate uses the same split for this dataType.
                    bean.totalMarketCap = NumberFormatHelper.formatRatio(bean.lastPrice, bean.zgb, 2);
                    bean.totalMarketCapOriginal = StockCalc.multiply(bean.lastPrice, bean.zgb);
                    bean.turnOverRatio = StockCalc.calcRatioRounded(bean.volumeOriginal, bean.ltgb);
                    bean.peRatio = StockCalc.calcCheckedRatio(bean.lastPrice, bean.mgyl);
                    bean.swing = StockCalc.calcDiffOverBase(hqList.get(6), hqList.get(7), bean.preClosePrice);
                    bean.high52 = TextFormatUtils.orDoubleDash(hqList.get(10));
                    bean.highest = TextFormatUtils.orDoubleDash(hqList.get(12));
                    bean.entrustRatio = TextFormatUtils.orDoubleDash(hqList.get(24));
                    bean.low52 = hqList.get(11);
                    bean.lowest = hqList.get(13);
                    bean.relativeRatio = TextFormatUtils.orDoubleDash(hqList.get(23));
                    bean.lotSize = TextFormatUtils.orDoubleDash(hqList.get(9));//每手股数
                    bean.beta = TextFormatUtils.orDoubleDash(hqList.get(33));
                    bean.risk = TextFormatUtils.orDoubleDash(hqList.get(34));
                    bean.tenrisk = TextFormatUtils.orDoubleDash(hqList.get(35));
                    bean.tenclose = TextFormatUtils.orDoubleDash(hqList.get(36));
                    bean.guFlag = TextFormatUtils.orDoubleDash(hqList.get(37));
                    bean.tenReturn = StockCalc.calcChangeRate(bean.lastPrice, bean.tenclose);//十日收益
                    bean.returnrisk = StockCalc.calcChangeRatePerPeriod(bean.lastPrice, bean.tenclose, bean.risk);//风险收益率
                    bean.px_ttm = hqList.get(39);//每股派息(TTM)
                    bean.jlr_4 = hqList.get(40);//净利润(季)--用于计算市盈率(TTM)
                    // mgylttm is derived from index 17, the same entry as mgyl, whereas the 10000
                    // branch reads a separate entry at 46.
                    bean.mgylttm = StockCalc.calcPriceEarnings(hqList.get(17), bean.jlr_4, bean.zgb);//每股收益(TTM)
                    bean.peRatioTTM = StockCalc.calcCheckedRatio(StockCalc.multiply(bean.lastPrice, bean.zgb), bean.jlr_4);// 市盈率(TTM)
                    bean.gxl_ttm = StockCalc.calcRatioRounded(bean.px_ttm, bean.lastPrice);//股息率TTM
                    // The due date, last date, listing date, strike and mark occupy 41 to 45, and
                    // ptpFlag at 46 is the highest index read.
                    bean.dueDate = TextFormatUtils.orDoubleDash(hqList.get(41));
                    bean.lastDate = TextFormatUtils.orDoubleDash(hqList.get(42));
                    bean.listingDate = TextFormatUtils.orDoubleDash(hqList.get(43));
                    bean.strikePrice = TextFormatUtils.orDoubleDash(hqList.get(44));
                    bean.mark = TextFormatUtils.orDoubleDash(hqList.get(45));
                    bean.ptpFlag = hqList.get(46);
                    break;
                // This layout reads indices up to 46 (47 entries) but skips 38 to 45. It has no
                // TTM figures. Unlike 20000, it computes the total market value with formatOrDash
                // over multiply and takes the turnover ratio against zgb.
                case 20002://中国权证
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(8));
                    bean.status = hqList.get(18);
                    bean.preClosePrice = hqList.get(5);
                    bean.highAndLow = StockCalc.subtractDecimal(bean.lastPrice, bean.preClosePrice, dataType);
                    bean.zgb = hqList.get(16);
                    bean.ltgb = hqList.get(20);
                    bean.ltgbUnit = NumberFormatter.formatShares(bean.ltgb, 2);
                    bean.mgyl = hqList.get(17);
                    bean.bourse = hqList.get(22);
                    bean.statusDesc = hqList.get(28);
                    bean.time = hqList.get(31);
                    bean.currency = hqList.get(32);
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(3));
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));
                    // Volume is formatted with formatSharesZero here, while 20000 and 20009 use
                    // formatTruncated.
                    bean.volume = NumberFormatter.formatSharesZero(hqList.get(14), 2);
                    bean.volumeOriginal = hqList.get(14);
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(15), 2);
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));
                    bean.totalMarketCap = NumberFormatter.formatOrDash(StockCalc.multiply(bean.lastPrice, bean.zgb), 2);
                    bean.totalMarketCapOriginal = StockCalc.multiply(bean.lastPrice, bean.zgb);
                    bean.turnOverRatio = StockCalc.calcRatioRounded(hqList.get(14), bean.zgb);
                    bean.swing = StockCalc.calcDiffOverBase(hqList.get(6), hqList.get(7), bean.preClosePrice);
                    bean.entrustRatio = TextFormatUtils.orDoubleDash(hqList.get(24));
                    bean.high52 = TextFormatUtils.orDoubleDash(hqList.get(10));
                    bean.highest = TextFormatUtils.orDoubleDash(hqList.get(12));
                    bean.relativeRatio = TextFormatUtils.orDoubleDash(hqList.get(23));
                    bean.low52 = hqList.get(11);
                    bean.lowest = hqList.get(13);
                    bean.lotSize = TextFormatUtils.orDoubleDash(hqList.get(9));
                    bean.beta = TextFormatUtils.orDoubleDash(hqList.get(33));
                    bean.risk = TextFormatUtils.orDoubleDash(hqList.get(34));
                    bean.tenrisk = TextFormatUtils.orDoubleDash(hqList.get(35));
                    bean.tenclose = TextFormatUtils.orDoubleDash(hqList.get(36));
                    bean.guFlag = TextFormatUtils.orDoubleDash(hqList.get(37));
                    bean.tenReturn = StockCalc.calcChangeRate(bean.lastPrice, bean.tenclose);
                    bean.returnrisk = StockCalc.calcChangeRatePerPeriod(bean.lastPrice, bean.tenclose, bean.risk);
                    bean.ptpFlag = hqList.get(46);
                    break;
                // Mirrors 20000 up to the TTM block but reads only up to index 41 (42 entries). It
                // sets no dates, strike or mark, and ptpFlag moves from 46 to 41.
                case 20009:
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(8));
                    bean.status = hqList.get(18);
                    bean.preClosePrice = hqList.get(5);
                    bean.highAndLow = StockCalc.subtractOrBlank(bean.lastPrice, bean.preClosePrice, dataType);
                    bean.zgb = hqList.get(16);
                    bean.zgbUnit = NumberFormatter.formatShares(bean.zgb, 2);
                    bean.ltgb = hqList.get(20);
                    bean.ltgbUnit = NumberFormatter.formatShares(bean.ltgb, 2);
                    bean.mgyl = hqList.get(17);
                    bean.bourse = hqList.get(22);
                    bean.statusDesc = hqList.get(28);
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(3));
                    bean.exchangeRate = hqList.get(29);
                    bean.time = hqList.get(31);
                    bean.currency = hqList.get(32);
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));
                    // The display volume and volumeOriginal are read separately from index 14
                    // rather than through an inline assignment. They match because both read the
                    // same entry.
                    bean.volume = StockCalc.formatTruncated(hqList.get(14), 2, dataType);
                    bean.volumeOriginal = hqList.get(14);
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(15), 2);
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));
                    bean.totalMarketCap = NumberFormatHelper.formatRatio(bean.lastPrice, bean.zgb, 2);
                    bean.totalMarketCapOriginal = StockCalc.multiply(bean.lastPrice, bean.zgb);
                    bean.turnOverRatio = StockCalc.calcRatioRounded(hqList.get(14), bean.ltgb);
                    bean.peRatio = StockCalc.calcCheckedRatio(bean.lastPrice, bean.mgyl);
                    bean.swing = StockCalc.calcDiffOverBase(hqList.get(6), hqList.get(7), bean.preClosePrice);
                    bean.high52 = TextFormatUtils.orDoubleDash(hqList.get(10));
                    bean.highest = TextFormatUtils.orDoubleDash(hqList.get(12));
                    bean.entrustRatio = TextFormatUtils.orDoubleDash(hqList.get(24));
                    bean.low52 = hqList.get(11);
                    bean.lowest = hqList.get(13);
                    bean.relativeRatio = TextFormatUtils.orDoubleDash(hqList.get(23));
                    bean.lotSize = TextFormatUtils.orDoubleDash(hqList.get(9));
                    bean.beta = TextFormatUtils.orDoubleDash(hqList.get(33));
                    bean.risk = TextFormatUtils.orDoubleDash(hqList.get(34));
                    bean.tenrisk = TextFormatUtils.orDoubleDash(hqList.get(35));
                    bean.tenclose = TextFormatUtils.orDoubleDash(hqList.get(36));
                    bean.guFlag = TextFormatUtils.orDoubleDash(hqList.get(37));
                    bean.tenReturn = StockCalc.calcChangeRate(bean.lastPrice, bean.tenclose);
                    bean.returnrisk = StockCalc.calcChangeRatePerPeriod(bean.lastPrice, bean.tenclose, bean.risk);
                    bean.px_ttm = hqList.get(39);//每股派息(TTM)
                    bean.jlr_4 = hqList.get(40);//净利润(季)--用于计算市盈率(TTM)
                    bean.mgylttm = StockCalc.calcPriceEarnings(hqList.get(17), bean.jlr_4, bean.zgb);//每股收益(TTM)
                    bean.peRatioTTM = StockCalc.calcCheckedRatio(StockCalc.multiply(bean.lastPrice, bean.zgb), bean.jlr_4);
                    bean.gxl_ttm = StockCalc.calcRatioRounded(bean.px_ttm, bean.lastPrice);
                    bean.ptpFlag = hqList.get(41);
                    break;
                // These two types use a compact layout read up to index 20 (21 entries), with the
                // name at 11 and the latest price at 2. Most values arrive already formatted:
                // swing, turnover ratio and market cap get only the dash default, and the PE goes
                // through formatDeficit.
                case 20006:
                case 20007:
                    bean.status = hqList.get(16);
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(11));
                    bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(2));
                    bean.preClosePrice = hqList.get(5);
                    bean.highAndLow = StockCalc.subtractDecimal(bean.lastPrice, bean.preClosePrice, dataType);
                    bean.statusDesc = hqList.get(17);
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(15));
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(4));
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(3));
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(6));
                    bean.swing = TextFormatUtils.orDoubleDash(hqList.get(8));
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(10), 2);
                    bean.turnOverRatio = TextFormatUtils.orDoubleDash(hqList.get(18));
                    bean.peRatio = StockCalc.formatDeficit(hqList.get(7));
                    // Both market-cap fields take the dash-defaulted index-9 string, so
                    // totalMarketCapOriginal holds the same text as the display field.
                    bean.totalMarketCap = TextFormatUtils.orDoubleDash(hqList.get(9));
                    bean.totalMarketCapOriginal = TextFormatUtils.orDoubleDash(hqList.get(9));
                    bean.volume = NumberFormatter.formatSharesZero(hqList.get(19), 2);
                    bean.volumeOriginal = TextFormatUtils.orDoubleDash(hqList.get(19));
                    bean.time = hqList.get(20);
                    break;
                // The ETF and IPO types share the 20006 layout exactly, except that turnover is
                // only dash-defaulted here instead of formatted with formatOrDash.
                case 10006://美股ETF
                case 10007://美股IPO
                case 30006: //A股ETF
                case 30007: //A股IPO
                    bean.status = hqList.get(16);
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(11));
                    bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(2));
                    bean.preClosePrice = hqList.get(5);
                    bean.highAndLow = StockCalc.subtractDecimal(bean.lastPrice, bean.preClosePrice, dataType);
                    bean.statusDesc = hqList.get(17);
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(15));
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(4));
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(3));
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(6));
                    bean.swing = TextFormatUtils.orDoubleDash(hqList.get(8));
                    bean.turnOver = TextFormatUtils.orDoubleDash(hqList.get(10));
                    bean.turnOverRatio = TextFormatUtils.orDoubleDash(hqList.get(18));
                    bean.peRatio = StockCalc.formatDeficit(hqList.get(7));
                    bean.totalMarketCap = TextFormatUtils.orDoubleDash(hqList.get(9));
                    bean.totalMarketCapOriginal = TextFormatUtils.orDoubleDash(hqList.get(9));
                    bean.volume = NumberFormatter.formatSharesZero(hqList.get(19), 2);
                    bean.volumeOriginal = TextFormatUtils.orDoubleDash(hqList.get(19));
                    bean.time = hqList.get(20);
                    break;
                // This layout reads indices up to 48 (49 entries). High and low are first stored
                // raw, so the swing calculation sees the unformatted entries; they are overwritten
                // with dash-defaulted copies afterwards. Moving the swing line below those
                // reassignments would change its inputs.
                case 30000://深圳证券
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    bean.status = hqList.get(14);
                    bean.statusDesc = hqList.get(3);
                    bean.preClosePrice = hqList.get(5);
                    bean.highPrice = hqList.get(6);
                    bean.lowPrice = hqList.get(7);
                    // lastPrice is set inside the argument list from index 8 via blankIfEmpty. The
                    // change uses the rounded variant with true, which is also what applyUpdate
                    // does for 30000.
                    bean.highAndLow = StockCalc.subtractDecimalRounded(bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(8)), bean.preClosePrice, dataType, true);
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(2));
                    bean.zgb = hqList.get(16);
                    bean.zgbUnit = NumberFormatter.formatShares(bean.zgb, 2);
                    bean.ltgb = hqList.get(17);
                    bean.ltgbUnit = NumberFormatter.formatShares(bean.ltgb, 2);
                    bean.mgyl = hqList.get(18);
                    bean.marketType = hqList.get(19);
                    bean.high52 = hqList.get(20);
                    bean.low52 = hqList.get(21);
                    bean.highest = hqList.get(22);
                    bean.lowest = hqList.get(23);
                    // Lot size, relative ratio, entrust ratio, mgjzc, px and the three flags are
                    // stored raw, unlike the dash-defaulted copies most US branches keep.
                    bean.lotSize = hqList.get(24);
                    bean.relativeRatio = hqList.get(26);
                    bean.entrustRatio = hqList.get(27);
                    bean.mgjzc = hqList.get(28);
                    bean.px = hqList.get(29);
                    bean.shenFlag = hqList.get(30);
                    bean.huFlag = hqList.get(31);
                    bean.rongFlag = hqList.get(32);
                    bean.time = hqList.get(33);
                    bean.bourse = hqList.get(34);
                    bean.currency = hqList.get(35);
                    // Runs while highPrice and lowPrice still hold the raw entries 6 and 7. The
                    // next lines replace them with dash-defaulted copies.
                    bean.swing = StockCalc.calcDiffOverBase(bean.highPrice, bean.lowPrice, bean.preClosePrice);
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));//最高
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));//开盘
                    // formatShou is this type's volume formatter, and buildUpdateBeanFull uses the
                    // same one for 30000 updates, so the display unit stays the same across
                    // updates.
                    bean.volume = NumberFormatter.formatShou(bean.volumeOriginal = hqList.get(9), 2);//总手
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));//最低
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(10), 2);//成交额
                    // The turnover ratio uses calcPercent with true rather than calcRatioRounded.
                    // applyUpdate does the same for 30000 and 30002.
                    bean.turnOverRatio = StockCalc.calcPercent(bean.volumeOriginal, bean.ltgb, true);//换手率
                    // A PE supplied at index 12 wins when present. Otherwise the PE is derived
                    // from lastPrice and mgyl.
                    if (TextFormatUtils.isBlank(hqList.get(12))) {
                        bean.peRatio = StockCalc.calcCheckedRatio(bean.lastPrice, bean.mgyl);
                    } else {
                        bean.peRatio = StockCalc.nonNegativeOrDeficit(hqList.get(12));
                    }
                    bean.totalMarketCap = NumberFormatter.formatOrDash(StockCalc.multiply(bean.lastPrice, bean.zgb), 2);//总市值
                    bean.totalMarketCapOriginal = StockCalc.multiply(bean.lastPrice, bean.zgb);
                    bean.ltz = NumberFormatter.formatOrDash(StockCalc.multiply(bean.lastPrice, bean.ltgb), 2);//流通值
                    bean.sjl = StockCalc.calcRatio(bean.lastPrice, bean.mgjzc);//市净率
                    bean.gxl = StockCalc.calcRatioRounded(bean.px, bean.lastPrice);
                    bean.block = hqList.get(36);//板块
                    bean.beta = TextFormatUtils.orDoubleDash(hqList.get(37));
                    bean.risk = TextFormatUtils.orDoubleDash(hqList.get(38));
                    bean.tenrisk = TextFormatUtils.orDoubleDash(hqList.get(39));
                    bean.tenclose = TextFormatUtils.orDoubleDash(hqList.get(40));
                    bean.aFlag = TextFormatUtils.orDoubleDash(hqList.get(41));
                    bean.tenReturn = StockCalc.calcChangeRate(bean.lastPrice, bean.tenclose);//十日收益
                    bean.returnrisk = StockCalc.calcChangeRatePerPeriod(bean.lastPrice, bean.tenclose, bean.risk);//风险收益率
                    bean.jlr_4 = hqList.get(42);//净利润(季)--用于计算市盈率(TTM)
                    bean.mgylttm = StockCalc.calcPriceEarnings(hqList.get(43), bean.jlr_4, bean.zgb);//每股收益(TTM)
                    // gxl_ttm uses the same px and lastPrice inputs as gxl, so the two hold the
                    // same result for this type.
                    bean.gxl_ttm = StockCalc.calcRatioRounded(bean.px, bean.lastPrice);//股息率TTM
                    bean.peRatioTTM = StockCalc.calcCheckedRatio(StockCalc.multiply(bean.lastPrice, bean.zgb), bean.jlr_4);// 市盈率(TTM)
                    // The shareholding ratio and net buy come from 47 and 48 here, three places
                    // earlier than in the 10000 branch.
                    bean.shareholdingRatio = formatPercent(hqList.get(47));
                    bean.netBuy = formatNetBuy(hqList.get(48));
                    break;
                // The index layout differs from 30000: it reads up to index 19 (20 entries), with
                // the latest price at 10, the previous close at 7, and the flat, up and down
                // counts at 13, 14 and 15.
                case 30001://深圳指数
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(10));
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(3)); //交易日
                    bean.status = hqList.get(4);
                    bean.statusDesc = hqList.get(5);
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(6));//开盘
                    bean.preClosePrice = hqList.get(7);
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(8));//最高
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(9));//最低
                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(11), 2);//成交额
                    bean.highAndLow = StockCalc.subtractDecimal(bean.lastPrice, bean.preClosePrice, dataType);//点
                    bean.avgCount = TextFormatUtils.orDoubleDash(hqList.get(13));
                    bean.upCount = TextFormatUtils.orDoubleDash(hqList.get(14));//上涨家数
                    bean.downCount = TextFormatUtils.orDoubleDash(hqList.get(15));//下跌家数
                    bean.marketType = TextFormatUtils.orDoubleDash(hqList.get(16));
                    bean.time = hqList.get(17);
                    // Unlike 10001, swing here uses the dash-defaulted bean fields for high and
                    // low.
                    bean.swing = StockCalc.calcDiffOverBase(bean.highPrice, bean.lowPrice, bean.preClosePrice);
                    bean.totalMarketCap = NumberFormatter.formatOrDefault(hqList.get(19), 2, "--");//总市值
                    bean.totalMarketCapOriginal = hqList.get(19);//总市值
                    bean.peRatioTTM = StockCalc.nonNegativeOrDash(hqList.get(18));
                    break;
                // Uses the 30000 positions for the fields both branches set, up to index 35, and
                // the risk block at 37 to 41. It takes market cap straight from index 11 and
                // formats volume with formatByType. Index 36 and the TTM entries are not read.
                case 30002://中国基金指数
                    bean.name = TextFormatUtils.orDoubleDash(hqList.get(1));
                    bean.status = hqList.get(14);
                    bean.statusDesc = hqList.get(3);
                    bean.preClosePrice = hqList.get(5);
                    bean.highPrice = hqList.get(6);
                    bean.lowPrice = hqList.get(7);
                    bean.highAndLow = StockCalc.subtractDecimalRounded(bean.lastPrice = StockCalc.blankIfEmpty(hqList.get(8)), bean.preClosePrice, dataType, true);
                    bean.tradingDay = TextFormatUtils.orDoubleDash(hqList.get(2));
                    bean.zgb = hqList.get(16);
                    bean.zgbUnit = NumberFormatter.formatShares(bean.zgb, 2);
                    bean.ltgb = hqList.get(17);
                    bean.ltgbUnit = NumberFormatter.formatShares(bean.ltgb, 2);
                    bean.mgyl = hqList.get(18);
                    bean.marketType = hqList.get(19);
                    bean.high52 = hqList.get(20);
                    bean.low52 = hqList.get(21);
                    bean.highest = hqList.get(22);
                    bean.lowest = hqList.get(23);
                    bean.lotSize = hqList.get(24);
                    bean.relativeRatio = hqList.get(26);
                    bean.entrustRatio = hqList.get(27);
                    bean.mgjzc = hqList.get(28);
                    bean.px = hqList.get(29);
                    bean.shenFlag = hqList.get(30);
                    bean.huFlag = hqList.get(31);
                    bean.rongFlag = hqList.get(32);
                    bean.time = hqList.get(33);
                    bean.bourse = hqList.get(34);
                    bean.currency = hqList.get(35);
                    // Like the 30000 branch, this runs on the raw high and low before they are
                    // replaced by dash-defaulted copies.
                    bean.swing = StockCalc.calcDiffOverBase(bean.highPrice, bean.lowPrice, bean.preClosePrice);
                    bean.highPrice = TextFormatUtils.orDoubleDash(hqList.get(6));//最高
                    bean.openPrice = TextFormatUtils.orDoubleDash(hqList.get(4));//开盘
                    // formatByType is keyed on the dataType. buildUpdateBeanFull makes the same
                    // call for 30002 volume updates.
                    bean.volume = NumberFormatter.formatByType(bean.volumeOriginal = hqList.get(9), dataType, 2);//总手
                    bean.lowPrice = TextFormatUtils.orDoubleDash(hqList.get(7));//最低

                    bean.turnOver = NumberFormatter.formatOrDash(hqList.get(10), 2);//成交额
                    bean.turnOverRatio = StockCalc.calcPercent(bean.volumeOriginal, bean.ltgb, true);//换手率
                    bean.peRatio = StockCalc.calcCheckedRatio(bean.lastPrice, bean.mgyl);
                    // Market cap comes from the list here. For 30002, applyUpdate recomputes it
                    // from lastPrice and zgb via NumberFormatHelper.formatRatio, so after the
                    // first update the displayed value comes from that calculation.
                    bean.totalMarketCap = NumberFormatter.formatOrDash(hqList.get(11), 2);//总市值
                    bean.totalMarketCapOriginal = hqList.get(11);//总市值
                    bean.ltz = NumberFormatter.formatOrDash(StockCalc.multiply(bean.lastPrice, bean.ltgb), 2);//流通值
                    bean.sjl = StockCalc.calcRatio(bean.lastPrice, bean.mgjzc);//市净率
                    bean.gxl = StockCalc.calcRatioRounded(bean.px, bean.lastPrice);
                    bean.beta = TextFormatUtils.orDoubleDash(hqList.get(37));
                    bean.risk = TextFormatUtils.orDoubleDash(hqList.get(38));
                    bean.tenrisk = TextFormatUtils.orDoubleDash(hqList.get(39));
                    bean.tenclose = TextFormatUtils.orDoubleDash(hqList.get(40));
                    bean.aFlag = TextFormatUtils.orDoubleDash(hqList.get(41));
                    bean.tenReturn = StockCalc.calcChangeRate(bean.lastPrice, bean.tenclose);//十日收益
                    bean.returnrisk = StockCalc.calcChangeRatePerPeriod(bean.lastPrice, bean.tenclose, bean.risk);//风险收益率
                    bean.shareholdingRatio = formatPercent(hqList.get(47));
                    bean.netBuy = formatNetBuy(hqList.get(48));
                    break;
                default:
                    // Any dataType without a case here is handed to BasicData2BeanUtil along with
                    // the bean, which already carries dataType. The returned bean replaces the
                    // local one, so the limited change below is computed on whatever object it
                    // returns.
                    bean = BasicData2BeanUtil.INSTANCE.getBasicBean(bean, dataType, hqList);
                    break;
            }
        }
        // The limited change needs a previous close. When preClosePrice is blank it becomes a
        // single space, not a dash. Otherwise third-market types use calcPercent with true and all
        // others use calcRatioRounded, both over highAndLow and preClosePrice, so highAndLow must
        // already have been set by the branch above.
        if (TextFormatUtils.isBlank(bean.preClosePrice)) {
            bean.highAndLowLimited = " ";
        } else {
            if (StockCodeUtils.isThirdMarket(dataType)) {
                bean.highAndLowLimited = StockCalc.calcPercent(bean.highAndLow, bean.preClosePrice, true);
            } else {
                bean.highAndLowLimited = StockCalc.calcRatioRounded(bean.highAndLow, bean.preClosePrice);
            }
        }
        return bean;
    }

    /**
     * Fills the few fields that arrive outside the pushed stream. 10000 and 10002 read only index
     * 0, and 10003 reads indices 1 and 2. Every other dataType gets a new bean with nothing set.
     * Values read here are dash-defaulted.
     */
    public static HqNotPushBean parseNotPushBean(List<String> hqList, int dataType) {
        HqNotPushBean bean = new HqNotPushBean();
        switch (dataType) {
            case 10000://美股正股
            case 10002://美股权证
                bean.cjbs = TextFormatUtils.orDoubleDash(hqList.get(0));
                break;
            case 10003://美股期权
                bean.impliedVolatili = TextFormatUtils.orDoubleDash(hqList.get(1));//隐含波动率:
                bean.dcz = TextFormatUtils.orDoubleDash(hqList.get(2));
                break;
            default:
                break;
        }
        return bean;
    }

    /**
     * Overload that passes an empty feedtime to buildUpdateBeanFull.
     */
    public static HqUpdateBean buildUpdateBean(HqBasicBean basicBean, List<String> hqList, int dataType) {
        return buildUpdateBeanFull(basicBean, hqList, dataType, "");
    }

    /**
     * Builds an update from a pushed list whose layout depends on dataType. Each field prefers its
     * list entry and falls back to the matching field of sourceBean, which is only read. Volume
     * and turnover are formatted only when their entry is non-blank; otherwise the display and raw
     * volume are both copied from sourceBean. No branch reads index 0. A dataType that no branch
     * handles gets an update carrying only its dataType.
     */
    public static HqUpdateBean buildUpdateBeanFull(HqBasicBean sourceBean, List<String> hqList, int dataType, String feedtime) {
        HqUpdateBean updateBean = new HqUpdateBean();
        updateBean.dataType = dataType;
        // The futures check and the two MarketTypeChecker tests come before the switch, so a
        // dataType they accept never reaches a case label even if one exists for it.
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            // The futures layout reads indices 1 to 11 (12 entries): status description at 2, high
            // and low at 3 and 4, last price at 5, volume at 6 and turnover at 7.
            updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);  //交易日
            updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.lastPrice);
            if (TextFormatUtils.isNonBlank(hqList.get(6))) {
                // formatPieces is also how parseBasicBeanFull formats futures volume, so the
                // display form stays the same between the snapshot and its updates.
                updateBean.volume = NumberFormatter.formatPieces(hqList.get(6), 2);
                updateBean.volumeOriginal = hqList.get(6);//总手
            } else {
                updateBean.volume = sourceBean.volume;
                updateBean.volumeOriginal = sourceBean.volumeOriginal;
            }
            if (TextFormatUtils.isNonBlank(hqList.get(7))) {
                updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(7), 2);//成交额
            } else {
                updateBean.turnOver = sourceBean.turnOver;
            }
            updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(3), sourceBean.highPrice);  //最高
            updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(4), sourceBean.lowPrice);  //最低
            updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(2), sourceBean.statusDesc);
            updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(11), sourceBean.status);
            updateBean.entrustRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(8), sourceBean.entrustRatio);//委比
            updateBean.water = TextFormatUtils.fallbackIfEmpty(hqList.get(10), sourceBean.water);//水位
            updateBean.swing = TextFormatUtils.fallbackIfEmpty(hqList.get(9), sourceBean.swing);//振幅
        } else if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
            // The US-option layout reads indices 1 to 17 (18 entries) and also carries wpcs,
            // implied volatility and the Greeks. rho sits at 12, before vega at 13 and theta at
            // 14.
            updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);  //交易日
            updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(4), sourceBean.lastPrice);
            if (TextFormatUtils.isNonBlank(hqList.get(2))) {
                // volumeOriginal is assigned inside the call, so the raw and display volume both
                // come from entry 2.
                updateBean.volume = NumberFormatter.formatByType(updateBean.volumeOriginal = hqList.get(2), dataType, 2);//总手
            } else {
                updateBean.volume = sourceBean.volume;
                updateBean.volumeOriginal = sourceBean.volumeOriginal;
            }
            if (TextFormatUtils.isNonBlank(hqList.get(3))) {
                updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(3), 2);//成交额
            } else {
                updateBean.turnOver = sourceBean.turnOver;
            }
            updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.highPrice);
            updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(6), sourceBean.lowPrice);
            updateBean.openPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(7), sourceBean.openPrice);
            updateBean.wpcs = TextFormatUtils.fallbackIfEmpty(hqList.get(8), sourceBean.wpcs);
            updateBean.yhbdl = TextFormatUtils.fallbackIfEmpty(hqList.get(9), sourceBean.yhbdl);
            updateBean.delta = TextFormatUtils.fallbackIfEmpty(hqList.get(10), sourceBean.delta);
            updateBean.gamma = TextFormatUtils.fallbackIfEmpty(hqList.get(11), sourceBean.gamma);
            updateBean.rho = TextFormatUtils.fallbackIfEmpty(hqList.get(12), sourceBean.rho);
            updateBean.vega = TextFormatUtils.fallbackIfEmpty(hqList.get(13), sourceBean.vega);
            updateBean.theta = TextFormatUtils.fallbackIfEmpty(hqList.get(14), sourceBean.theta);
            updateBean.xgzcxj = TextFormatUtils.fallbackIfEmpty(hqList.get(15), sourceBean.xgzcxj);//相关资产价格
            updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(16), sourceBean.statusDesc);
            updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(17), sourceBean.status);
        } else if (MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(dataType))) {
            // The US-index layout reads up to index 13: prices, volume, turnover and the two
            // status fields at 12 and 13. Entries 8 to 11 are not read.
            updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);
            updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(2), sourceBean.lastPrice);
            if (TextFormatUtils.isNonBlank(hqList.get(3))) {
                updateBean.volume = NumberFormatter.formatSharesZero(hqList.get(3), 2);//总手
                updateBean.volumeOriginal = hqList.get(3);
            } else {
                updateBean.volume = sourceBean.volume;
                updateBean.volumeOriginal = sourceBean.volumeOriginal;
            }
            if (TextFormatUtils.isNonBlank(hqList.get(4))) {
                updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(4), 2);//成交额
            } else {
                updateBean.turnOver = sourceBean.turnOver;
            }
            updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.highPrice);
            updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(6), sourceBean.lowPrice);
            updateBean.openPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(7), sourceBean.openPrice);
            updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(12), sourceBean.statusDesc);
            updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(13), sourceBean.status);
        } else {
            switch (dataType) {
                // 10000 and 10005 share a layout that reads up to index 12, plus an optional PE at
                // 13.
                case 10000://美股
                case 10005://美道琼斯指数
                    updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);
                    updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(2), sourceBean.lastPrice);  //最新价
                    if (TextFormatUtils.isNonBlank(hqList.get(3))) {
                        updateBean.volume = NumberFormatter.formatSharesZero(hqList.get(3), 2);//总手
                        updateBean.volumeOriginal = hqList.get(3);//总手
                    } else {
                        updateBean.volume = sourceBean.volume;
                        updateBean.volumeOriginal = sourceBean.volumeOriginal;
                    }
                    if (TextFormatUtils.isNonBlank(hqList.get(4))) {
                        updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(4), 2);//成交额
                    } else {
                        updateBean.turnOver = sourceBean.turnOver;
                    }
                    updateBean.relativeRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.relativeRatio);//量比
                    updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(6), sourceBean.highPrice);
                    updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(7), sourceBean.lowPrice);
                    updateBean.openPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(8), sourceBean.openPrice);
                    updateBean.entrustRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(10), sourceBean.entrustRatio);//委比
                    updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(11), sourceBean.statusDesc);
                    updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(12), sourceBean.status);
                    // The PE is optional. It is read only when the list has a 14th entry and that
                    // entry is not null, so shorter lists keep sourceBean's PE. A present but
                    // empty entry still goes through nonNegativeOrDeficit.
                    if (hqList.size() > 13 && hqList.get(13) != null) {
                        updateBean.peRatio = StockCalc.nonNegativeOrDeficit(hqList.get(13));
                    } else {
                        updateBean.peRatio = sourceBean.peRatio;
                    }
                    break;
                // Same first seven positions as 10000, then the flat, up and down counts at 9, 10
                // and 11 and the status fields at 12 and 13. Index 8 is not read.
                case 10001://美指数
                    updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);  //交易日
                    updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(2), sourceBean.lastPrice);
                    if (TextFormatUtils.isNonBlank(hqList.get(3))) {
                        updateBean.volume = NumberFormatter.formatSharesZero(hqList.get(3), 2);//总手
                        updateBean.volumeOriginal = hqList.get(3);//总手
                    } else {
                        updateBean.volume = sourceBean.volume;
                        updateBean.volumeOriginal = sourceBean.volumeOriginal;
                    }
                    if (TextFormatUtils.isNonBlank(hqList.get(4))) {
                        updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(4), 2);//成交额
                    } else {
                        updateBean.turnOver = sourceBean.turnOver;
                    }
                    updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.highPrice);
                    updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(6), sourceBean.lowPrice);
                    updateBean.openPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(7), sourceBean.openPrice);
                    updateBean.avgCount = TextFormatUtils.fallbackIfEmpty(hqList.get(9), sourceBean.avgCount);//平家家数
                    updateBean.upCount = TextFormatUtils.fallbackIfEmpty(hqList.get(10), sourceBean.upCount);//上涨家数
                    updateBean.downCount = TextFormatUtils.fallbackIfEmpty(hqList.get(11), sourceBean.downCount);//下跌家数
                    updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(12), sourceBean.statusDesc);
                    updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(13), sourceBean.status);
                    break;
                // Same positions as 10000 without the optional PE, so 13 entries are enough. Index
                // 9 is not read.
                case 10002://美股权证
                    updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);  //交易日
                    updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(2), sourceBean.lastPrice);
                    if (TextFormatUtils.isNonBlank(hqList.get(3))) {
                        updateBean.volume = NumberFormatter.formatSharesZero(hqList.get(3), 2);//总手
                        updateBean.volumeOriginal = hqList.get(3);//总手
                    } else {
                        updateBean.volume = sourceBean.volume;
                        updateBean.volumeOriginal = sourceBean.volumeOriginal;
                    }
                    if (TextFormatUtils.isNonBlank(hqList.get(4))) {
                        updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(4), 2);//成交额
                    } else {
                        updateBean.turnOver = sourceBean.turnOver;
                    }
                    updateBean.relativeRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.relativeRatio);
                    updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(6), sourceBean.highPrice);
                    updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(7), sourceBean.lowPrice);
                    updateBean.openPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(8), sourceBean.openPrice);
                    updateBean.entrustRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(10), sourceBean.entrustRatio);
                    updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(11), sourceBean.statusDesc);
                    updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(12), sourceBean.status);
                    break;
                // The option and warrant layouts put the related-asset price at 5 and move high,
                // low and open to 6, 7 and 8. Index 9 is not read, and the status fields end at
                // 11.
                case 10003://美股期权
                    updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);
                    updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(2), sourceBean.lastPrice);
                    if (TextFormatUtils.isNonBlank(hqList.get(3))) {
                        updateBean.volume = NumberFormatter.formatSharesZero(hqList.get(3), 2);//总手
                        updateBean.volumeOriginal = hqList.get(3);//总手
                    } else {
                        updateBean.volume = sourceBean.volume;
                        updateBean.volumeOriginal = sourceBean.volumeOriginal;
                    }
                    if (TextFormatUtils.isNonBlank(hqList.get(4))) {
                        updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(4), 2);
                    } else {
                        updateBean.turnOver = sourceBean.turnOver;
                    }
                    updateBean.xgzcxj = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.xgzcxj);//相关资产价格
                    updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(6), sourceBean.highPrice);
                    updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(7), sourceBean.lowPrice);
                    updateBean.openPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(8), sourceBean.openPrice);
                    updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(10), sourceBean.statusDesc);
                    updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(11), sourceBean.status);
                    break;
                case 10004://美股窝轮
                    updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);  //交易日
                    updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(2), sourceBean.lastPrice);
                    if (TextFormatUtils.isNonBlank(hqList.get(3))) {
                        updateBean.volume = NumberFormatter.formatSharesZero(hqList.get(3), 2);//总手
                        updateBean.volumeOriginal = hqList.get(3);//总手
                    } else {
                        updateBean.volume = sourceBean.volume;
                        updateBean.volumeOriginal = sourceBean.volumeOriginal;
                    }
                    if (TextFormatUtils.isNonBlank(hqList.get(4))) {
                        updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(4), 2);
                    } else {
                        updateBean.turnOver = sourceBean.turnOver;
                    }
                    updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(6), sourceBean.highPrice);
                    updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(7), sourceBean.lowPrice);
                    updateBean.xgzcxj = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.xgzcxj);  //相关资产价格
                    updateBean.openPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(8), sourceBean.openPrice);
                    updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(10), sourceBean.statusDesc);
                    updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(11), sourceBean.status);
                    break;
                // Mirrors the 10001 layout position for position, including the counts at 9 to 11.
                case 30001: //沪深指数
                    updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);  //交易日
                    updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(2), sourceBean.lastPrice);
                    if (TextFormatUtils.isNonBlank(hqList.get(3))) {
                        updateBean.volume = NumberFormatter.formatSharesZero(hqList.get(3), 2);//总手
                        updateBean.volumeOriginal = hqList.get(3);//总手
                    } else {
                        updateBean.volume = sourceBean.volume;
                        updateBean.volumeOriginal = sourceBean.volumeOriginal;
                    }
                    if (TextFormatUtils.isNonBlank(hqList.get(4))) {
                        updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(4), 2);//成交额
                    } else {
                        updateBean.turnOver = sourceBean.turnOver;
                    }
                    updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.highPrice);
                    updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(6), sourceBean.lowPrice);
                    updateBean.openPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(7), sourceBean.openPrice);
                    updateBean.avgCount = TextFormatUtils.fallbackIfEmpty(hqList.get(9), sourceBean.avgCount);//平家家数
                    updateBean.upCount = TextFormatUtils.fallbackIfEmpty(hqList.get(10), sourceBean.upCount);//上涨家数
                    updateBean.downCount = TextFormatUtils.fallbackIfEmpty(hqList.get(11), sourceBean.downCount);//下跌家数
                    updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(12), sourceBean.statusDesc);
                    updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(13), sourceBean.status);
                    break;
                // Here the status description is at 8, status at 9 and open at 10, followed by the
                // entrust and relative ratios at 11 and 12. Volume uses formatByType to match
                // parseBasicBeanFull.
                case 30002://中国基金指数
                    updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);  //交易日
                    updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(2), sourceBean.lastPrice);
                    if (TextFormatUtils.isNonBlank(hqList.get(3))) {
                        updateBean.volume = NumberFormatter.formatByType(hqList.get(3), dataType, 2);//总手
                        updateBean.volumeOriginal = hqList.get(3);//总手
                    } else {
                        updateBean.volume = sourceBean.volume;
                        updateBean.volumeOriginal = sourceBean.volumeOriginal;
                    }
                    if (TextFormatUtils.isNonBlank(hqList.get(4))) {
                        updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(4), 2);//成交额
                    } else {
                        updateBean.turnOver = sourceBean.turnOver;
                    }
                    updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.highPrice);
                    updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(6), sourceBean.lowPrice);
                    updateBean.openPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(10), sourceBean.openPrice);
                    updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(8), sourceBean.statusDesc);
                    updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(9), sourceBean.status);
                    updateBean.entrustRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(11), sourceBean.entrustRatio);
                    updateBean.relativeRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(12), sourceBean.relativeRatio);
                    break;
                // Same positions as 30002, plus the optional PE at 13 behind the size check.
                // Volume uses formatShou to match the snapshot.
                case 30000://深证券
                    updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);
                    updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(2), sourceBean.lastPrice);
                    if (TextFormatUtils.isNonBlank(hqList.get(3))) {
                        updateBean.volume = NumberFormatter.formatShou(hqList.get(3), 2);//总手
                        updateBean.volumeOriginal = hqList.get(3);//总手
                    } else {
                        updateBean.volume = sourceBean.volume;
                        updateBean.volumeOriginal = sourceBean.volumeOriginal;
                    }
                    if (TextFormatUtils.isNonBlank(hqList.get(4))) {
                        updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(4), 2);//成交额
                    } else {
                        updateBean.turnOver = sourceBean.turnOver;
                    }
                    updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.highPrice);
                    updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(6), sourceBean.lowPrice);
                    updateBean.openPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(10), sourceBean.openPrice);
                    updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(8), sourceBean.statusDesc);
                    updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(9), sourceBean.status);
                    updateBean.entrustRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(11), sourceBean.entrustRatio);//委比
                    updateBean.relativeRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(12), sourceBean.relativeRatio);//量比
                    if (hqList.size() > 13 && hqList.get(13) != null) {
                        updateBean.peRatio = StockCalc.nonNegativeOrDeficit(hqList.get(13));
                    } else {
                        updateBean.peRatio = sourceBean.peRatio;
                    }
                    break;
                // Uses the 10002 positions: relative ratio at 5, prices at 6 to 8, entrust at 10
                // and status at 11 and 12.
                case 20000://期权
                    updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);  //交易日
                    updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(2), sourceBean.lastPrice);
                    if (TextFormatUtils.isNonBlank(hqList.get(3))) {
                        updateBean.volume = NumberFormatter.formatSharesZero(hqList.get(3), 2);//总手
                        updateBean.volumeOriginal = hqList.get(3);//总手
                    } else {
                        updateBean.volume = sourceBean.volume;
                        updateBean.volumeOriginal = sourceBean.volumeOriginal;
                    }
                    if (TextFormatUtils.isNonBlank(hqList.get(4))) {
                        updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(4), 2);//成交额
                    } else {
                        updateBean.turnOver = sourceBean.turnOver;
                    }
                    updateBean.relativeRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.relativeRatio);
                    updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(6), sourceBean.highPrice);
                    updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(7), sourceBean.lowPrice);
                    updateBean.openPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(8), sourceBean.openPrice);
                    updateBean.entrustRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(10), sourceBean.entrustRatio);
                    updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(11), sourceBean.statusDesc);
                    updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(12), sourceBean.status);
                    break;
                // 20002 and 20009 share the 20000 positions, so one case body serves both.
                case 20002: //中国权证
                case 20009:
                    updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);
                    updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(2), sourceBean.lastPrice);
                    if (TextFormatUtils.isNonBlank(hqList.get(3))) {
                        updateBean.volume = NumberFormatter.formatSharesZero(hqList.get(3), 2);//总手
                        updateBean.volumeOriginal = hqList.get(3);//总手
                    } else {
                        updateBean.volume = sourceBean.volume;
                        updateBean.volumeOriginal = sourceBean.volumeOriginal;
                    }
                    if (TextFormatUtils.isNonBlank(hqList.get(4))) {
                        updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(4), 2);//成交额
                    } else {
                        updateBean.turnOver = sourceBean.turnOver;
                    }
                    updateBean.relativeRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.relativeRatio);
                    updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(6), sourceBean.highPrice);
                    updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(7), sourceBean.lowPrice);
                    updateBean.openPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(8), sourceBean.openPrice);
                    updateBean.entrustRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(10), sourceBean.entrustRatio);
                    updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(11), sourceBean.statusDesc);
                    updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(12), sourceBean.status);
                    break;
                // Uses the futures positions from the top branch without swing. It runs only when
                // FutureDataTypeUtil does not already treat 10009 as a futures type.
                case 10009://美国期货
                    updateBean.tradingDay = TextFormatUtils.fallbackIfEmpty(hqList.get(1), sourceBean.tradingDay);  //交易日
                    updateBean.lastPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(5), sourceBean.lastPrice);
                    if (TextFormatUtils.isNonBlank(hqList.get(6))) {
                        updateBean.volume = NumberFormatter.formatPieces(hqList.get(6), 2);//总手
                        updateBean.volumeOriginal = hqList.get(6);//总手
                    } else {
                        updateBean.volume = sourceBean.volume;
                        updateBean.volumeOriginal = sourceBean.volumeOriginal;
                    }
                    if (TextFormatUtils.isNonBlank(hqList.get(7))) {
                        updateBean.turnOver = NumberFormatter.formatOrDash(hqList.get(7), 2);//成交额
                    } else {
                        updateBean.turnOver = sourceBean.turnOver;
                    }
                    updateBean.highPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(3), sourceBean.highPrice);  //最高
                    updateBean.lowPrice = TextFormatUtils.fallbackIfEmpty(hqList.get(4), sourceBean.lowPrice);  //最低
                    updateBean.statusDesc = TextFormatUtils.fallbackIfEmpty(hqList.get(2), sourceBean.statusDesc);
                    updateBean.status = TextFormatUtils.fallbackIfEmpty(hqList.get(11), sourceBean.status);
                    updateBean.entrustRatio = TextFormatUtils.fallbackIfEmpty(hqList.get(8), sourceBean.entrustRatio);//委比
                    updateBean.water = TextFormatUtils.fallbackIfEmpty(hqList.get(10), sourceBean.water);//水位
                    break;
                // Other types get no list fields, only the dataType set at the start.
                default:
                    break;
            }
        }
        return updateBean;
    }

    /**
     * Formats a signed amount. Every minus sign is removed, the magnitude is formatted with
     * formatWithFlags (2 decimals, both flags false, "--" fallback), and a single "-" is put back
     * in front. For "-25000", "25000" is formatted and then prefixed with "-". value must be
     * non-null, since startsWith is called on it directly.
     */
    public static String formatNetBuy(String value){
        boolean isNegative = value.startsWith("-");
        StringBuilder sb = new StringBuilder();
        sb.append(isNegative ? "-" : "");
        sb.append(NumberFormatter.formatWithFlags(isNegative ? value.replace("-", "") : value, 2, false, false, "--"));
        return sb.toString();
    }

    /**
     * Turns a fraction string into a two-decimal percent. A blank input gives an empty string.
     * Otherwise the parsed float is multiplied by 100, formatted with "%.2f" and given a "%"
     * suffix, so "0.1234" gives "12.34%".
     */
    private static String formatPercent(String value) {
        if (TextFormatUtils.isBlank(value)) return "";
        return TextFormatUtils.formatChinese("%.2f", TextFormatUtils.parseFloatOrZero(value) * 100) + "%";
    }

    /**
     * Merges an update into sourceBean in place and returns the same object. Shared quote fields
     * take the update's value when it is non-empty, and the low price changes only when isLess
     * reports the update below it. A branch per type then recomputes derived values from the
     * merged fields, and the limited change is rebuilt by the same rule parseBasicBeanFull uses.
     * The derived values read the merged fields, so the copying must stay ahead of the type
     * branches.
     */
    public static HqBasicBean applyUpdate(HqBasicBean sourceBean, HqUpdateBean updateBean, int dataType) {
        sourceBean.tradingDay = TextFormatUtils.fallbackIfEmpty(updateBean.tradingDay, sourceBean.tradingDay);
        sourceBean.lastPrice = TextFormatUtils.fallbackIfEmpty(updateBean.lastPrice, sourceBean.lastPrice);
        // The display and raw volume are merged separately. An update that carries only one of
        // them leaves the other at its old value.
        sourceBean.volume = TextFormatUtils.fallbackIfEmpty(updateBean.volume, sourceBean.volume);
        sourceBean.volumeOriginal = TextFormatUtils.fallbackIfEmpty(updateBean.volumeOriginal, sourceBean.volumeOriginal);
        sourceBean.turnOver = TextFormatUtils.fallbackIfEmpty(updateBean.turnOver, sourceBean.turnOver);
        sourceBean.relativeRatio = TextFormatUtils.fallbackIfEmpty(updateBean.relativeRatio, sourceBean.relativeRatio);
        sourceBean.openPrice = TextFormatUtils.fallbackIfEmpty(updateBean.openPrice, sourceBean.openPrice);
        sourceBean.entrustRatio = TextFormatUtils.fallbackIfEmpty(updateBean.entrustRatio, sourceBean.entrustRatio);
        sourceBean.xgzcxj = TextFormatUtils.fallbackIfEmpty(updateBean.xgzcxj, sourceBean.xgzcxj);
        sourceBean.avgCount = TextFormatUtils.fallbackIfEmpty(updateBean.avgCount, sourceBean.avgCount);
        sourceBean.upCount = TextFormatUtils.fallbackIfEmpty(updateBean.upCount, sourceBean.upCount);
        sourceBean.downCount = TextFormatUtils.fallbackIfEmpty(updateBean.downCount, sourceBean.downCount);
        sourceBean.statusDesc = TextFormatUtils.fallbackIfEmpty(updateBean.statusDesc, sourceBean.statusDesc);
        sourceBean.status = TextFormatUtils.fallbackIfEmpty(updateBean.status, sourceBean.status);
        // The high takes any non-empty update. The low below is replaced only when isLess reports
        // the new low under the current one.
        sourceBean.highPrice = TextFormatUtils.fallbackIfEmpty(updateBean.highPrice, sourceBean.highPrice);
        if (StockCalc.isLess(updateBean.lowPrice, sourceBean.lowPrice)) {
            sourceBean.lowPrice = updateBean.lowPrice;
        }
        // Futures recompute change and swing and copy water, position and position change. Here
        // the change uses the plain subtractDecimal, whereas the list parser used the rounded
        // variant.
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
            sourceBean.water = TextFormatUtils.fallbackIfEmpty(updateBean.water, sourceBean.water);
            sourceBean.swing = StockCalc.calcDiffOverBase(sourceBean.highPrice, sourceBean.lowPrice, sourceBean.preClosePrice);
            sourceBean.position = TextFormatUtils.fallbackIfEmpty(updateBean.position, sourceBean.position);
            sourceBean.positionChange = TextFormatUtils.fallbackIfEmpty(updateBean.positionChange, sourceBean.positionChange);
        } else if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
            // US options rebuild premium and leverage from the merged prices. delta is merged
            // before leverage is computed because calcSpread reads it.
            sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);//点
            sourceBean.premium = StockCalc.calcPremiumOnCurrent(sourceBean.optionType, sourceBean.lastPrice, sourceBean.strikePrice, sourceBean.xgzcxj);  //当前溢价
            sourceBean.delta = TextFormatUtils.fallbackIfEmpty(updateBean.delta, sourceBean.delta);
            sourceBean.leverage = StockCalc.calcSpread(sourceBean.xgzcxj, sourceBean.lastPrice, sourceBean.delta);
            sourceBean.yhbdl = TextFormatUtils.fallbackIfEmpty(updateBean.yhbdl, sourceBean.yhbdl); //隐含波动率
            sourceBean.gamma = TextFormatUtils.fallbackIfEmpty(updateBean.gamma, sourceBean.gamma);
            sourceBean.vega = TextFormatUtils.fallbackIfEmpty(updateBean.vega, sourceBean.vega);
            sourceBean.theta = TextFormatUtils.fallbackIfEmpty(updateBean.theta, sourceBean.theta);
            sourceBean.rho = TextFormatUtils.fallbackIfEmpty(updateBean.rho, sourceBean.rho);
        } else if (MarketTypeChecker.INSTANCE.isUsIndex(String.valueOf(dataType))) {
            // Only the change and swing are recomputed for US indices.
            sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
            sourceBean.swing = StockCalc.calcDiffOverBase(sourceBean.highPrice, sourceBean.lowPrice, sourceBean.preClosePrice);
        } else {
            switch (dataType) {
                // 10000 keeps the update's PE when present and recomputes turnover ratio, sjl,
                // gxl, both market values and swing from the merged fields, then widens the
                // 52-week and all-time ranges. Only gxl is refreshed; gxl_ttm and the TTM PE keep
                // their parsed values.
                case 10000://美股
                    sourceBean.peRatio = TextFormatUtils.fallbackIfEmpty(updateBean.peRatio, sourceBean.peRatio);
                    sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
                    sourceBean.turnOverRatio = StockCalc.calcRatioRounded(sourceBean.volumeOriginal, sourceBean.ltgb);
                    sourceBean.sjl = StockCalc.calcRatio(sourceBean.lastPrice, sourceBean.mgjzc);
                    sourceBean.gxl = StockCalc.calcRatioRounded(sourceBean.px, sourceBean.lastPrice);
                    sourceBean.totalMarketCap = NumberFormatter.formatOrDash(StockCalc.multiply(sourceBean.lastPrice, sourceBean.zgb), 2);//总市值
                    sourceBean.totalMarketCapOriginal = StockCalc.multiply(sourceBean.lastPrice, sourceBean.zgb);
                    sourceBean.ltz = NumberFormatter.formatOrDash(StockCalc.multiply(sourceBean.lastPrice, sourceBean.ltgb), 2);//流通值
                    sourceBean.swing = StockCalc.calcDiffOverBase(sourceBean.highPrice, sourceBean.lowPrice, sourceBean.preClosePrice);
                    // Highs are replaced only when isGreater reports the session high above them.
                    // Lows are replaced when blank or when isLess reports the session low below
                    // them, so a blank low takes the first known session low.
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.high52)) {
                        sourceBean.high52 = sourceBean.highPrice;
                    }
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.highest)) {
                        sourceBean.highest = sourceBean.highPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.low52) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.low52)) {
                        sourceBean.low52 = sourceBean.lowPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.lowest) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.lowest)) {
                        sourceBean.lowest = sourceBean.lowPrice;
                    }
                    // The ten-day return and risk return read lastPrice, so they move with every
                    // price update.
                    sourceBean.tenReturn = StockCalc.calcChangeRate(sourceBean.lastPrice, sourceBean.tenclose);//十日收益
                    sourceBean.returnrisk = StockCalc.calcChangeRatePerPeriod(sourceBean.lastPrice, sourceBean.tenclose, sourceBean.risk);//风险收益率
                    break;
                case 10001://美指数
                    sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
                    sourceBean.swing = StockCalc.calcDiffOverBase(sourceBean.highPrice, sourceBean.lowPrice, sourceBean.preClosePrice);
                    break;
                // The turnover ratio is recomputed against zgb, as parseBasicBeanFull does for
                // this type. The PE is not recomputed.
                case 10002://美股权证
                    sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
                    sourceBean.totalMarketCap = NumberFormatter.formatOrDash(StockCalc.multiply(sourceBean.lastPrice, sourceBean.zgb), 2);//总市值
                    sourceBean.totalMarketCapOriginal = StockCalc.multiply(sourceBean.lastPrice, sourceBean.zgb);
                    sourceBean.turnOverRatio = StockCalc.calcRatioRounded(sourceBean.volumeOriginal, sourceBean.zgb);
                    sourceBean.swing = StockCalc.calcDiffOverBase(sourceBean.highPrice, sourceBean.lowPrice, sourceBean.preClosePrice);
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.high52)) {
                        sourceBean.high52 = sourceBean.highPrice;
                    }
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.highest)) {
                        sourceBean.highest = sourceBean.highPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.low52) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.low52)) {
                        sourceBean.low52 = sourceBean.lowPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.lowest) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.lowest)) {
                        sourceBean.lowest = sourceBean.lowPrice;
                    }
                    sourceBean.tenReturn = StockCalc.calcChangeRate(sourceBean.lastPrice, sourceBean.tenclose);//十日收益
                    sourceBean.returnrisk = StockCalc.calcChangeRatePerPeriod(sourceBean.lastPrice, sourceBean.tenclose, sourceBean.risk);//风险收益率
                    break;
                // Premium, leverage, leverage ratio, break point and hgj are all recomputed from
                // lastPrice with the exchangeRate, strikePrice, xgzcxj, mark and dcz held on the
                // bean. Of those, only xgzcxj can change through the update.
                case 10003://美股期权
                    sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
                    sourceBean.premium = StockCalc.calcEffectiveRate(sourceBean.lastPrice, sourceBean.exchangeRate, sourceBean.strikePrice, sourceBean.xgzcxj, sourceBean.mark);//溢价
                    sourceBean.leverage = StockCalc.calcProductRatio(sourceBean.lastPrice, sourceBean.exchangeRate, sourceBean.xgzcxj, sourceBean.dcz);//实际杠杆
                    sourceBean.leverageRatio = StockCalc.calcRatioOfProduct(sourceBean.lastPrice, sourceBean.exchangeRate, sourceBean.xgzcxj);//杠杆倍数
                    sourceBean.breakPoint = StockCalc.calcAdjustedCost(sourceBean.lastPrice, sourceBean.exchangeRate, sourceBean.strikePrice, sourceBean.mark);//打和点
                    sourceBean.hgj = StockCalc.multiplyRounded(sourceBean.lastPrice, sourceBean.exchangeRate);
                    break;
                // Same as 10003 without leverage, plus jhs from xgzcxj and recoveryPrice.
                case 10004://美股窝轮
                    sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
                    sourceBean.premium = StockCalc.calcEffectiveRate(sourceBean.lastPrice, sourceBean.exchangeRate, sourceBean.strikePrice, sourceBean.xgzcxj, sourceBean.mark);//溢价
                    sourceBean.leverageRatio = StockCalc.calcRatioOfProduct(sourceBean.lastPrice, sourceBean.exchangeRate, sourceBean.xgzcxj);//杠杆倍数
                    sourceBean.breakPoint = StockCalc.calcAdjustedCost(sourceBean.lastPrice, sourceBean.exchangeRate, sourceBean.strikePrice, sourceBean.mark);//打和点
                    sourceBean.jhs = StockCalc.calcDeviation(sourceBean.xgzcxj, sourceBean.recoveryPrice);//'距回收',
                    sourceBean.hgj = StockCalc.multiplyRounded(sourceBean.lastPrice, sourceBean.exchangeRate);
                    break;
                // Recomputes the PE from lastPrice and mgyl on every update, matching the parser,
                // which never reads a supplied PE for this type.
                case 10005://道琼斯指数
                    sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
                    sourceBean.turnOverRatio = StockCalc.calcRatioRounded(sourceBean.volumeOriginal, sourceBean.zgb);//换手率
                    sourceBean.peRatio = StockCalc.calcCheckedRatio(sourceBean.lastPrice, sourceBean.mgyl);
                    sourceBean.totalMarketCap = NumberFormatter.formatOrDash(StockCalc.multiply(sourceBean.lastPrice, sourceBean.zgb), 2);//总市值
                    sourceBean.totalMarketCapOriginal = StockCalc.multiply(sourceBean.lastPrice, sourceBean.zgb);
                    sourceBean.swing = StockCalc.calcDiffOverBase(sourceBean.highPrice, sourceBean.lowPrice, sourceBean.preClosePrice);
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.high52)) {
                        sourceBean.high52 = sourceBean.highPrice;
                    }
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.highest)) {
                        sourceBean.highest = sourceBean.highPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.low52) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.low52)) {
                        sourceBean.low52 = sourceBean.lowPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.lowest) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.lowest)) {
                        sourceBean.lowest = sourceBean.lowPrice;
                    }
                    sourceBean.tenReturn = StockCalc.calcChangeRate(sourceBean.lastPrice, sourceBean.tenclose);//十日收益
                    sourceBean.returnrisk = StockCalc.calcChangeRatePerPeriod(sourceBean.lastPrice, sourceBean.tenclose, sourceBean.risk);//风险收益率
                    break;
                // For these types the turnover ratio, PE and market values are taken from the
                // update when present rather than recomputed. These are the fields
                // buildUpdateFromNotify fills from a notify.
                case 10006: //美国ETF
                case 10007://美国IPO
                case 20006:
                case 20007:
                case 30006:
                case 30007:
                    sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
                    sourceBean.swing = StockCalc.calcDiffOverBase(sourceBean.highPrice, sourceBean.lowPrice, sourceBean.preClosePrice);
                    sourceBean.turnOverRatio = TextFormatUtils.fallbackIfEmpty(updateBean.turnOverRatio, sourceBean.turnOverRatio);
                    sourceBean.peRatio = TextFormatUtils.fallbackIfEmpty(updateBean.peRatio, sourceBean.peRatio);
                    sourceBean.totalMarketCap = TextFormatUtils.fallbackIfEmpty(updateBean.totalMarketCap, sourceBean.totalMarketCap);
                    sourceBean.totalMarketCapOriginal = TextFormatUtils.fallbackIfEmpty(updateBean.totalMarketCapOriginal, sourceBean.totalMarketCapOriginal);
                    break;
                // 20000 and 20009 follow the parser's calculations: subtractOrBlank for the
                // change, NumberFormatHelper.formatRatio for the market value, and the turnover
                // ratio against ltgb.
                case 20000://期权
                case 20009:
                    sourceBean.highAndLow = StockCalc.subtractOrBlank(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
                    sourceBean.totalMarketCap = NumberFormatHelper.formatRatio(sourceBean.lastPrice, sourceBean.zgb, 2);
                    sourceBean.totalMarketCapOriginal = StockCalc.multiply(sourceBean.lastPrice, sourceBean.zgb);
                    sourceBean.turnOverRatio = StockCalc.calcRatioRounded(sourceBean.volumeOriginal, sourceBean.ltgb);
                    sourceBean.peRatio = StockCalc.calcCheckedRatio(sourceBean.lastPrice, sourceBean.mgyl);//市盈率
                    sourceBean.swing = StockCalc.calcDiffOverBase(sourceBean.highPrice, sourceBean.lowPrice, sourceBean.preClosePrice);//振幅
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.high52)) {
                        sourceBean.high52 = sourceBean.highPrice;
                    }
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.highest)) {
                        sourceBean.highest = sourceBean.highPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.low52) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.low52)) {
                        sourceBean.low52 = sourceBean.lowPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.lowest) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.lowest)) {
                        sourceBean.lowest = sourceBean.lowPrice;
                    }
                    sourceBean.tenReturn = StockCalc.calcChangeRate(sourceBean.lastPrice, sourceBean.tenclose);//十日收益
                    sourceBean.returnrisk = StockCalc.calcChangeRatePerPeriod(sourceBean.lastPrice, sourceBean.tenclose, sourceBean.risk);//风险收益率
                    break;
                // Recomputes the market value with formatOrDash over multiply and the turnover
                // ratio against zgb, as the parser does for this type.
                case 20002://中国权证
                    sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
                    sourceBean.totalMarketCap = NumberFormatter.formatOrDash(StockCalc.multiply(sourceBean.lastPrice, sourceBean.zgb), 2);
                    sourceBean.totalMarketCapOriginal = StockCalc.multiply(sourceBean.lastPrice, sourceBean.zgb);
                    sourceBean.turnOverRatio = StockCalc.calcRatioRounded(sourceBean.volumeOriginal, sourceBean.zgb);
                    sourceBean.swing = StockCalc.calcDiffOverBase(sourceBean.highPrice, sourceBean.lowPrice, sourceBean.preClosePrice);
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.high52)) {
                        sourceBean.high52 = sourceBean.highPrice;
                    }
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.highest)) {
                        sourceBean.highest = sourceBean.highPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.low52) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.low52)) {
                        sourceBean.low52 = sourceBean.lowPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.lowest) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.lowest)) {
                        sourceBean.lowest = sourceBean.lowPrice;
                    }
                    sourceBean.tenReturn = StockCalc.calcChangeRate(sourceBean.lastPrice, sourceBean.tenclose);
                    sourceBean.returnrisk = StockCalc.calcChangeRatePerPeriod(sourceBean.lastPrice, sourceBean.tenclose, sourceBean.risk);
                    break;
                // Recomputes change and swing and merges water. It runs only when the futures
                // check above does not accept 10009.
                case 10009://美国期货
                    sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
                    sourceBean.swing = StockCalc.calcDiffOverBase(sourceBean.highPrice, sourceBean.lowPrice, sourceBean.preClosePrice);
                    sourceBean.water = TextFormatUtils.fallbackIfEmpty(updateBean.water, sourceBean.water);
                    break;
                // Every derived figure for this type is rebuilt from lastPrice, or from xgzcxj
                // with sxj and xxj. The results replace the "%"-suffixed strings the parser set
                // from indices 16 to 19.
                case 10016: //VIX期货
                    sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
                    sourceBean.leverageRatio = StockCalc.reciprocal(sourceBean.lastPrice);
                    sourceBean.jsx = StockCalc.calcDiscountRate(sourceBean.xgzcxj, sourceBean.sxj);
                    sourceBean.jxx = StockCalc.calcReverseChangeRate(sourceBean.xgzcxj, sourceBean.xxj);
                    sourceBean.qzhbl = StockCalc.calcInverseMinusOne(sourceBean.lastPrice);
                    sourceBean.qzksl = StockCalc.calcMinusQuarter(sourceBean.lastPrice);
                    break;
                // Keeps the update's PE when present and recomputes the rest like the parser,
                // including the rounded change. gxl and gxl_ttm get the same px and lastPrice
                // inputs.
                case 30000: //深
                    sourceBean.peRatio = TextFormatUtils.fallbackIfEmpty(updateBean.peRatio, sourceBean.peRatio);
                    sourceBean.highAndLow = StockCalc.subtractDecimalRounded(sourceBean.lastPrice, sourceBean.preClosePrice, dataType, true);
                    sourceBean.turnOverRatio = StockCalc.calcPercent(sourceBean.volumeOriginal, sourceBean.ltgb, true);
                    sourceBean.sjl = StockCalc.calcRatio(sourceBean.lastPrice, sourceBean.mgjzc);
                    sourceBean.gxl = StockCalc.calcRatioRounded(sourceBean.px, sourceBean.lastPrice);
                    sourceBean.gxl_ttm = StockCalc.calcRatioRounded(sourceBean.px, sourceBean.lastPrice);
                    sourceBean.totalMarketCap = NumberFormatter.formatOrDash(StockCalc.multiply(sourceBean.lastPrice, sourceBean.zgb), 2);//总市值
                    sourceBean.totalMarketCapOriginal = StockCalc.multiply(sourceBean.lastPrice, sourceBean.zgb);
                    sourceBean.ltz = NumberFormatter.formatOrDash(StockCalc.multiply(sourceBean.lastPrice, sourceBean.ltgb), 2);//流通值
                    sourceBean.swing = StockCalc.calcDiffOverBase(sourceBean.highPrice, sourceBean.lowPrice, sourceBean.preClosePrice);
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.high52)) {
                        sourceBean.high52 = sourceBean.highPrice;
                    }
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.highest)) {
                        sourceBean.highest = sourceBean.highPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.low52) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.low52)) {
                        sourceBean.low52 = sourceBean.lowPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.lowest) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.lowest)) {
                        sourceBean.lowest = sourceBean.lowPrice;
                    }
                    sourceBean.tenReturn = StockCalc.calcChangeRate(sourceBean.lastPrice, sourceBean.tenclose);//十日收益
                    sourceBean.returnrisk = StockCalc.calcChangeRatePerPeriod(sourceBean.lastPrice, sourceBean.tenclose, sourceBean.risk);//风险收益率
                    break;
                // Only the change and swing are recomputed. Market cap and PE keep their parsed
                // values.
                case 30001://沪指数
                    sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
                    sourceBean.swing = StockCalc.calcDiffOverBase(sourceBean.highPrice, sourceBean.lowPrice, sourceBean.preClosePrice);
                    break;
                // The market value is computed with NumberFormatHelper.formatRatio from lastPrice
                // and zgb rather than read from the update, and the ranges are widened as in the
                // equity branches.
                case 30002: //中国基金指数
                    sourceBean.highAndLow = StockCalc.subtractDecimal(sourceBean.lastPrice, sourceBean.preClosePrice, dataType);
                    sourceBean.turnOverRatio = StockCalc.calcPercent(sourceBean.volumeOriginal, sourceBean.ltgb, true);
                    sourceBean.totalMarketCap = NumberFormatHelper.formatRatio(sourceBean.lastPrice, sourceBean.zgb, 2);
                    sourceBean.totalMarketCapOriginal = StockCalc.multiply(sourceBean.lastPrice, sourceBean.zgb);
                    sourceBean.swing = StockCalc.calcDiffOverBase(sourceBean.highPrice, sourceBean.lowPrice, sourceBean.preClosePrice);
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.high52)) {
                        sourceBean.high52 = sourceBean.highPrice;
                    }
                    if (StockCalc.isGreater(sourceBean.highPrice, sourceBean.highest)) {
                        sourceBean.highest = sourceBean.highPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.low52) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.low52)) {
                        sourceBean.low52 = sourceBean.lowPrice;
                    }
                    if (TextFormatUtils.isBlank(sourceBean.lowest) || StockCalc.isLess(sourceBean.lowPrice, sourceBean.lowest)) {
                        sourceBean.lowest = sourceBean.lowPrice;
                    }
                    sourceBean.tenReturn = StockCalc.calcChangeRate(sourceBean.lastPrice, sourceBean.tenclose);//十日收益
                    sourceBean.returnrisk = StockCalc.calcChangeRatePerPeriod(sourceBean.lastPrice, sourceBean.tenclose, sourceBean.risk);//风险收益率
                    break;
                // Other types keep the merged quote fields with nothing recomputed except the
                // limited change below.
                default:
                    break;
            }
        }
        // Same limited-change rule as the parser, applied to the merged bean so that it reflects
        // the recomputed highAndLow. A type handled by the default branch reuses its old
        // highAndLow.
        if (TextFormatUtils.isBlank(sourceBean.preClosePrice)) {
            sourceBean.highAndLowLimited = " ";
        } else {
            if (StockCodeUtils.isThirdMarket(dataType)) {
                sourceBean.highAndLowLimited = StockCalc.calcPercent(sourceBean.highAndLow, sourceBean.preClosePrice, true);
            } else {
                sourceBean.highAndLowLimited = StockCalc.calcRatioRounded(sourceBean.highAndLow, sourceBean.preClosePrice);
            }
        }
        return sourceBean;
    }

}
