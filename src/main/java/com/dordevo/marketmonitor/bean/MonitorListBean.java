/*
 * Holds one market-monitor notification for display, filled either through setters or in one step
 * from a push StareNotify message by setStareNotify. Text getters resolve caret-separated
 * multilingual values through getByLanguage against AppConfig.language, and getName falls back to
 * the local stock table when no name is stored.
 */
package com.dordevo.marketmonitor.bean;

import com.dordevo.push.protobuf.notify.StareNotifyProto;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;

import app.quotes.AppConfig;

public class MonitorListBean implements IBean {

    private int typeId;
    private String dataType;
    private String name;
    private String marketType;
    private String changeName;
    private int sideType;
    private String data1;
    private String data2;
    private long createTime;
    private String id;
    private String securityCode;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getName() {
        // A blank name is resolved from StockDao by securityCode and kept in the field; if no
        // stock matches, the field becomes an empty string.
        if (StringUtils2.isBlank(name)) {
            StockBean stockBean = StockDao.findByCode(this.securityCode);
            if (null != stockBean) {
                this.name = stockBean.getStockName();
            } else {
                this.name = "";
            }
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }


    public String getChangeName() {
        // changeName, data1 and data2 must be non-null here, since contains is called on them
        // directly; text without a caret is returned as is.
        if (changeName.contains("^")) {
            return getByLanguage(changeName);
        } else {
            return changeName;
        }
    }

    public void setChangeName(String changeName) {
        this.changeName = changeName;
    }

    public int getSideType() {
        return sideType;
    }

    public void setSideType(int sideType) {
        this.sideType = sideType;
    }

    public String getData1() {
        if (data1.contains("^")) {
            return getByLanguage(data1);
        } else {
            return data1;
        }
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        if (data2.contains("^")) {
            return getByLanguage(data2);
        } else {
            return data2;
        }
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    /**
     * 按当前语言取 "^" 分隔的文本：简体、繁体、英文
     */
    private String getByLanguage(String data) {
        // The -1 limit keeps trailing empty parts, so "A^B^" splits into ["A", "B", ""] and en_US
        // reads "" instead of failing; any language other than zh_CN and en_US takes the middle
        // part.
        String[] split = data.split("\\^", -1);
        switch (AppConfig.language) {
            case "zh_CN":
                return split[0];
            case "en_US":
                return split[2];
        }
        return split[1];
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setStareNotify(StareNotifyProto.StareNotify stareNotify) {
        this.securityCode = stareNotify.getSecurityCode();
        // The name is set only when the stock exists, so an unknown code leaves the previous name
        // untouched, and getName looks it up again later if that name is blank.
        StockBean stockBean = StockDao.findByCode(stareNotify.getSecurityCode());
        if (null != stockBean) {
            this.name = stockBean.getStockName();
        }
        // typeId and marketType are not taken from the message and keep whatever values they had.
        this.changeName = stareNotify.getChangeName();
        this.sideType = stareNotify.getSideType();
        this.data1 = stareNotify.getData1();
        this.data2 = stareNotify.getData2();
        this.createTime = stareNotify.getOccurTime();
        this.dataType = stareNotify.getDataType();
        this.id = stareNotify.getDataId();
    }
}
