package com.dordevo.stock.helper;

import com.dordevo.stock.bean.UserGroupBean;
import com.dordevo.stock.bean.WatchlistBean;

import java.util.Collections;
import java.util.List;

import hr.ResultCallback;

/**
 * The arguments of one watch-list request: WatchList fills it through the one-argument setters,
 * WatchlistManager reads it through the getters.
 */
public class ParamsBuilder {
    private String groupId;
    private String groupName;
    private List<String> groupIds;
    private List<UserGroupBean> groups;
    private List<WatchlistBean> stockBeans;
    private WatchlistBean stockBean;
    private String flag;
    private ResultCallback<Object> callback;

    public ParamsBuilder groupID(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public ParamsBuilder groupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public ParamsBuilder groupIDs(List<String> groupIds) {
        this.groupIds = groupIds;
        return this;
    }

    public ParamsBuilder groups(List<UserGroupBean> groups) {
        this.groups = groups;
        return this;
    }

    /** The stocks the request adds, removes or orders. */
    public ParamsBuilder stocks(List<WatchlistBean> stocks) {
        this.stockBeans = stocks;
        return this;
    }

    /** One stock, as the list of stocks. */
    public ParamsBuilder stock(WatchlistBean stock) {
        this.stockBeans = stock == null ? null : Collections.singletonList(stock);
        return this;
    }

    /** The stock that is moved to the top or bottom of its group. */
    public ParamsBuilder stockBean(WatchlistBean stockBean) {
        this.stockBean = stockBean;
        return this;
    }

    /** "1" removes the stocks from every group, "0" from the given one only. */
    public ParamsBuilder deleteAll(String flag) {
        this.flag = flag;
        return this;
    }

    public ParamsBuilder callback(ResultCallback<Object> callback) {
        this.callback = callback;
        return this;
    }

    public String groupId() {
        return groupId;
    }

    public String groupName() {
        return groupName;
    }

    public List<String> groupIds() {
        return groupIds;
    }

    public List<UserGroupBean> groups() {
        return groups;
    }

    public List<WatchlistBean> getStockBeans() {
        return stockBeans;
    }

    public WatchlistBean stockBean() {
        return stockBean;
    }

    public String flag() {
        return flag;
    }

    public ResultCallback<Object> callback() {
        return callback;
    }
}
