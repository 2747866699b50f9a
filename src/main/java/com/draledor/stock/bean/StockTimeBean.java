package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * The trading hours of the US and HK markets from the app config: "HH:mm-HH:mm" ranges per market
 * and a text for each to show.
 */
public class StockTimeBean implements IBean {
    private List<String> us;
    private List<String> hk;
    private String usTimeDesc;
    private String hkTimeDesc;

    public List<String> getUs() {
        return us;
    }

    public void setUs(List<String> us) {
        this.us = us;
    }

    public List<String> getHk() {
        return hk;
    }

    public void setHk(List<String> hk) {
        this.hk = hk;
    }

    public String getUsTimeDesc() {
        return usTimeDesc;
    }

    public void setUsTimeDesc(String usTimeDesc) {
        this.usTimeDesc = usTimeDesc;
    }

    public String getHkTimeDesc() {
        return hkTimeDesc;
    }

    public void setHkTimeDesc(String hkTimeDesc) {
        this.hkTimeDesc = hkTimeDesc;
    }
}
