/*
 * Data holder implementing IBean with a total kept as text and a list of string arrays, read and
 * written only through its getters and setters.
 */
package com.draledor.stock.db.search;

import com.draledor.common.domain.IBean;

import java.util.List;

public class PopularArrayBean implements IBean {
    private String total;
    private List<String[]> data;


    public List<String[]> getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }

    public void setData(List<String[]> data) {
        this.data = data;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
