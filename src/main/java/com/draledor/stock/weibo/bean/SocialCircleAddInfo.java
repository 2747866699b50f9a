/*
 * Data bean for a circle's join state; unReadCount starts at -1 until set.
 */
package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

public class SocialCircleAddInfo implements IBean {

    public String id = null; // 圈子id
    public boolean isJoined = false; // 是否加入
    public int unReadCount = -1; // 未读帖子数


}
