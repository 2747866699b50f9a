/*
 * Holds one live broadcast feed item as public fields, with nested tag and stock message beans. It
 * acts as a row of a multi-type list through getItemType, and each row is a data row unless
 * setItemType marks it as a header. Equality and hashing use only itemType, objectId and date, so
 * two items with different content but the same three values are equal and collapse in hash sets.
 */
package com.dordevo.platformcomm.broadcast;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draledor.common.domain.BaseBean;

import j$.util.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveBroadcastData extends BaseBean
    implements MultiItemEntity, Serializable, Cloneable
{
    public String color;
    public String commentId;
    public String content;
    public long createdDate = 0;
    public String date;
    public String dayTimeColor;
    public boolean important = false;
    public String nightColor;
    public String objectId;
    public String originalPic;
    public String pinnedHeaderName;
    public String redirectUrl;
    public String time;
    public String title;
    public boolean top = false;
    public String weiboId;
    public List<TagBean> terminologyTags;
    public List<StockMessageBean> stockMessage;
    /**
     * Defaults to TYPE_DATA; set it to TYPE_HEADER before the item reaches the list so getItemType
     * reports it as a header.
     */
    private int itemType = TYPE_DATA;

    /** View type for header */
    public static final int TYPE_HEADER = 1;
    /** View type for data */
    public static final int TYPE_DATA = 2;

    /**
     * 浅复制，新建对象，将stockMessage重新new一个
     */
    @Override
    public Object clone() {
        // Shallow copy except stockMessage, which gets its own ArrayList, so adding or removing on
        // the copy leaves the original list alone; the StockMessageBean elements and
        // terminologyTags stay shared. If cloning fails, a new empty item is returned instead of
        // null.
        LiveBroadcastData clone = null;
        try {
            clone = (LiveBroadcastData) super.clone();
            if (stockMessage != null) {
                clone.stockMessage = new ArrayList<>(stockMessage);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (clone == null) {
            clone = new LiveBroadcastData();
        }
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiveBroadcastData that = (LiveBroadcastData) o;
        // Must stay consistent with hashCode, which hashes the same three fields; Objects.equals
        // on the int fields compares boxed values.
        return Objects.equals(itemType, that.itemType) && Objects.equals(objectId, that.objectId) && Objects.equals(date, that.date);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(objectId,date,itemType);
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public static class TagBean extends BaseBean
    {
        public String id;
        public List<String> tags;
        public String url  ;
    }

    public static class StockMessageBean extends BaseBean
    {
        public String dataType;
        public String highAndLowLimited;
        public String securityCode;
        public String status;
        public String stockName;
    }
}
