/*
 * Carries a history of fund orders as a list of HisOrderBean records. Each record is a set of text
 * and integer fields describing one order's dates, amounts, product, direction and status. The
 * outer bean only stores and returns the list, and every record field is reached through its own
 * getter and setter, with no parsing or validation.
 */
package com.dordevo.trade.fund.account.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class HisOrderListBean implements IBean {

    /**
     * Null until setHisOrderList runs; the getter hands back this same list reference rather than
     * a copy, so changes made through it are seen here.
     */
    private List<HisOrderBean> hisOrderList;

    public List<HisOrderBean> getHisOrderList() {
        return hisOrderList;
    }

    public void setHisOrderList(List<HisOrderBean> hisOrderList) {
        this.hisOrderList = hisOrderList;
    }

    /**
     * Declared as an inner class without static, so every HisOrderBean instance is bound to an
     * enclosing HisOrderListBean and cannot be constructed from outside without one.
     */
    public class HisOrderBean implements IBean {

        /** 申请日期 */
        private String applyDate;
        /** 申请份额 */
        private String applyShares;
        /** 买入份额 */
        private String buyShares;
        /** 确认日期 */
        private String confirmDate;
        /** 币种 */
        private String currencyCode;
        /** 委托金额*/
        private String entrustBalance;
        /** 资金返还时间*/
        private String moneyReturnDate;
        /**  进件号*/
        private String orderNo;
        /**  基金代码 */
        private String productId;
        /**  基金名称 */
        private String productName;
        /** 产品类型  */
        private int productType;
        /** 申购方式 */
        private String purchaseWay;
        /** 赎回原因 */
        private String redeemReason;
        /** 赎回方式 */
        private int redeemWay;
        /** 返回金额*/
        private String returnBalance;
        /** 交易方向 */
        private int side;
        /** 唯一序列号 */
        private String sinceId;
        /** 交易状态 */
        private String status;
        /** 交易状态描述*/
        private String statusDesc;

        /**
         * Dates and amounts are kept as raw text, so callers must parse them before comparing them
         * or doing arithmetic.
         */
        public String getApplyDate() {
            return applyDate;
        }

        public String getApplyShares() {
            return applyShares;
        }

        public String getBuyShares() {
            return buyShares;
        }

        public String getConfirmDate() {
            return confirmDate;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getEntrustBalance() {
            return entrustBalance;
        }

        public String getMoneyReturnDate() {
            return moneyReturnDate;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        /**
         * Stored as an int, so an order whose type was never set reports 0 rather than null.
         */
        public int getProductType() {
            return productType;
        }

        public String getPurchaseWay() {
            return purchaseWay;
        }

        public String getRedeemReason() {
            return redeemReason;
        }

        /**
         * Also an int; an unset value reads as 0, which callers cannot tell apart from an explicit
         * 0.
         */
        public int getRedeemWay() {
            return redeemWay;
        }

        public String getReturnBalance() {
            return returnBalance;
        }

        /**
         * The trading direction is an int code; like productType and redeemWay, it defaults to 0
         * when not set.
         */
        public int getSide() {
            return side;
        }

        /**
         * Returned as given; the text sequence id is not checked for uniqueness within the list.
         */
        public String getSinceId() {
            return sinceId;
        }

        /**
         * The status is the raw code and statusDesc is separately supplied text, so the two are
         * set independently and nothing keeps them consistent.
         */
        public String getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        /**
         * Setters store the argument as is and accept null or empty text without checks.
         */
        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public void setApplyShares(String applyShares) {
            this.applyShares = applyShares;
        }

        public void setBuyShares(String buyShares) {
            this.buyShares = buyShares;
        }

        public void setConfirmDate(String confirmDate) {
            this.confirmDate = confirmDate;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setEntrustBalance(String entrustBalance) {
            this.entrustBalance = entrustBalance;
        }

        public void setMoneyReturnDate(String moneyReturnDate) {
            this.moneyReturnDate = moneyReturnDate;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setPurchaseWay(String purchaseWay) {
            this.purchaseWay = purchaseWay;
        }

        public void setRedeemReason(String redeemReason) {
            this.redeemReason = redeemReason;
        }

        public void setRedeemWay(int redeemWay) {
            this.redeemWay = redeemWay;
        }

        public void setReturnBalance(String returnBalance) {
            this.returnBalance = returnBalance;
        }

        public void setSide(int side) {
            this.side = side;
        }

        public void setSinceId(String sinceId) {
            this.sinceId = sinceId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }
    }
}
