/*
 * Describes one target that can be monitored: market, type code, numeric type, id and a name in
 * three language slots. getTypeName picks the label to show, reading the stock table when id is 2
 * and the current AppConfig.language otherwise, and getStareType derives a second number from id.
 */
package com.dordevo.marketmonitor.event;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;

import app.quotes.AppConfig;

import java.io.Serializable;

public class MonitorTarget implements Serializable, IBean {
    private String marketType;
    private String typeCode;
    private int type;
    private int id;
    private String name;
    private String nameTd;
    private String nameEn;

    // constructor
    public MonitorTarget() {
    }

    /**
     * Copies each field from target one by one; target must not be null.
     */
    public MonitorTarget(MonitorTarget target) {
        this.marketType = target.getMarketType();
        this.typeCode = target.getTypeCode();
        this.type = target.getType();
        this.id = target.getId();
        this.name = target.getName();
        this.nameTd = target.getNameTd();
        this.nameEn = target.getNameEn();
    }

    public int getId() {
        return id;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameTd() {
        return nameTd;
    }

    /**
     * Offsets id by one, so id 2 gives stare type 3.
     */
    public int getStareType() {
        return id + 1;
    }

    public int getType() {
        return type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        // For id 2 the label comes from StockDao by typeCode, with an empty string when no stock
        // matches; the name fields are ignored.
        if (id == 2) {
            StockBean stockBean = StockDao.findByCode(typeCode);
            if (null == stockBean) {
                return "";
            } else {
                return stockBean.getStockName();
            }
        } else {
            switch (AppConfig.language) {
                case "zh_CN":
                    return name;
                case "en_US":
                    // en_US and any other non-zh_CN language fall back to name when their own slot
                    // is blank, so a target with only name set still shows a label.
                    return StringUtils2.isBlank(nameEn) ? name : nameEn;
                default:
                    return StringUtils2.isBlank(nameTd) ? name : nameTd;
            }
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameTd(String nameTd) {
        this.nameTd = nameTd;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
