/*
 * A watchlist group with names in several languages, an ordered list of WatchlistBean stocks, and
 * an identity that depends on whether it is a system group. addStocks puts new stocks at the front
 * and skips ones already present. deleteStocks removes by equality, falling back to a securityCode
 * match; both rely on WatchlistBean.equals. equals and hashCode use the groupName field and the
 * resolved getGroupID, while groupHashCode and stockHashCode hash the raw groupID field and the
 * stocks list.
 */
package com.dordevo.stock.bean;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.LanguageUtils;

import j$.util.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用户分组
 */
public class UserGroupBean implements IBean, Serializable, Cloneable {
    private String id;
    private String groupName;
    private String groupEnName;
    private String groupFtName;
    private String orgGroupName;
    /**
     * Written only by setGroupID; getGroupID never reads it, and only groupHashCode uses it.
     */
    private String groupID;
    private int isSystem;     //  0 =自定義, 1 =系統默認設置
    /**
     * Returned as the group ID when isSystem is 1, in place of id.
     */
    private String systemGroupIndex;
    private String orderNum;
    private String stockNum;
    private List<WatchlistBean> stocks;


    /**
     * If stocks is null, aStocks is copied in as is, duplicates included. Otherwise aStocks is
     * walked backwards and each stock not already present (same dataType and securityCode) is
     * inserted at index 0, so new ones land on top in their given order: [C] plus [A, B] gives [B,
     * C] and then [A, B, C].
     */
    public void addStocks(List<WatchlistBean> aStocks) {
        if (stocks == null) {
            stocks = new ArrayList<>();
            stocks.addAll(0, aStocks);
        } else {
            for (int i = aStocks.size() -1; i >= 0; i--) {
                WatchlistBean watchlistBean = aStocks.get(i);
                if (!stocks.contains(watchlistBean)) {
                    stocks.add(0, watchlistBean);
                }
            }
        }
    }


    /**
     * For each stock, first removes the first equal entry (same dataType and securityCode); if
     * there is none, removes the first entry with the same securityCode whatever its dataType.
     * Does nothing when stocks is null.
     */
    public void deleteStocks(List<WatchlistBean> aStocks) {
        if (stocks != null) {
            for (WatchlistBean option : aStocks) {
                int index = stocks.indexOf(option);

                if (index != -1) {
                    stocks.remove(index);
                } else {
                    Iterator<WatchlistBean> iterator = stocks.iterator();
                    while (iterator.hasNext()) {
                        WatchlistBean watchlistBean = iterator.next();
                        if (Objects.equals(option.getSecurityCode(), watchlistBean.getSecurityCode())) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Compares the raw groupName field, not the localized getGroupName, plus the resolved ID, so
     * the same id with a different isSystem can compare unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        UserGroupBean that = (UserGroupBean) obj;
        return groupName.equals(that.groupName) &&
                getGroupID().equals(that.getGroupID());
    }

    public String getGroupEnName() {
        return groupEnName;
    }

    public void setGroupEnName(String groupEnName) {
        this.groupEnName = groupEnName;
    }

    public String getGroupFtName() {
        return groupFtName;
    }

    public void setGroupFtName(String groupFtName) {
        this.groupFtName = groupFtName;
    }

    public String getGroupID() {
        if (this.isSystem == 1) {
            return this.systemGroupIndex;
        } else{
            return this.id;
        }
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    /**
     * Picks by selected language: orgGroupName for simplified Chinese, groupEnName for English,
     * groupFtName otherwise; falls back to groupName when the pick is null or empty.
     */
    public String getGroupName() {
        String name = null;
        if (LanguageUtils.isSimplifiedChineseSelected()) {
            name = orgGroupName;
        } else if (LanguageUtils.isEnglishSelected()){
            name = groupEnName;
        } else {
            name = groupFtName;
        }
        if (TextUtils.isEmpty(name))
            name = groupName;
        return name;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }


    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrgGroupName() {
        return orgGroupName;
    }

    public void setOrgGroupName(String orgGroupName) {
        this.orgGroupName = orgGroupName;
    }

    public String getStockNum() {
        return stockNum;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }


    public List<WatchlistBean> getStocks() {
        return stocks;
    }

    public void setStocks(List<WatchlistBean> stocks) {
        this.stocks = stocks;
    }

    public String getSystemGroupIndex() {
        return systemGroupIndex;
    }

    public void setSystemGroupIndex(String systemGroupIndex) {
        this.systemGroupIndex = systemGroupIndex;
    }


    /**
     * Built from the groupName field and the resolved ID from getGroupID, the same as equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(groupName, getGroupID());
    }


    /**
     * Unlike hashCode, uses the raw groupID field, so it follows setGroupID and not id, isSystem
     * or systemGroupIndex.
     */
    public int groupHashCode() {
        return Objects.hash(groupName, groupID);
    }

    /**
     * Hashes the stocks list as a whole, so it changes with the stocks' order and with each
     * stock's own hashCode.
     */
    public int stockHashCode() {
        return Objects.hash(stocks);
    }

    /**
     * Shallow copy: the clone shares the same stocks list, so adding or deleting stocks on one
     * shows in the other. null comes back only if super.clone throws, which it does not for a
     * Cloneable class.
     */
    @Override
    public UserGroupBean clone() {
        UserGroupBean bean = null;
        try {
            bean = (UserGroupBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return bean;
    }

}
