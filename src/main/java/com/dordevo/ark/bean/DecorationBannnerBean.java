/*
 * Holds a list of MarketBean.Content modules, starting empty, and an isRefreshNow flag that starts
 * false.
 */
package com.dordevo.ark.bean;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class DecorationBannnerBean implements IBean {
    private List<MarketBean.Content> modules = new ArrayList<>();
    private boolean isRefreshNow = false;

    public List<MarketBean.Content> getModules() {
        return modules;
    }

    public void setModules(List<MarketBean.Content> modules) {
        this.modules = modules;
    }

    public boolean isRefreshNow() {
        return isRefreshNow;
    }

    public void setRefreshNow(boolean refreshNow) {
        this.isRefreshNow = refreshNow;
    }
}
