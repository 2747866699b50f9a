/*
 * Pairs a ForumUser with a selection flag that starts as true, so each wrapped user begins
 * selected.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.stock.weibo.api.bean.ForumUser;

/**
 * 可以选择的itemm
 */
public class SelectableForumUser {
    public ForumUser forumUser;
    public boolean selected=true;//是否选中

    public SelectableForumUser(ForumUser forumUser) {
        this.forumUser = forumUser;
    }
}
