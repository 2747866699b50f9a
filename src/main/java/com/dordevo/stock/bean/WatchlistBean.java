/*
 * A watchlist stock that ORMLite stores in tb_optional_stock, with columns named by the public
 * constants, plus option and market fields that are not persisted. Two stocks are equal when
 * dataType and securityCode match, and UserGroupBean relies on this to spot duplicates and
 * removals. convertStockBean maps one into a StockBean, and obtain builds one from a code, a data
 * type and a name.
 */
package com.dordevo.stock.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.hs.kmp.biz.quote.stockCenter.bean.StockAliasBean;
import com.hs.kmp.biz.watchlist.bean.WatchlistOptionLeg;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.stock.db.StockBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import j$.util.Objects;

import java.io.Serializable;
import java.util.List;

/**
 * 自選股
 */
@DatabaseTable(tableName = "tb_optional_stock")
public class WatchlistBean implements IBean, Cloneable, Serializable {


    // 表字段名
    public static final String GROUP_ID = "group_id";
    public static final String DATA_TYPE = "data_type";
    public static final String STOCK_CODE = "stock_code";
    public static final String STOCK_ORDER = "stock_order";
    public static final String STOCK_NAME = "stock_name";

    /**
     * Generated by the database on insert and left out of fastjson serialization.
     */
    @DatabaseField(generatedId = true)
    @JSONField(serialize = false)
    private int id;

    /**
     * transient, so Java serialization drops it and a deserialized copy has a null groupID.
     */
    @DatabaseField(columnName = GROUP_ID)
    private transient String groupID;

    @DatabaseField(columnName = DATA_TYPE)
    private int dataType;

    @DatabaseField(columnName = STOCK_CODE)
    private String securityCode;

    @DatabaseField(columnName = STOCK_ORDER)
    private int orderNum;

    @DatabaseField(columnName = STOCK_NAME)
    private String name;

    // 以下非数据库字段
    private StockAliasBean stockAlias;
    private String optionDate;
    private String optionPrice;
    private String status;
    private String marketType;
    private List<WatchlistOptionLeg> optionLegs;


    /**
     * securityCode goes in unchanged through setWindCode, and through
     * StockCodeUtils.stripSuffixByMarket with dataType for the pure code; name is set through
     * setStockCnName.
     */
    public static StockBean convertStockBean(WatchlistBean bean) {
        StockBean stockBean = new StockBean();
        stockBean.setWindCode(bean.securityCode);
        stockBean.setPureCode(StockCodeUtils.stripSuffixByMarket(bean.dataType, bean.securityCode));
        stockBean.setDataType(bean.dataType);
        stockBean.setStockCnName(bean.name);
        return stockBean;
    }

    /**
     * Only code, data type and name are set; id, groupID and orderNum keep their defaults and the
     * non-database fields stay null.
     */
    public static WatchlistBean obtain(String securityCode, int dataType, String stockName) {
        WatchlistBean stockBean = new WatchlistBean();
        stockBean.setSecurityCode(securityCode);
        stockBean.setDataType(dataType);
        stockBean.setName(stockName);

        return stockBean;
    }


    /**
     * name, groupID, id and the non-database fields are ignored, so the same code under another
     * data type counts as a different stock.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;  // 判断是否是相同的对象
        if (obj == null || getClass() != obj.getClass()) return false;  //  判断是否是相同类型的对象

        WatchlistBean that = (WatchlistBean) obj;
        return this.dataType == that.dataType && Objects.equals(this.securityCode, that.securityCode);  // 类型与代码都相等

    }

    @Override
    public int hashCode() {
        return Objects.hash(securityCode, dataType, stockAlias);
    }


    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }


    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }


    public String getOptionDate() {
        return optionDate;
    }

    public void setOptionDate(String optionDate) {
        this.optionDate = optionDate;
    }

    public String getOptionPrice() {
        return optionPrice;
    }

    public void setOptionPrice(String optionPrice) {
        this.optionPrice = optionPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public StockAliasBean getStockAlias() {
        return stockAlias;
    }

    public void setStockAlias(StockAliasBean stockAlias) {
        this.stockAlias = stockAlias;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public List<WatchlistOptionLeg> getOptionLegs() {
        return optionLegs;
    }

    public void setOptionLegs(List<WatchlistOptionLeg> optionLegs) {
        this.optionLegs = optionLegs;
    }



    /**
     * Shallow copy: optionLegs and stockAlias are shared with the original. On
     * CloneNotSupportedException this object itself is returned rather than a copy.
     */
    @Override
    public WatchlistBean clone() {
        WatchlistBean bean = this;
        try {
            bean = (WatchlistBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
