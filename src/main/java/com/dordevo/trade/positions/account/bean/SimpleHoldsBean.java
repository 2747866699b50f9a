/*
 * Holds one minimal holding (code, name, exchange, amount and cost as strings, plus data and
 * security types) and implements IFillDataType so lists of it can go through the data-type filling
 * run on server results.
 */
package com.dordevo.trade.positions.account.bean;

import androidx.annotation.Nullable;

import com.dordevo.trade.common.bean.IFillDataType;
import com.draledor.common.domain.IBean;

import java.util.List;

import filldata.FillDataUtils;

/**
 * 简单的仓位model
 */
public class SimpleHoldsBean implements IBean, IFillDataType {

    private String costPrice;
    /**
     * Kept as a string; the holdings cache parses it with parseLongOrZero, and a zero amount
     * counts as no holding.
     */
    private String currentAmount;
    private String exchangeType;
    private String stockCode;
    private String stockName;

    /**
     * Settable through the interface, so the data-type fill can write it.
     */
    private int dataType;
    private int securityType;

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    @Override
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    @Nullable
    public String getExchangeType() {
        return exchangeType;
    }

    @Override
    public void setExchangeType(@Nullable String exchangeType) {
        this.exchangeType = exchangeType;
    }

    @Override
    public int getSecurityType() {
        return securityType;
    }

    public void setSecurityType(int securityType) {
        this.securityType = securityType;
    }

    @Override
    @Nullable
    public String getStockCode() {
        return stockCode;
    }

    @Override
    public void setStockCode(@Nullable String stockCode) {
        this.stockCode = stockCode;
    }

    @Override
    @Nullable
    public String getStockName() {
        return stockName;
    }

    public void setStockName(@Nullable String stockName) {
        this.stockName = stockName;
    }

    /**
     * Always returns false, whatever the fields hold.
     */
    @Override
    public boolean isOptionCombine() {
        return false;
    }

    /**
     * Delegates to FillDataUtils.findFillData with this bean and returns its list, which is
     * annotated as possibly null.
     */
    @Override
    public @org.jetbrains.annotations.Nullable List nestedItemsForDataTypeFill() {
        return FillDataUtils.findFillData(this);
    }
}
