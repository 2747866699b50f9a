/*
 * Holds one row of price-level trade statistics, with existing comments naming each field. It
 * implements VolumeTurnOverInfo so shared code can read formatted and numeric volume and turnover.
 * The raw turnOver and volume stay as strings; the interface methods derive formatted text through
 * NumberConfig and doubles through StringUtils2 on every call, with nothing cached.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.quotes.com.NumberConfig;
import com.draledor.stock.ui.quotes.com.VolumeTurnOverInfo;

import numberformat.NumberFormatHelper;

public class SimpleStatisticalBean implements IBean, VolumeTurnOverInfo {
    private double buyPer;//买委比例
    private String lastPrice;//最后一单成交价格
    private double midPer;//装单比例
    private double percentInMaxPercent;//当前单量占最大单量百分比
    private String price;//买委价格
    private double sellPer;//卖委比例
    private String sum;//份数
    private double sumPer;//总和比例
    private String turnOver;//总成交额
    private String volume;//成交量

    public double getBuyPer() {
        return buyPer;
    }

    @Override
    public String getFormatTurnOver() {
        // Formatting goes through the Kotlin companion of NumberConfig, so the display rules for
        // turnover and volume live there, not in this bean.
        return NumberConfig.Companion.formatTurnOver(turnOver);
    }

    @Override
    public String getFormatVolume() {
        return NumberConfig.Companion.formatVolume(volume);
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public double getMidPer() {
        return midPer;
    }

    public String getNumber() {
        // Passes the whole bean rather than one field to NumberFormatHelper; getOriginalNumber
        // does the same for the numeric form.
        return NumberFormatHelper.getNumber(this);
    }

    public double getOriginalNumber() {
        return NumberFormatHelper.getOriginalNumber(this);
    }

    @Override
    public double getOriginalTurnOver() {
        // Parsed afresh from the string field on every call, so a later setTurnOver or setVolume
        // is reflected at once.
        return StringUtils2.parseDoubleOrZero(turnOver);
    }

    @Override
    public double getOriginalVolume() {
        return StringUtils2.parseDoubleOrZero(volume);
    }

    public double getPercentInMaxPercent() {
        return percentInMaxPercent;
    }

    public String getPrice() {
        return price;
    }

    public double getSellPer() {
        return sellPer;
    }

    public String getSum() {
        return sum;
    }

    public double getSumPer() {
        return sumPer;
    }

    public String getTurnOver() {
        return turnOver;
    }

    public String getVolume() {
        return volume;
    }

    public void setBuyPer(double buyPer) {
        this.buyPer = buyPer;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setMidPer(double midPer) {
        this.midPer = midPer;
    }

    public void setPercentInMaxPercent(double percentInMaxPercent) {
        this.percentInMaxPercent = percentInMaxPercent;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSellPer(double sellPer) {
        this.sellPer = sellPer;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setSumPer(double sumPer) {
        this.sumPer = sumPer;
    }

    public void setTurnOver(String turnOver) {
        this.turnOver = turnOver;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

}
