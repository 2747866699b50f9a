/*
 * Carries one page of conditional-order results: the CondInfoBean list, the paging values and a
 * set of per-status counts. Values are only stored and returned through the accessors. Nothing
 * ties the counts to the list size or to each other, so any consistency between them depends on
 * whoever fills the bean.
 */
package com.dordevo.trade.condorder.createcond.common.data;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;

public class CondTradeListBean implements IBean {

    private int allTotalCount;
    /**
     * Stays null until setCondList runs. The getter returns this same list object, so a caller
     * that changes it also changes the contents of the bean.
     */
    private ArrayList<CondInfoBean> condList;
    /**
     * The three paging fields are Integer and may be null. Their getters return int and unbox, so
     * reading one before a value is set throws NullPointerException.
     */
    private Integer curPageNo;
    private Integer curPageSize;
    private int expireCount;
    private int finishCount;
    private int invalidCount;
    private int pendingCount;
    private int recallCount;
    private int sleepCount;
    private int totalCount;
    private Integer totalPages;

    public int getAllTotalCount() {
        return allTotalCount;
    }

    public ArrayList<CondInfoBean> getCondList() {
        return condList;
    }

    /**
     * Unboxes curPageNo, so this needs a page number to have been set first.
     */
    public int getCurPageNo() {
        return curPageNo;
    }

    public int getCurPageSize() {
        return curPageSize;
    }

    public int getExpireCount() {
        return expireCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public int getInvalidCount() {
        return invalidCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public int getRecallCount() {
        return recallCount;
    }

    public int getSleepCount() {
        return sleepCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Unboxes totalPages, so this has the same non-null precondition as the other paging getters.
     */
    public int getTotalPages() {
        return totalPages;
    }

    public void setAllTotalCount(int allTotalCount) {
        this.allTotalCount = allTotalCount;
    }

    public void setCondList(ArrayList<CondInfoBean> condList) {
        this.condList = condList;
    }

    /**
     * Accepts null and stores it as is. getCurPageNo then fails on the next read.
     */
    public void setCurPageNo(Integer curPageNo) {
        this.curPageNo = curPageNo;
    }

    public void setCurPageSize(Integer curPageSize) {
        this.curPageSize = curPageSize;
    }

    public void setExpireCount(int expireCount) {
        this.expireCount = expireCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public void setInvalidCount(int invalidCount) {
        this.invalidCount = invalidCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void setRecallCount(int recallCount) {
        this.recallCount = recallCount;
    }

    public void setSleepCount(int sleepCount) {
        this.sleepCount = sleepCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

}
