/*
 * Bean wrapping a single ForumUser in users; the getter returns null until setUsers is called.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.stock.weibo.api.bean.ForumUser;

public class UnreadClearBean extends BaseBean {

    private ForumUser users;

    public ForumUser getUsers() {
        return users;
    }

    public void setUsers(ForumUser users) {
        this.users = users;
    }
}
