/*
 * Holds one bond order as returned by the server, with every amount, price and date kept as an
 * unparsed string. Two derived checks turn string flags into the booleans that decide whether the
 * order can be cancelled or changed. getOrderStatus picks the status text for the current app
 * language from three localized copies. All other members only store and return values, so callers
 * handle numeric formatting and validation.
 */
package com.dordevo.trade.bond.bean;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.TextFormatUtils;

/**
 * BondOrderBean
 ****************************************************************/

public class BondOrderBean implements IBean {
    /**
     * canBeUpdated and cancelStatus are flag strings, read through canChange and canCancel rather
     * than compared directly.
     */
    private String canBeUpdated;
    private String cancelStatus;
    private String couponRate;
    private String createdDate;
    private String currencyCode;
    private String dataType;
    /**
     * The deal fields and the trade fields are separate sets with the same shape (amount or par,
     * piece, price percent). Nothing here derives one set from the other.
     */
    private String dealAmount;
    private String dealDate;
    private String dealPar;
    private String dealPiece;
    private String dealPricePercent;
    private String debtRepaymentCoefficient;
    private String dueDate;
    private String isinCode;
    private String name;
    private String orderId;
    private String productId;
    /**
     * Unlike most fields, side is a plain int, so it is 0 when never set.
     */
    private int side;//买卖方向
    /**
     * status is stored apart from the three localized status texts, and getOrderStatus does not
     * read it.
     */
    private String status;
    private String statusEnglish;
    private String statusSimplified;
    private String statusTraditional;
    private String tradePar;
    private String tradePiece;
    private String tradePricePercent;

    public boolean canCancel() {
        // Returns true only when cancelStatus parses to 1 through TextFormatUtils.parseIntOrZero.
        // For example, "1" gives true and "0" gives false.
        return TextFormatUtils.parseIntOrZero(cancelStatus) == 1;
    }

    public boolean canChange() {
        // Applies the same rule as canCancel to canBeUpdated: the order can be changed only when
        // that flag parses to 1.
        return TextFormatUtils.parseIntOrZero(canBeUpdated) == 1;
    }

    public String getCanBeUpdated() {
        return canBeUpdated;
    }

    public String getCancelStatus() {
        return cancelStatus;
    }

    public String getCouponRate() {
        return couponRate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDealAmount() {
        return dealAmount;
    }

    public String getDealDate() {
        return dealDate;
    }

    public String getDealPar() {
        return dealPar;
    }

    public String getDealPiece() {
        return dealPiece;
    }

    public String getDealPricePercent() {
        return dealPricePercent;
    }

    public String getDebtRepaymentCoefficient() {
        return debtRepaymentCoefficient;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getIsinCode() {
        return isinCode;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        // Defaults to the simplified text. With English selected and a non-empty statusEnglish, it
        // returns statusEnglish; otherwise, with traditional Chinese selected and a non-empty
        // statusTraditional, it returns statusTraditional. An empty or null translation falls back
        // to statusSimplified. For example, English selected with statusEnglish empty returns
        // statusSimplified when the traditional check also fails, and statusSimplified may itself
        // be null.
        String status = statusSimplified;
        if (LanguageUtils.isEnglishSelected() && !TextUtils.isEmpty(statusEnglish)) {
            status = statusEnglish;
        } else if (LanguageUtils.isTraditionalChineseSelected() && !TextUtils.isEmpty(statusTraditional)) {
            status = statusTraditional;
        }
        return status;
    }

    public String getProductId() {
        return productId;
    }

    public int getSide() {
        return side;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusEnglish() {
        return statusEnglish;
    }

    public String getStatusSimplified() {
        return statusSimplified;
    }

    public String getStatusTraditional() {
        return statusTraditional;
    }

    public String getTradePar() {
        return tradePar;
    }

    public String getTradePiece() {
        return tradePiece;
    }

    public String getTradePricePercent() {
        return tradePricePercent;
    }

    public void setCanBeUpdated(String canBeUpdated) {
        this.canBeUpdated = canBeUpdated;
    }

    public void setCancelStatus(String cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public void setCouponRate(String couponRate) {
        this.couponRate = couponRate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDealAmount(String dealAmount) {
        this.dealAmount = dealAmount;
    }

    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }

    public void setDealPar(String dealPar) {
        this.dealPar = dealPar;
    }

    public void setDealPiece(String dealPiece) {
        this.dealPiece = dealPiece;
    }

    public void setDealPricePercent(String dealPricePercent) {
        this.dealPricePercent = dealPricePercent;
    }

    public void setDebtRepaymentCoefficient(String debtRepaymentCoefficient) {
        this.debtRepaymentCoefficient = debtRepaymentCoefficient;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setIsinCode(String isinCode) {
        this.isinCode = isinCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusEnglish(String statusEnglish) {
        this.statusEnglish = statusEnglish;
    }

    public void setStatusSimplified(String statusSimplified) {
        this.statusSimplified = statusSimplified;
    }

    public void setStatusTraditional(String statusTraditional) {
        this.statusTraditional = statusTraditional;
    }

    public void setTradePar(String tradePar) {
        this.tradePar = tradePar;
    }

    public void setTradePiece(String tradePiece) {
        this.tradePiece = tradePiece;
    }

    public void setTradePricePercent(String tradePricePercent) {
        this.tradePricePercent = tradePricePercent;
    }
}
