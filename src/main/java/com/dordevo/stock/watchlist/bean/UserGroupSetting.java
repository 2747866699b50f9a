/*
 * Stores which group is checked for Hong Kong and which for US, both as strings, read and written
 * through plain getters and setters.
 */
package com.dordevo.stock.watchlist.bean;

import com.draledor.common.domain.IBean;

public class UserGroupSetting implements IBean {

    private String hkGroupChecked;
    private String usGroupChecked;


    public String getHkGroupChecked() {
        return hkGroupChecked;
    }

    public String getUsGroupChecked() {
        return usGroupChecked;
    }

    public void setHkGroupChecked(String hkGroupChecked) {
        this.hkGroupChecked = hkGroupChecked;
    }

    public void setUsGroupChecked(String usGroupChecked) {
        this.usGroupChecked = usGroupChecked;
    }
}
