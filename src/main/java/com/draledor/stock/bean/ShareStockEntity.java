/*
 * Describes a security by code, name, data type and sort order, plus a checked flag, and is
 * Serializable. Equality and hashing use only securityCode and dataType, so name, orderNum and
 * isChecked never affect matches in sets or list lookups.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

import j$.util.Objects;

import java.io.Serializable;

public class ShareStockEntity extends BaseBean implements Serializable {

    public String securityCode;

    public String name;

    /**
     * 数据类型：10000 至 20000 为港股
     */
    public int dataType;

    /**
     * 排序字段
     */
    public int orderNum;

    /**
     * This public field shares its name with the isChecked getter, and setChecked writes to it.
     */
    public boolean isChecked;

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * The lower bound is inclusive and the upper bound exclusive: 10000 and 19999 count as Hong
     * Kong stock, while 20000 and 9999 do not.
     */
    public boolean isHKStock() {
        return dataType >= 10000 && dataType < 20000;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShareStockEntity that = (ShareStockEntity) o;
        return dataType == that.dataType &&
                Objects.equals(securityCode, that.securityCode);
    }

    @Override
    public int hashCode() {


        return Objects.hash(securityCode, dataType);
    }
}
