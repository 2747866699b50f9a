/*
 * Holds one weighted entry with a name, a symbol, a weight and two marker fields, all as
 * unvalidated Strings stored as set.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

public class ProportionDetailBean implements IBean {
    private String dataType;
    private String hsFlag;
    private String name;
    private String symbol;
    /**
     * Weight kept as text; summing weights across entries, or checking that they add up to a
     * total, requires parsing in the caller.
     */
    private String weight;

    public String getDataType() {
        return dataType;
    }

    public String getHsFlag() {
        return hsFlag;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getWeight() {
        return weight;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setHsFlag(String hsFlag) {
        this.hsFlag = hsFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
