/*
 * Holds one day's statement entry: day and month strings, whether a statement exists, its link and
 * resource, a selection flag and whether the day is a trading day. getYMD joins the month with the
 * zero-padded day, and isToday compares that string with the current device date formatted as
 * yyyyMMdd.
 */
package com.dordevo.trade.statement.bean;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.DateUtil2;

import java.util.Date;
import java.util.Locale;

public class DailyStatementBean implements IBean {

    private String day;

    private String month;

    /**
     * 是否有单据；默认无
     */
    private boolean exist;

    private String accessLink;
    private String resource;
    private boolean isChecked;
    /**
     * 是否交易日
     */
    private boolean isTradeDate;

    public String getAccessLink() {
        return accessLink;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getResource() {
        return resource;
    }

    public String getYMD() {
        // The day must parse as an integer, or parseInt throws NumberFormatException (null
        // included). For example, day "5" is padded to "05" and appended to month.
        int ymd = Integer.parseInt(getDay());
        return getMonth() + String.format(Locale.getDefault(), "%02d", ymd);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isExist() {
        return exist;
    }

    public boolean isToday() {
        // Matches only if month is in yyyyMM form, because the joined string is compared with
        // today as yyyyMMdd.
        String todayFormat = DateUtil2.formatDate(new Date(), "yyyyMMdd");
        return getYMD().equals(todayFormat);
    }

    public boolean isTradeDate() {
        return isTradeDate;
    }

    public void setAccessLink(String accessLink) {
        this.accessLink = accessLink;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setTradeDate(boolean tradeDate) {
        isTradeDate = tradeDate;
    }
}
