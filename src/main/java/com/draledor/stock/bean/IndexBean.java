/*
 * Holds one market index entry: its code, names, latest price, previous close and high/low text.
 * It is Serializable. Equality and hashing use only indexCode, so two entries for the same index
 * match even when their prices differ. This lets sets and list lookups treat a refreshed entry as
 * the same index. getName chooses between the short name and the full name based on the app
 * language.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.LanguageUtils;

import j$.util.Objects;

import java.io.Serializable;

public class IndexBean implements IBean, Serializable {

    public String indexCode; //指数代码
    public String name;      //指数名
    /**
     * shortName is private while name is public, so code that reads the name field directly gets
     * the full name whatever language is chosen.
     */
    private String shortName; //指数短名称
    public String last;      //最新价
    private String preClose;  //昨收价
    private String tradingDay;//数据日期
    public int dataType;      //数据类型
    public String highAndLow;
    public String highAndLowLimited;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IndexBean indexBean = (IndexBean) o;
        return Objects.equals(indexCode, indexBean.indexCode);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null code hashes to 0, and equal codes always give equal hashes.
        return indexCode == null ? 0 : indexCode.hashCode();
    }

    public String getHighAndLow() {

        return highAndLow;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public String getLast() {
        return last;
    }

    public String getName() {
        // When English is selected, shortName is returned even if it is null, with no fallback to
        // name.
        if(LanguageUtils.isEnglishSelected()){
            return shortName;
        }
        return name;
    }

    public String getPreClose() {
        return preClose;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTradingDay() {
        return tradingDay;
    }

    public void setHighAndLow(String highAndLow) {
        this.highAndLow = highAndLow;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTradingDay(String tradingDay) {
        this.tradingDay = tradingDay;
    }


}
