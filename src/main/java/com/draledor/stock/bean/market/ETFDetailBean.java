/*
 * Holds the quote and fund indicators of one ETF as strings and lets shared stock code read it
 * through StockBase. Code, name and status come from securityCode, name and status, while
 * StockBaseUtil works out the real-time answers from the whole bean. getValues turns the fields
 * into an ordered row of display strings, with one layout for a fund view and one for a
 * stock-style view, each twelve entries long. Some entries pass through TextFormatUtils with "--"
 * as the fallback; the rest are added raw and may be null. The row lives in a single list field
 * that getValues reuses on every call.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ETF 其他指标信息
 *
 */
public class ETFDetailBean implements IBean, StockBase {

    /**
     * 基金规模
     */
    private String aum;

    /**
     * In getValues it appears only in the stock-style row, between swing and totalMarketCap.
     */
    private String comShsVal;
    /**
     * Returned through the StockBase getDataType override; only the setter changes it.
     */
    private int dataType;

    /**
     * 股息率
     */
    private String dividendYield;

    /**
     * 委比
     */
    private String entrustRatio;

    /**
     * 管理费费率
     */
    private String expenseRatio;

    /**
     * 基金成立日
     */
    private String fundInceptionDate;

    /**
     * In the stock-style row this goes through signedOrFallback with "--" as its fallback; the
     * fund row leaves it out.
     */
    private String highAndLow;
    /**
     * The only formatted value shared by both rows: it is always the second entry, passed through
     * signedPercentOrFallback with "--" as the fallback.
     */
    private String highAndLowLimited;

    /**
     * Not read directly here; getRealTime and isDelayTime hand the whole bean to StockBaseUtil
     * instead.
     */
    private String isRealTime;

    /**
     * 基金发行人
     */
    private String issuer;
    /**
     * First entry in both rows, added without formatting.
     */
    private String lastPrice;

    /**
     * 证券简称
     */
    private String name;

    /**
     * '实际一个月表现(Rolling)'
     */
    private String oneMonthPerformanceRolling;

    private String relativeRatio;

    /**
     * 证券代码
     */
    private String securityCode;

    /**
     * 涨跌速度
     */
    private String speed;

    /**
     * 停牌状态标识
     */
    private String status;

    /**
     * 振幅
     */
    private String swing;

    /**
     * '实际三个月表现 (Rolling)'
     */
    private String threeMonthPerformanceRolling;
    private String totalMarketCap;
    private String turnover;

    /**
     * 换手率
     */
    private String turnoverRatio;
    /**
     * Buffer returned by getValues. It is created on first use and then cleared and refilled, so a
     * list from an earlier call changes when getValues runs again.
     */
    private List<String> list;
    private String volume;

    /**
     * Added raw as the seventh entry of the fund row.
     */
    private String ytdPerformanceRolling;

    public ETFDetailBean() {
    }

    public String getAum() {
        return aum;
    }

    public String getComShsVal() {
        return comShsVal;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    public String getDividendYield() {
        return dividendYield;
    }

    public String getEntrustRatio() {
        return entrustRatio;
    }

    public String getExpenseRatio() {
        return expenseRatio;
    }

    public String getFundInceptionDate() {
        return fundInceptionDate;
    }

    public String getHighAndLow() {
        return highAndLow;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getIsRealTime() {
        return isRealTime;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getName() {
        return name;
    }

    public String getOneMonthPerformanceRolling() {
        return oneMonthPerformanceRolling;
    }

    /**
     * Delegates to StockBaseUtil.resolveRealTime, passing this bean rather than the isRealTime
     * string.
     */
    @Override
    public String getRealTime() {
        return StockBaseUtil.resolveRealTime(this);
    }

    public String getRelativeRatio() {
        return relativeRatio;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSpeed() {
        return speed;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The StockBase code is the securityCode field; no separate stock code is stored.
     */
    @Override
    public String getStockCode() {
        return securityCode;
    }

    @Override
    public String getStockName() {
        return name;
    }

    @Override
    public String getStockStatus() {
        return status;
    }

    public String getSwing() {
        return swing;
    }

    public String getThreeMonthPerformanceRolling() {
        return threeMonthPerformanceRolling;
    }

    public String getTotalMarketCap() {
        return totalMarketCap;
    }

    public String getTurnover() {
        return turnover;
    }

    public String getTurnoverRatio() {
        return turnoverRatio;
    }

    /**
     * Builds the display row for this ETF, with isFund choosing between the fund layout and the
     * stock-style layout. Entries carry no labels, so a column is known only by its index.
     * Example: with isFund false, index 0 is lastPrice and index 4 is volume, both added as they
     * are even when null. Index 1 is whatever signedPercentOrFallback makes of highAndLowLimited,
     * which is "--" when it falls back.
     */
    public List<String> getValues(boolean isFund) {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        // The stock-style order is price, two change values, speed, volume, turnover,
        // turnoverRatio, swing, comShsVal, totalMarketCap and relativeRatio, followed by the
        // entrust ratio via appendPercentOrFallback.
        if (!isFund) {
            list.add(lastPrice);
            list.add(TextFormatUtils.signedPercentOrFallback(highAndLowLimited, "--"));
            list.add(TextFormatUtils.signedOrFallback(highAndLow, "--"));
            // speed is shown the same way as highAndLowLimited, through signedPercentOrFallback
            // with "--".
            list.add(TextFormatUtils.signedPercentOrFallback(speed, "--"));
            list.add(volume);
            list.add(turnover);
            list.add(turnoverRatio);
            list.add(swing);
            list.add(comShsVal);
            list.add(totalMarketCap);
            list.add(relativeRatio);
            //委比
            list.add(TextFormatUtils.appendPercentOrFallback(entrustRatio, "--"));
        } else {
            //现价
            list.add(lastPrice);
            //涨跌幅
            list.add(TextFormatUtils.signedPercentOrFallback(highAndLowLimited, "--"));
            //成交量
            list.add(volume);
            //股息率
            list.add(dividendYield);
            //近1月涨跌幅
            list.add(oneMonthPerformanceRolling);
            //近3月涨跌幅
            list.add(threeMonthPerformanceRolling);
            //今年最新涨跌幅
            list.add(ytdPerformanceRolling);
            //资产规模
            list.add(aum);
            //总市值
            list.add(totalMarketCap);
            //管理费费率
            list.add(expenseRatio);
            //基金发行人
            list.add(issuer);
            //基金创建日
            list.add(fundInceptionDate);
        }


        // Callers receive this shared buffer itself, not a copy, so its contents can be replaced
        // if it is held across calls.
        return list;
    }

    public String getVolume() {
        return volume;
    }

    public String getYtdPerformanceRolling() {
        return ytdPerformanceRolling;
    }

    /**
     * Returns exactly what StockBaseUtil.isRealTimeAvailable reports for this bean.
     */
    @Override
    public boolean isDelayTime() {
        return StockBaseUtil.isRealTimeAvailable(this);
    }

    public void setAum(String aum) {
        this.aum = aum;
    }

    public void setComShsVal(String comShsVal) {
        this.comShsVal = comShsVal;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDividendYield(String dividendYield) {
        this.dividendYield = dividendYield;
    }

    public void setEntrustRatio(String entrustRatio) {
        this.entrustRatio = entrustRatio;
    }

    public void setExpenseRatio(String expenseRatio) {
        this.expenseRatio = expenseRatio;
    }

    public void setFundInceptionDate(String fundInceptionDate) {
        this.fundInceptionDate = fundInceptionDate;
    }

    public void setHighAndLow(String highAndLow) {
        this.highAndLow = highAndLow;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOneMonthPerformanceRolling(String oneMonthPerformanceRolling) {
        this.oneMonthPerformanceRolling = oneMonthPerformanceRolling;
    }

    public void setRelativeRatio(String relativeRatio) {
        this.relativeRatio = relativeRatio;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSwing(String swing) {
        this.swing = swing;
    }

    public void setThreeMonthPerformanceRolling(String threeMonthPerformanceRolling) {
        this.threeMonthPerformanceRolling = threeMonthPerformanceRolling;
    }

    public void setTotalMarketCap(String totalMarketCap) {
        this.totalMarketCap = totalMarketCap;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public void setTurnoverRatio(String turnoverRatio) {
        this.turnoverRatio = turnoverRatio;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setYtdPerformanceRolling(String ytdPerformanceRolling) {
        this.ytdPerformanceRolling = ytdPerformanceRolling;
    }
}
