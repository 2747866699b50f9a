/*
 * Pairs a stock with one concept block: the concept's id, name and change limit, alongside the
 * stock's code, name, change and change limit. Fields are public and also have accessors, so a
 * direct field write and a setter call change the same state. securityCode and dataType have no
 * accessors and can only be reached through the public fields, while dataTypeNew has both.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;

/**
 * 概念板块
 */

public class ConceptBlockBean implements IBean {
    public String conceptId;//概念编号
    public String conceptName;//概念名称
    public String securityCode;//股票编号
    public String stockHighAndLow;//股票涨跌幅
    public String stockHighAndLowLimited;//股票涨跌幅限制
    public String stockName;//股票名称
    /**
     * An int, so it reads 0 until assigned. It is a separate field from dataTypeNew, and setting
     * one never updates the other.
     */
    public int dataType;
    public int dataTypeNew;
    public String conceptHighAndLowLimited;

    public String getConceptHighAndLowLimited() {
        return conceptHighAndLowLimited;
    }

    public String getConceptId() {
        return conceptId;
    }

    public String getConceptName() {
        return conceptName;
    }

    public int getDataTypeNew() {
        return dataTypeNew;
    }

    public String getStockHighAndLow() {
        return stockHighAndLow;
    }

    public String getStockHighAndLowLimited() {
        return stockHighAndLowLimited;
    }

    public String getStockName() {
        return stockName;
    }

    public void setConceptHighAndLowLimited(String conceptHighAndLowLimited) {
        this.conceptHighAndLowLimited = conceptHighAndLowLimited;
    }

    public void setConceptId(String conceptId) {
        this.conceptId = conceptId;
    }

    public void setConceptName(String conceptName) {
        this.conceptName = conceptName;
    }

    public void setDataTypeNew(int dataTypeNew) {
        this.dataTypeNew = dataTypeNew;
    }

    public void setStockHighAndLow(String stockHighAndLow) {
        this.stockHighAndLow = stockHighAndLow;
    }

    public void setStockHighAndLowLimited(String stockHighAndLowLimited) {
        this.stockHighAndLowLimited = stockHighAndLowLimited;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
