/*
 * Maps one row of the tb_optional_group table through ORMLite, with column-name constants shared
 * by the field annotations and by any query naming those columns. The database assigns id on
 * insert, while the other fields hold a group's name, id string, index, stock count, system flag,
 * system index and order number. Equality and hashing look only at groupid and groupname, so two
 * beans for the same group compare equal whatever their counts or order.
 */
package com.draledor.stock.db;

import com.draledor.common.domain.IBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_optional_group")
public class GroupBean implements IBean {
    /**
     * Column names used by the annotations below; changing one changes which table column the
     * field maps to.
     */
    public static final String GROUP_ID = "groupID";
    public static final String GROUP_NAME = "groupname";
    public static final String GROUP_INDEX = "index";
    public static final String GROUP_STOCKNUM = "stockNum";
    public static final String GROUP_ISSYSTEM = "isSystem";
    public static final String GROUP_ISSYSTEMGROUPINDEX = "systemGroupIndex";
    public static final String GROUP_ORDERNUM = "orderNum";

    /**
     * Filled in by ORMLite when the row is inserted; a new bean holds 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = GROUP_NAME)
    private String groupname;
    @DatabaseField(columnName = GROUP_ID)
    private String groupid;
    @DatabaseField(columnName = GROUP_INDEX)
    private String index;
    @DatabaseField(columnName = GROUP_STOCKNUM)
    private int stockNum;
    /**
     * Stored in the isSystem column; its accessors are isSystem and setSystem.
     */
    @DatabaseField(columnName = GROUP_ISSYSTEM)
    private boolean isSystem;
    @DatabaseField(columnName = GROUP_ISSYSTEMGROUPINDEX)
    private String systemGroupIndex;
    @DatabaseField(columnName = GROUP_ORDERNUM)
    private int orderNum;

    public String getGroupid() {
        return groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public int getId() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getStockNum() {
        return stockNum;
    }

    public String getSystemGroupIndex() {
        return systemGroupIndex;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    public void setSystemGroupIndex(String systemGroupIndex) {
        this.systemGroupIndex = systemGroupIndex;
    }

    /**
     * Equal when groupid and groupname both match, a null matching only a null; id, index,
     * stockNum, isSystem and orderNum are ignored, so contains or remove on a list finds a group
     * by these two fields alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupBean that = (GroupBean) o;

        if (groupid != null ? !groupid.equals(that.groupid) : that.groupid != null) return false;
        return groupname != null ? groupname.equals(that.groupname) : that.groupname == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, null counting as 0: hash = 31 * hash(groupid) +
        // hash(groupname), so two null fields give 0.
        int result = groupid != null ? groupid.hashCode() : 0;
        result = 31 * result + (groupname != null ? groupname.hashCode() : 0);
        return result;
    }
}
