/*
 * One cursor page of forum users; timestamp is a Long, so it can be null.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

public class WeiboUsers implements IBean , Serializable {
    public String nextCursor;
    public Long timestamp;
    public List<ForumUser> users;
}
