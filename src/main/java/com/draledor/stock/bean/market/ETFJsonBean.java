/*
 * Stores a fieldType code, min and max bounds and a subTypeCode, each returned exactly as set.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class ETFJsonBean implements IBean {
    private int fieldType;
    /**
     * Both bounds are strings; nothing here parses them or checks that min stays at or below max.
     */
    private String max;
    private String min;
    private String subTypeCode;

    public int getFieldType() {
        return fieldType;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public String getSubTypeCode() {
        return subTypeCode;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setSubTypeCode(String subTypeCode) {
        this.subTypeCode = subTypeCode;
    }
}
