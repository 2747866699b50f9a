/*
 * One entry of a multi-type list, either a header or a data row, carrying news fields such as id,
 * title, image, dates and redirect values. Identity depends only on id and itemType, and clone
 * duplicates an entry.
 */
package com.dordevo.headlines.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draledor.common.domain.BaseBean;

import j$.util.Objects;

import java.io.Serializable;

/**
 * 投资必读 数据类
 */
public class InvestmentreadDataBean extends BaseBean implements MultiItemEntity, Cloneable, Serializable {


    public static final int TYPE_HEADER = 1;
    public static final int TYPE_DATA = 2;
    /**
     * New entries are data rows; a header must be marked with setItemType(TYPE_HEADER).
     */
    private int itemType = TYPE_DATA;

    public String id;         //新闻ID
    public String releaseDate;  //时间
    public String title;    //标题
    public String titleImage;       //图片
    public int relatedType; //指标
    public String redirectValue;
    public String redirectType;

    public String dateStr;
    public String timeStr;

    public String createDate;


    @Override
    public Object clone() {
        InvestmentreadDataBean star = null;
        try {
            star = (InvestmentreadDataBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return star == null ? new InvestmentreadDataBean() : star;
    }


    public void setItemType(int type) {
        this.itemType = type;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InvestmentreadDataBean that = (InvestmentreadDataBean) o;
        return itemType == that.itemType && Objects.equals(id, that.id);
    }


    @Override
    public int hashCode() {
        return Objects.hash(id, itemType);
    }

}
