/*
 * Wraps a list of ETF tag strings that starts empty.
 */
package com.dordevo.ark.bean;

import com.draledor.common.domain.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class EtfTagBean extends BaseBean {
    private List<String> etfTagList = new ArrayList<>();

    public List<String> getEtfTagList() {
        return etfTagList;
    }

    public void setEtfTagList(List<String> etfTagList) {
        this.etfTagList = etfTagList;
    }
}
