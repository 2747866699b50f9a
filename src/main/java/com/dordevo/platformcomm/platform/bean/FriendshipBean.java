package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.IBean;
import com.draledor.stock.weibo.api.bean.ForumUser;

/**
 * 关注信息
 */
public class FriendshipBean implements IBean {
    /*被关注用户*/
    public ForumUser user;

}
