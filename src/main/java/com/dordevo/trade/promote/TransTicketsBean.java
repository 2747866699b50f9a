/*
 * Holds a parsed ticket banner response: a BannerType, a closeDays count and a list of TicketBean
 * entries. Each entry carries coupon fields, stock fields, titles in three variants and a
 * RedirectBean. All classes are plain get/set holders marked IBean and do no validation, so fields
 * the response leaves out stay null, 0 or 0L.
 */
package com.dordevo.trade.promote;

import com.alibaba.fastjson.annotation.JSONField;
import com.draledor.common.domain.IBean;

import java.util.List;

public class TransTicketsBean implements IBean {
    /**
     * The kinds of banner a response can declare. The type field is null when the response gives
     * none.
     */
    public enum BannerType implements IBean{
        STOCK_COUPON, AD_IMG, NONE
    }

    /**
     * Redirect payload that carries only a URL.
     */
    public static class RedirectValueBean implements IBean {
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private String url;
    }

    /**
     * Pairs an int redirect type with its value object. Both are returned as stored, so callers
     * must handle a null redirectValue.
     */
    public static class RedirectBean implements IBean {
        private int redirectType;
        private RedirectValueBean redirectValue;

        public int getRedirectType() {
            return redirectType;
        }

        public RedirectValueBean getRedirectValue() {
            return redirectValue;
        }

        public void setRedirectType(int redirectType) {
            this.redirectType = redirectType;
        }

        public void setRedirectValue(RedirectValueBean redirectValue) {
            this.redirectValue = redirectValue;
        }
    }

    public static class TicketBean implements IBean {
        /**
         * Coupon day counts and times are ints, while startTime and endTime are longs; nothing
         * here converts between them.
         */
        private int couponExchangeRequiredDays;
        private int couponExpireTime;
        private int couponGetTime;
        private int couponId;
        private int couponRemainingDays;
        private int couponStatus;
        private String dataType;
        private long endTime;
        private String imgUrl;
        /**
         * deserialize = false makes fastjson skip this key when it parses JSON into the bean, so
         * lastPrice and stockName stay null until code calls the setter. They are still written
         * out when the bean is serialized.
         */
        @JSONField(deserialize = false)
        private String lastPrice;
        private RedirectBean redirect;
        private String securityCode;
        private long startTime;
        private String stockCode;
        @JSONField(deserialize = false)
        private String stockName;
        private int stockQuantity;
        private String stockType;
        /**
         * Keeps the title in three variants; this class does not choose between them.
         */
        private String titleCN;
        private String titleEN;
        private String titleHK;

        public int getCouponExchangeRequiredDays() {
            return couponExchangeRequiredDays;
        }

        public int getCouponExpireTime() {
            return couponExpireTime;
        }

        public int getCouponGetTime() {
            return couponGetTime;
        }

        public int getCouponId() {
            return couponId;
        }

        public int getCouponRemainingDays() {
            return couponRemainingDays;
        }

        public int getCouponStatus() {
            return couponStatus;
        }

        public String getDataType() {
            return dataType;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * Returns null unless setLastPrice has been called, because parsing never fills this
         * field.
         */
        public String getLastPrice() {
            return lastPrice;
        }

        public RedirectBean getRedirect() {
            return redirect;
        }

        public String getSecurityCode() {
            return securityCode;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public int getStockQuantity() {
            return stockQuantity;
        }

        public String getStockType() {
            return stockType;
        }

        public String getTitleCN() {
            return titleCN;
        }

        public String getTitleEN() {
            return titleEN;
        }

        public String getTitleHK() {
            return titleHK;
        }

        public void setCouponExchangeRequiredDays(int couponExchangeRequiredDays) {
            this.couponExchangeRequiredDays = couponExchangeRequiredDays;
        }

        public void setCouponExpireTime(int couponExpireTime) {
            this.couponExpireTime = couponExpireTime;
        }

        public void setCouponGetTime(int couponGetTime) {
            this.couponGetTime = couponGetTime;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public void setCouponRemainingDays(int couponRemainingDays) {
            this.couponRemainingDays = couponRemainingDays;
        }

        public void setCouponStatus(int couponStatus) {
            this.couponStatus = couponStatus;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * This setter is the only way lastPrice gets a value, since the parser skips that key.
         */
        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public void setRedirect(RedirectBean redirect) {
            this.redirect = redirect;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setStockQuantity(int stockQuantity) {
            this.stockQuantity = stockQuantity;
        }

        public void setStockType(String stockType) {
            this.stockType = stockType;
        }

        public void setTitleCN(String titleCN) {
            this.titleCN = titleCN;
        }

        public void setTitleEN(String titleEN) {
            this.titleEN = titleEN;
        }

        public void setTitleHK(String titleHK) {
            this.titleHK = titleHK;
        }
    }

    /**
     * closeDays is 0 when absent; its meaning is left to the callers.
     */
    private int closeDays;
    /**
     * getData returns the stored list itself, so changes to it are seen by every holder of this
     * bean. It is null when the response has no data.
     */
    private List<TicketBean> data;
    private BannerType type;

    public int getCloseDays() {
        return closeDays;
    }

    public List<TicketBean> getData() {
        return data;
    }

    public BannerType getType() {
        return type;
    }

    public void setCloseDays(int closeDays) {
        this.closeDays = closeDays;
    }

    public void setData(List<TicketBean> data) {
        this.data = data;
    }

    /**
     * Nothing checks that the type matches the entries in data.
     */
    public void setType(BannerType type) {
        this.type = type;
    }
}
