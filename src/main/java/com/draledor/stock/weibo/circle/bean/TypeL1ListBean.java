package com.draledor.stock.weibo.circle.bean;

import com.draledor.common.domain.IBean;

/**
 * Answer bean of one first-level theme of the ETF home page (/cms/etf/typeL1List); its fields join with the ETF pages that read them.
 */
public class TypeL1ListBean implements IBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    private String typeCode;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
