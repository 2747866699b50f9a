/*
 * Unread notice with a type string; the helpers compare type against fixed values, two of them
 * taken from ForumMessageUnreadBean, so both classes must agree on those strings.
 */
package com.draledor.stock.weibo.api.bean;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

public class FocusUnreadInfo implements IBean, Serializable {

    /**
     * unread : true
     * count : 2
     * type : follower
     * user: {}
     */

    public boolean unread;
    public int count;
    public String type;
    public ForumUser user;

    public boolean isFollowerType() {
        return TextUtils.equals(type, ForumMessageUnreadBean.TYPE_FOLLOWER);
    }

    public boolean isMessageType() {
        return TextUtils.equals(type, ForumMessageUnreadBean.TYPE_MESSAGE);
    }

    /**
     * Uses a literal instead of a shared constant; a null type makes every helper return false.
     */
    public boolean isStatusType() {
        return TextUtils.equals(type, "status");
    }

}
