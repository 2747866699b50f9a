/*
 * Holds real fund order records as a data bean, with one outer list and one nested bean per order.
 * The only derived member is isFrozen, which reads the frozen state string. Everything else is
 * plain getter and setter storage with no validation.
 */
package com.dordevo.trade.fund.account.bean;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.StringUtils2;

import java.util.List;

public class RealOrderListBean implements IBean {

    /**
     * Null until setRealOrderList is called; the getter hands back that same list reference.
     */
    private List<RealOrderBean> realOrderList;

    public List<RealOrderBean> getRealOrderList() {
        return realOrderList;
    }

    public void setRealOrderList(List<RealOrderBean> realOrderList) {
        this.realOrderList = realOrderList;
    }


    /**
     * One order row with its dates, amounts, codes and status text. Amounts and dates are strings,
     * while productType, redeemWay and side are ints.
     */
    public static class RealOrderBean implements IBean {
        private String applyDate;
        private String applyShares;
        private String buyShares;
        /**
         * Defaults to false when never set, so an order whose data omits this flag reads as not
         * cancellable.
         */
        private boolean canBeCancel;
        private String confirmDate;
        private String currencyCode;
        private String entrustBalance;
        private String expectedCompletionTime;
        /**
         * Raw string read by isFrozen; only the exact value "1" counts as frozen.
         */
        private String frozenState;
        /**
         * A String here, while the in-transit bean keeps the same-named field as a long, so values
         * cannot be copied across without conversion.
         */
        private String moneyReturnDate;
        private String orderNo;
        private String productId;
        private String productName;
        /**
         * productType, redeemWay and side are primitive ints, so an unset value reads as 0 and
         * cannot be told apart from a real code 0.
         */
        private int productType;
        private String purchaseWay;
        private int redeemWay;
        private String returnBalance;
        private int side;
        private String sinceId;
        /**
         * status holds the raw code and statusDesc holds the display text; the two are set
         * independently and are not checked against each other.
         */
        private String status;
        private String statusDesc;

        public String getApplyDate() {
            return this.applyDate;
        }

        public String getApplyShares() {
            return this.applyShares;
        }

        public String getBuyShares() {
            return this.buyShares;
        }

        public String getConfirmDate() {
            return this.confirmDate;
        }

        public String getCurrencyCode() {
            return this.currencyCode;
        }

        public String getEntrustBalance() {
            return this.entrustBalance;
        }

        public String getExpectedCompletionTime() {
            return this.expectedCompletionTime;
        }

        public String getFrozenState() {
            return this.frozenState;
        }

        public String getMoneyReturnDate() {
            return this.moneyReturnDate;
        }

        public String getOrderNo() {
            return this.orderNo;
        }

        public String getProductId() {
            return this.productId;
        }

        public String getProductName() {
            return this.productName;
        }

        public int getProductType() {
            return this.productType;
        }

        public String getPurchaseWay() {
            return this.purchaseWay;
        }

        public int getRedeemWay() {
            return this.redeemWay;
        }

        public String getReturnBalance() {
            return this.returnBalance;
        }

        public int getSide() {
            return this.side;
        }

        public String getSinceId() {
            return this.sinceId;
        }

        public String getStatus() {
            return this.status;
        }

        public String getStatusDesc() {
            return this.statusDesc;
        }

        /**
         * The boolean getter uses the "is" prefix on the full field name, so the bean property is
         * named canBeCancel.
         */
        public boolean isCanBeCancel() {
            return this.canBeCancel;
        }

        //冻结流水
        public boolean isFrozen() {
            // The blank check guards against null before equals is called. Null, empty, blank, "0"
            // and " 1" with a leading space all return false; only the exact string "1" returns
            // true.
            return StringUtils2.isNotBlank(frozenState) && frozenState.equals("1");
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public void setApplyShares(String applyShares) {
            this.applyShares = applyShares;
        }

        public void setBuyShares(String buyShares) {
            this.buyShares = buyShares;
        }

        /**
         * Paired with isCanBeCancel; this setter only stores the flag and triggers nothing else.
         */
        public void setCanBeCancel(boolean canBeCancel) {
            this.canBeCancel = canBeCancel;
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

        public void setExpectedCompletionTime(String expectedCompletionTime) {
            this.expectedCompletionTime = expectedCompletionTime;
        }

        /**
         * Stores the raw value unchanged; trimming or normalising is not done here, so isFrozen
         * sees exactly what was set.
         */
        public void setFrozenState(String frozenState) {
            this.frozenState = frozenState;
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
