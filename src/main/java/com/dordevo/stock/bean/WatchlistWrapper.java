/*
 * Carries a list of user groups together with an int modify value and an etag string, on top of
 * what BaseBean holds; each group can hold its own WatchlistBean stocks.
 */
package com.dordevo.stock.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class WatchlistWrapper extends BaseBean {

    private List<UserGroupBean> data;

    private int modify;
    private String etag;


    public List<UserGroupBean> getData() {
        return data;
    }

    public void setData(List<UserGroupBean> data) {
        this.data = data;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public int getModify() {
        return modify;
    }

    public void setModify(int modify) {
        this.modify = modify;
    }
}
