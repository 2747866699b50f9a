/*
 * Holds a list of forum users, null when unset.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class FriendsBean implements IBean {

    public List<ForumUser> users;
}
