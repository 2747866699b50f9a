package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.timeupdate.PushTimeUpdateBean;

import java.io.Serializable;

/**
 * One level of the order book (bid or ask): price, aggregate quantity and order count, as the quote
 * JSON gives them. quantityCompare holds the change of quantity since the last push (0 after it has
 * been shown).
 */
public class BuySellEntity implements Serializable {
    private String price;
    private String aggregateQuantity;
    private String numberOfOrders;
    private int quantityCompare;
    private String priceLevel;
    /** The market participant (US depth book) quoting this level. */
    private String mpid;
    /** The depth book (exchange) the level comes from. */
    private String marketType;
    /** The colour the depth list paints this level's bar with. */
    private int color;
    /** Timing of the push that delivered this level (set only while latency sampling is on). */
    private transient PushTimeUpdateBean pushTimeUpdateBean;
    /** A blank level padding a side of the trade stall; it has no quote behind it. */
    private transient boolean virtual;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAggregateQuantity() {
        return aggregateQuantity;
    }

    public void setAggregateQuantity(String aggregateQuantity) {
        this.aggregateQuantity = aggregateQuantity;
    }

    public String getNumberOfOrders() {
        return numberOfOrders;
    }

    public void setNumberOfOrders(String numberOfOrders) {
        this.numberOfOrders = numberOfOrders;
    }

    public int getQuantityCompare() {
        return quantityCompare;
    }

    public void setQuantityCompare(int quantityCompare) {
        this.quantityCompare = quantityCompare;
    }

    public String getPriceLevel() {
        return priceLevel;
    }

    public void setPriceLevel(String priceLevel) {
        this.priceLevel = priceLevel;
    }

    public String getMpid() {
        return mpid;
    }

    public void setMpid(String mpid) {
        this.mpid = mpid;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public PushTimeUpdateBean getPushTimeUpdateBean() {
        return pushTimeUpdateBean;
    }

    public void setPushTimeUpdateBean(PushTimeUpdateBean pushTimeUpdateBean) {
        this.pushTimeUpdateBean = pushTimeUpdateBean;
    }

    /** The quantity as text. */
    public String getNumber() {
        return aggregateQuantity;
    }

    /** The quantity as a number, 0 when it is missing or not a number. */
    public double getOriginalNumber() {
        return TextFormatUtils.parseDoubleOrZero(aggregateQuantity);
    }

    /** The quantity as text, "0" when it is missing. */
    public String getAggregateQuantity0() {
        return aggregateQuantity == null || aggregateQuantity.isEmpty() ? "0" : aggregateQuantity;
    }

    public boolean isVirtual() {
        return virtual;
    }

    /** A blank level that pads a side of the trade stall up to its level count. */
    public static BuySellEntity getBlank4Trans() {
        BuySellEntity blank = new BuySellEntity();
        blank.virtual = true;
        return blank;
    }
}
