/*
 * Unread message bean with public fields plus the type strings that FocusUnreadInfo compares
 * against.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.IBean;

public class ForumMessageUnreadBean implements IBean {

    public static final String TYPE_FOLLOWER = "follower";
    public static final String TYPE_MESSAGE = "message";

    /** 是否有未读消息 */
    public boolean unread;
    /** 未读数量 */
    public int count;
    /** 消息类型 */
    public String type;
    /** 用户 */
    public ForumUser user;

    public ForumMessageUnreadBean() {
    }

    /**
     * Sets only unread and count; type and user stay null.
     */
    public ForumMessageUnreadBean(boolean unread, int count) {
        this.unread = unread;
        this.count = count;
    }

}
