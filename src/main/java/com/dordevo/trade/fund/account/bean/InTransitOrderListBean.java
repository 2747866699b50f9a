/*
 * Holds in-transit fund order records as a plain data bean with no logic of its own. The outer
 * class carries only the list, and each nested element carries one order's fields through getters
 * and setters.
 */
package com.dordevo.trade.fund.account.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class InTransitOrderListBean implements IBean {

    /**
     * Stays null until the setter is called, and the getter returns the same list reference that
     * was set, so callers must handle null.
     */
    private List<InTransitOrderBean> inTransitOrderList;

    public List<InTransitOrderBean> getInTransitOrderList() {
        return inTransitOrderList;
    }

    public void setInTransitOrderList(List<InTransitOrderBean> inTransitOrderList) {
        this.inTransitOrderList = inTransitOrderList;
    }

    /**
     * One in-transit order; every field is read and written only through its getter and setter
     * pair, with no checks or conversion.
     */
    public static class InTransitOrderBean implements IBean {
        private String currencyCode;
        /**
         * Money and share amounts are kept as strings, so any arithmetic or formatting is left to
         * the caller.
         */
        private String entrustBalance;
        /**
         * Unlike the other order beans, this date is a primitive long, so an unset value reads as
         * 0 rather than null.
         */
        private long moneyReturnDate;
        private String orderNo;
        private String productId;
        /**
         * Int codes such as redeemWay, returnType and side default to 0 when never set, so a
         * missing value looks the same as code 0.
         */
        private int redeemWay;
        private int returnType;
        private String shares;
        private int side;

        public String getCurrencyCode() {
            return this.currencyCode;
        }

        public String getEntrustBalance() {
            return this.entrustBalance;
        }

        public long getMoneyReturnDate() {
            return this.moneyReturnDate;
        }

        public String getOrderNo() {
            return this.orderNo;
        }

        public String getProductId() {
            return this.productId;
        }

        public int getRedeemWay() {
            return this.redeemWay;
        }

        public int getReturnType() {
            return this.returnType;
        }

        public String getShares() {
            return this.shares;
        }

        public int getSide() {
            return this.side;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setEntrustBalance(String entrustBalance) {
            this.entrustBalance = entrustBalance;
        }

        public void setMoneyReturnDate(long moneyReturnDate) {
            this.moneyReturnDate = moneyReturnDate;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setRedeemWay(int redeemWay) {
            this.redeemWay = redeemWay;
        }

        public void setReturnType(int returnType) {
            this.returnType = returnType;
        }

        public void setShares(String shares) {
            this.shares = shares;
        }

        public void setSide(int side) {
            this.side = side;
        }
    }
}
