package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

/**
 * One type tag of the VIP user page (see VipTags): its id filters the recommended users and
 * valueName is the label shown; selected marks the tag whose list is open.
 */
public class VipTag implements IBean {

    public String id;
    public String valueName;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
