/*
 * One forum user, with a bind flag and a new-follower count.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.BaseBean;

public class WeiboUserBean extends BaseBean {
    public boolean isBind;
    public int memberNewFollowersCount;
    public ForumUser data;
}
