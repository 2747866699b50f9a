/*
 * Wraps a list of forum users under the key users.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class Users implements IBean {
	public List<ForumUser> users;
}
