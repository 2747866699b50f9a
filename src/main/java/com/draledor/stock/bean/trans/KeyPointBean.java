package com.draledor.stock.bean.trans;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;

/**
 * One key point of a stock (queryKeyPoints).
 */
public class KeyPointBean implements IBean {
    private String type;
    private String createdTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /** A point counts as created once the server gives it a creation time. */
    public boolean isCreated() {
        return !TextUtils.isEmpty(createdTime);
    }
}
