/*
 * Describes one selectable stock: an id, a code, names in three variants, a data type and two
 * spelling keys for search. Identity rests only on dataType and stockCode. equals and hashCode
 * ignore the id and every name, so a HashSet keeps one bean per type and code pair. Both use the
 * null-safe Objects helpers, so missing values compare without throwing.
 */
package com.dordevo.analysis.singlestockprofit.bean;

import com.draledor.common.domain.IBean;

import j$.util.Objects;

public class StockSelectBean implements IBean {
    private String id;
    private String stockCode;
    private String stockName;// 国投资源
    private String stockNameEn;// ZJ CHINA DEV
    private String stockNameTc;// ZJ CHINA DEV
    private String dataType;
    private String pinyin;// guotouziyuan
    private String jianpin;// gtzy

    public String getDataType() {
        return dataType;
    }

    public String getId() {
        return id;
    }

    public String getJianpin() {
        return jianpin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockNameEn() {
        return stockNameEn;
    }

    public String getStockNameTc() {
        return stockNameTc;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJianpin(String jianpin) {
        this.jianpin = jianpin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockNameEn(String stockNameEn) {
        this.stockNameEn = stockNameEn;
    }

    public void setStockNameTc(String stockNameTc) {
        this.stockNameTc = stockNameTc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null and other types, and lets subclasses compare equal.
        if (!(o instanceof StockSelectBean)) return false;
        StockSelectBean that = (StockSelectBean) o;
        // Two beans with code A1 and type X are equal even with different ids or names; codes A1
        // with types X and Y are not equal; two null types count as equal.
        return Objects.equals(getDataType(), that.getDataType()) && Objects.equals(getStockCode(), that.getStockCode());
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal beans always share a hash
        // code.
        return Objects.hash(getDataType(), getStockCode());
    }
}
