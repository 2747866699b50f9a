/*
 * Represents one month's statement as an expandable group whose children are the
 * DailyStatementHolder items in daliyWrapperList. The raw daily beans are kept separately in
 * daily, alongside existence, selection and link fields. Equality and hashing cover month, exist,
 * checked, daily and daliyWrapperList, but not accessLink.
 */
package com.dordevo.trade.statement.bean;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.DateUtil2;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import expandable.ExpandableGroup;

import app.trade.statement.DailyStatementHolder;

public class MonthlyStatementBean implements ExpandableGroup<DailyStatementHolder>, IBean {

    private String month;
    /**
     * 是否有单据；默认无
     */
    private boolean exist;
    private boolean checked;
    private String accessLink;

    private List<DailyStatementBean> daily;
    /**
     * Public and starts empty; getChildList returns this same list, so whatever fills it from
     * outside becomes the group's children.
     */
    public List<DailyStatementHolder> daliyWrapperList = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        // Two months that differ only in accessLink compare equal; Objects.equals treats two nulls
        // as equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MonthlyStatementBean that = (MonthlyStatementBean) o;
        if (exist != that.exist) return false;
        if (checked != that.checked) return false;
        if (!Objects.equals(month, that.month)) return false;
        if (!Objects.equals(daily, that.daily)) return false;
        return Objects.equals(daliyWrapperList, that.daliyWrapperList);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal beans hash alike; null fields count as 0.
        int result = month != null ? month.hashCode() : 0;
        result = 31 * result + (exist ? 1 : 0);
        result = 31 * result + (checked ? 1 : 0);
        result = 31 * result + (daily != null ? daily.hashCode() : 0);
        result = 31 * result + (daliyWrapperList != null ? daliyWrapperList.hashCode() : 0);
        return result;
    }

    public String getAccessLink() {
        return accessLink;
    }

    @Override
    public List<DailyStatementHolder> getChildList() {
        return daliyWrapperList;
    }

    public List<DailyStatementBean> getDaily() {
        return daily;
    }

    public String getMonth() {
        return month;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isCurrentMonth() {
        // Compares with the device's current date as yyyyMM; a null month throws
        // NullPointerException.
        String todayMonth = DateUtil2.formatDate(new Date(), "yyyyMM");
        return month.equals(todayMonth);
    }

    public boolean isExist() {
        return exist;
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Every group starts collapsed.
        return false;
    }

    public void setAccessLink(String accessLink) {
        this.accessLink = accessLink;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDaily(List<DailyStatementBean> daily) {
        this.daily = daily;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setMonth(String month) {
        this.month = month;
    }

}
