/*
 * ORMLite entity for table tb_optional_stock that stores one watchlist row: a security code,
 * display name, data type, quote snapshot strings, sort order, group id, and system and guest
 * flags. Each persisted field carries @DatabaseField, and most take their column names from the
 * STOCK_* constants, so queries built from those constants match the schema. equals and hashCode
 * look only at dataType, securityCode and groupID. The same code in two groups therefore counts as
 * two entries, while changes to price, status or order fields leave set and map membership
 * unchanged. isWithFinFlag, preDataType, pHqdata and isChecked have no annotation, so they live
 * only in memory and are lost when a row is reloaded.
 */
package com.draledor.stock.db;

import com.draledor.common.domain.IBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 自选股实体
 */

@DatabaseTable(tableName = "tb_optional_stock")
public class OptionalBean implements IBean {
    /**
     * The database assigns this value on insert, so new beans should leave it unset.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * The column name comes from a constant declared further down; annotations may refer to it
     * because it is a compile-time constant.
     */
    @DatabaseField(columnName = STOCK_CODE)
    private String securityCode;
    @DatabaseField(columnName = STOCK_NAME)
    private String name;
    @DatabaseField(columnName = STOCK_DATATYPE)
    private int dataType;
    @DatabaseField(columnName = STOCK_IS_REALTIME)
    private String isRealTime;
    @DatabaseField(columnName = STOCK_STATUS)
    private String status;
    @DatabaseField(columnName = STOCK_LASTPRICE)
    private String lastPrice;
    @DatabaseField(columnName = STOCK_HIGHANDLOW)
    private String highAndLow;
    @DatabaseField(columnName = STOCK_PRECOLOSINGPRICE)
    private String preClosingPrice;
    @DatabaseField(columnName = STOCK_HIGHANDLOWLIMITED)
    private String highAndLowLimited;
    @DatabaseField(columnName = STOCK_STATUSDESCRIPTION)
    private String statusDescription;
    @DatabaseField(columnName = STOCK_ORDER)
    private int stockOrder;

    /**
     * Column names shared by the annotations and any query code. Renaming a constant renames the
     * mapped column, so existing installs need a matching migration.
     */
    public static final String STOCK_CODE = "securityCode";
    public static final String STOCK_NAME = "name";
    public static final String STOCK_DATATYPE = "dataType";
    public static final String STOCK_IS_REALTIME = "isRealTime";
    public static final String STOCK_STATUS = "status";
    public static final String STOCK_LASTPRICE = "lastPrice";
    public static final String STOCK_HIGHANDLOW = "highAndLow";
    public static final String STOCK_PRECOLOSINGPRICE = "preClosingPrice";
    public static final String STOCK_HIGHANDLOWLIMITED = "highAndLowLimited";
    public static final String STOCK_STATUSDESCRIPTION = "statusDescription";
    public static final String STOCK_ORDER = "stockOrder";
    /**
     * These three name the columns for the grouping and flag fields declared below.
     */
    public static final String STOCK_ISSYSTEM = "isSystem";
    public static final String STOCK_IS_GUEST = "isGuest";
    public static final String STOCK_GROUPID = "groupID";

    @DatabaseField(columnName = STOCK_ISSYSTEM)
    private boolean isSystem;
    /**
     * This annotation uses a literal rather than STOCK_GROUPID, so the two must be kept equal by
     * hand for queries on STOCK_GROUPID to hit this column.
     */
    @DatabaseField(columnName = "groupID")
    private String groupID;
    @DatabaseField(columnName = STOCK_IS_GUEST)
    private boolean isGuest;

    public boolean isWithFinFlag;
    public int preDataType; //前一个datatype
    public PHqDataBean pHqdata;

    /**
     * This is a non-static inner class, so each instance needs an enclosing OptionalBean
     * (outer.new PHqDataBean()) and holds a reference to it.
     */
    public class PHqDataBean implements IBean {
        public String pType;
        public String pLast;
        public String pZdf;
        public String pZd;
    }

    public int getDataType() {
        return dataType;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getHighAndLow() {
        return highAndLow;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public int getId() {
        return id;
    }

    public String getIsRealTime() {
        return isRealTime;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getName() {
        return name;
    }

    public String getPreClosingPrice() {
        return preClosingPrice;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public int getStockOrder() {
        return stockOrder;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setHighAndLow(String highAndLow) {
        this.highAndLow = highAndLow;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreClosingPrice(String preClosingPrice) {
        this.preClosingPrice = preClosingPrice;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setStockOrder(int stockOrder) {
        this.stockOrder = stockOrder;
    }

    /**
     * The exact-class check means an instance of a subclass is never equal to an OptionalBean.
     * Both securityCode and groupID are compared null-safely, so two nulls match. Example: code
     * "X", dataType 1, groupID "a" versus the same code and type with groupID "b" returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OptionalBean bean = (OptionalBean) o;

        if (dataType != bean.dataType) return false;
        if (securityCode != null ? !securityCode.equals(bean.securityCode) : bean.securityCode != null) {
            return false;
        }
        return groupID != null ? groupID.equals(bean.groupID) : bean.groupID == null;
    }

    /**
     * Hashes the same three fields that equals compares, so equal beans always share a hash.
     * Example: dataType 3 with null code and null group gives 31 * (31 * 3 + 0) + 0 = 2883.
     */
    @Override
    public int hashCode() {
        int result = dataType;
        result = 31 * result + (securityCode != null ? securityCode.hashCode() : 0);
        //针对组概念上的hashcode
        result = 31 * result + (groupID != null ? groupID.hashCode() : 0);
        return result;
    }

    /**
     * This is an in-memory flag only: it has no annotation and takes no part in equals or
     * hashCode.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
