/*
 * Holds a single UserGroupBean under the group property.
 */
package com.dordevo.stock.bean;

import com.draledor.common.domain.IBean;

public class AddGroupBean implements IBean {
    private UserGroupBean group;

    public void setGroup(UserGroupBean group) {
        this.group = group;
    }

    public UserGroupBean getGroup() {
        return group;
    }
}
