/*
 * Holds one page of IPO stocks together with next-day open and close float-profit statistics for
 * the list. Every statistic is kept as a string, so number formatting and parsing are left to
 * whoever displays it. The stock list is set and returned as the same ArrayList reference.
 */
package com.dordevo.ipo.bean;

import com.dordevo.screener.bean.SelectionStockBean;
import com.draledor.common.domain.IBean;

import java.util.ArrayList;

public class IPOStockListBean implements IBean {
    /**
     * totalCount and total are two separate counts, each stored exactly as received with no link
     * enforced between them.
     */
    private int totalCount;
    private int total;
    /**
     * Stays null until setStockList is called. The getter returns this same list, so changes a
     * caller makes to it show up here.
     */
    private ArrayList<SelectionStockBean> stockList;
    /**
     * The close-side averages, up and down values and their shares mirror the open-side fields
     * below, one for one.
     */
    private String closeChgAvg;//次日收盘浮盈率平均值
    private String closeChgDown;//次日向下浮盈率（收盘）
    private String closeChgDownPercent;//向下浮盈率（收盘）占比
    private String closeChgUp;//次日向上浮盈率（收盘）
    private String closeChgUpPercent;//向上浮盈率（收盘）占比
    private String openChgAvg;//次日开盘浮盈率平均值
    private String openChgDown;//次日向下浮盈率（开盘）
    private String openChgDownPercent;//向下浮盈率（开盘）占比
    private String openChgUp;//次日向上浮盈率（开盘）
    private String openChgUpPercent;//向上浮盈率（开盘）占比

    public String getCloseChgAvg() {
        return closeChgAvg;
    }

    public String getCloseChgDown() {
        return closeChgDown;
    }

    public String getCloseChgDownPercent() {
        return closeChgDownPercent;
    }

    public String getCloseChgUp() {
        return closeChgUp;
    }

    public String getCloseChgUpPercent() {
        return closeChgUpPercent;
    }

    public String getOpenChgAvg() {
        return openChgAvg;
    }

    public String getOpenChgDown() {
        return openChgDown;
    }

    public String getOpenChgDownPercent() {
        return openChgDownPercent;
    }

    public String getOpenChgUp() {
        return openChgUp;
    }

    public String getOpenChgUpPercent() {
        return openChgUpPercent;
    }

    /**
     * Returns the stored list itself rather than a copy, and can return null.
     */
    public ArrayList<SelectionStockBean> getStockList() {
        return stockList;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCloseChgAvg(String closeChgAvg) {
        this.closeChgAvg = closeChgAvg;
    }

    public void setCloseChgDown(String closeChgDown) {
        this.closeChgDown = closeChgDown;
    }

    public void setCloseChgDownPercent(String closeChgDownPercent) {
        this.closeChgDownPercent = closeChgDownPercent;
    }

    public void setCloseChgUp(String closeChgUp) {
        this.closeChgUp = closeChgUp;
    }

    public void setCloseChgUpPercent(String closeChgUpPercent) {
        this.closeChgUpPercent = closeChgUpPercent;
    }

    public void setOpenChgAvg(String openChgAvg) {
        this.openChgAvg = openChgAvg;
    }

    public void setOpenChgDown(String openChgDown) {
        this.openChgDown = openChgDown;
    }

    public void setOpenChgDownPercent(String openChgDownPercent) {
        this.openChgDownPercent = openChgDownPercent;
    }

    public void setOpenChgUp(String openChgUp) {
        this.openChgUp = openChgUp;
    }

    public void setOpenChgUpPercent(String openChgUpPercent) {
        this.openChgUpPercent = openChgUpPercent;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setStockList(ArrayList<SelectionStockBean> stockList) {
        this.stockList = stockList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
