package com.dordevo.trade.bond.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * One page of a paged bond list: the rows and the total count of rows on the server.
 */
public class MorePageBean<T> implements IBean {
    private int page;
    private int pageSize;
    private int total;
    private List<T> list;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
