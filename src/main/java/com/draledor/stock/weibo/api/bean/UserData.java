/*
 * Response whose data field is a plain list of forum users.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class UserData extends BaseBean {
    public List<ForumUser> data;
}
