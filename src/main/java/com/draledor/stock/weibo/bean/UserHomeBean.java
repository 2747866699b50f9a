/*
 * Serializable public-field bean carrying a user's id and screen name.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class UserHomeBean implements IBean, Serializable {
    public String uid;// 用户ID
    public String screenName;// 用户名字
}
